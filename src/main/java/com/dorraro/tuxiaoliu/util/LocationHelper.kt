/*
 * Runs a single AMap location fix on construction and copies the result into the shared UserInfo.
 * The first init block reports privacy consent before the client field is built, so it must stay
 * above that field. The second init block sets up a one-shot request that resolves an address, and
 * starts it only when fine location is already granted. Results reach the caller through
 * LocationView.onLocation.
 */
package com.dorraro.tuxiaoliu.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dorraro.tuxiaoliu.listener.LocationView
import com.dorraro.tuxiaoliu.model.UserInfo

class LocationHelper(var activity: Activity?, locationView: LocationView?) {
    init {
        // AMap asks to be told of the user's agreement (accepted at start) before a client is made
        AMapLocationClient.updatePrivacyShow(activity?.applicationContext, true, true)
        AMapLocationClient.updatePrivacyAgree(activity?.applicationContext, UserInfo.getInstance().protocol)
    }
    private val locationClient: AMapLocationClient = AMapLocationClient(activity?.applicationContext)
    private val locationListener = AMapLocationListener { location ->
        val errorMessage = "location Error, ErrCode:" + location.errorCode + ", errInfo:"+location.errorInfo
        // Error code 0 is success; only then are the coordinates (stored as strings), the city and
        // the address written.
        if (location.errorCode == 0) {
            UserInfo.getInstance().latitude = location.latitude.toString()
            UserInfo.getInstance().longitude = location.longitude.toString()
            UserInfo.getInstance().city = location.city
            UserInfo.getInstance().address = location.address
            locationView?.onLocation(location.latitude, location.longitude, location.city)
        } else {
            activity?.debugToast(errorMessage)
        }
    }

    init {
        locationClient.setLocationListener(locationListener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // Stops after one result.
        option.isOnceLocation = true
        option.isOnceLocationLatest = true
        option.isNeedAddress = true
        option.isLocationCacheEnable = true
        locationClient.setLocationOption(option)
        var hasPermission = true
        // Below API 23 permissions are granted at install, so hasPermission stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                hasPermission = false
                val permissions = arrayOf<String>(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                // With permission missing, nothing starts here; the result goes to the activity
                // under code 10000, and nothing in this class restarts location after a grant.
                ActivityCompat.requestPermissions(activity!!, permissions, 10000)
            }
        }
        if (hasPermission) {
            locationClient.startLocation()
        }
    }
}
