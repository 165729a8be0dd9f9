/*
 * Handles the classification banner response for a ClassificationActivity. Each outcome lowers the
 * activity's requestCount, and a failure shows its message as a toast. A non-empty bannerList
 * switches the screen into banner mode and starts the carousel.
 */
package com.dorraro.tuxiaoliu.activity

import android.view.View
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.dorraro.tuxiaoliu.adapter.VideoImageAdapter
import com.dorraro.tuxiaoliu.bean.BannerBean
import com.dorraro.tuxiaoliu.net.StringCallback
import com.youth.banner.Banner
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.util.gson
import kotlinx.android.synthetic.main.activity_base.layoutBarBase
import kotlinx.android.synthetic.main.activity_classification.*
import org.json.JSONObject
import qiu.niorgai.StatusBarCompat

class BannerCallback constructor(private val activity: ClassificationActivity) : StringCallback() {

    override fun onFail(code: String, msg: String) {
        activity.requestCount--
        ToastUtils.showToast(activity, msg)
    }

    override fun onResponse(responseObject: JSONObject, msg: String) {

        activity.requestCount--

        val bannerArray = responseObject.optJSONArray("bannerList")
        // A missing or empty bannerList leaves the layout untouched, so only the count changes.
        if(bannerArray != null && bannerArray.length() > 0) {

            activity.layoutWhite.visibility = View.VISIBLE
            activity.layoutBlack.visibility = View.VISIBLE

            // Banner mode draws under a translucent status bar and clears the base title bar. It
            // relies on layoutWhite and layoutBlack, which are made visible just above.
            StatusBarCompat.translucentStatusBar(activity, true)

            activity.layoutBarBase.removeAllViews()

            activity.appBarLayout.visibility = View.VISIBLE

            val list: List<BannerBean> = Utils.gson.fromJson(bannerArray.toString(), object : TypeToken<List<BannerBean?>?>() {}.type)

            val layoutParams = activity.banner.layoutParams
            // The banner height is three quarters of the screen width; for example, 1080 pixels
            // wide gives 810.
            layoutParams.height = (3 * DeviceUtils.getScreenWidth(activity) / 4).toInt()
            activity.banner.layoutParams = layoutParams

            (activity.banner as Banner<BannerBean, VideoImageAdapter>).setAdapter(VideoImageAdapter(list, false, 2))
            activity.banner.start()

        }

    }
}
