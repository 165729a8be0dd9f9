/*
 * Applies the business index answer to BusinessFragment. Both outcomes end the refresh. Failure
 * shows the no-internet state and turns pull-to-refresh off. Success hides the status view, copies
 * shop fields into the UserInfo singleton, fills the header, settles the pay overlay and builds
 * the nav grid once.
 */
package com.dorraro.tuxiaoliu.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.bean.BusinessIndexBean
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout

class BusinessIndexCallback(private val fragment: BusinessFragment) : MyCallback<BusinessIndexBean>() {

    override fun onFail(code: String, msg: String) {
        // An answer that comes after the tab host dropped the dashboard's view leaves it alone.
        if (fragment.view == null) return
        fragment.showNoInternet()
        BusinessFragment.getRefreshHelper(fragment).finishRefresh()
        fragment.context?.let { ToastUtils.showToast(it, msg) }
        fragment.requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }

    override fun onResponse(data: BusinessIndexBean) {
        if (fragment.view == null) return
        fragment.hideStatus()
        BusinessFragment.getRefreshHelper(fragment).finishRefresh()
        val shopInfo = data.content.shopInfo
        // Stored before the UI work; the store tap and the share entry later read shopId from
        // here.
        UserInfo.getInstance().storeName = shopInfo.shopName
        UserInfo.getInstance().storeLogo = shopInfo.shopLogo
        UserInfo.getInstance().sortId = shopInfo.sortId
        UserInfo.getInstance().shopId = shopInfo.shopId

        Glide.with(fragment.requireView().findViewById<ImageView>(R.id.ivAvatar)).load(shopInfo.shopImage).into(fragment.requireView().findViewById<ImageView>(R.id.ivAvatar))
        fragment.requireView().findViewById<TextView>(R.id.tvName).text = shopInfo.shopName
        fragment.requireView().findViewById<TextView>(R.id.tvId).text = String.format("ID:%s", shopInfo.shopCode)

        // When the fragment is hidden, the overlay and refresh keep their earlier state.
        if (fragment.isVisible) {
            // Status 6 asks for renewal and status 5 asks for opening payment; any other status
            // hides the overlay and turns refresh on.
            if (shopInfo.status == "6") {
                BusinessFragment.showPayDialog(fragment, "您的店铺已到期，为了不影响店铺曝光，请续费。", "立即续费")
            } else if (shopInfo.status == "5") {
                BusinessFragment.showPayDialog(fragment, "恭喜您的店铺审核通过，支付服务费完成店铺开通", "立即开通")
            } else {
                fragment.requireView().findViewById<RelativeLayout>(R.id.dialog).visibility = View.GONE
                fragment.requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            }
        }
        // Called on every answer, but it adds entries only the first time.
        BusinessFragment.setupNavItems(fragment, shopInfo.shopUserType)
    }
}
