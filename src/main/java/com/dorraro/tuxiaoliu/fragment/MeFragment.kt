/*
 * Shows the user's profile header and sends taps to the profile, coupon, order, about and feedback
 * screens. initViews wires the tappable rows to onClick, fills the header from the UserInfo
 * singleton when a token is stored, and then starts a fetch through loadPage. getData asks
 * HttpHelper.meIndex for fresh profile data, writes it back into UserInfo and redraws the header.
 * Each answer, success or failure, ends the refresh state through refreshHelper. Any activity
 * result starts another getData.
 */
package com.dorraro.tuxiaoliu.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.AboutUsActivity
import com.dorraro.tuxiaoliu.activity.CouponActivity
import com.dorraro.tuxiaoliu.activity.MyInfoActivity
import com.dorraro.tuxiaoliu.activity.MyOrderListActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.UserDataBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.loadCircle
import com.dorraro.tuxiaoliu.util.needLogin
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout

/** 我的 */
class MeFragment : BaseFragment(), View.OnClickListener, OnCustomRefreshListener {

    /**
     * Created on first use rather than at construction, because requireView() throws while the
     * fragment has no view.
     */
    private val refreshHelper by lazy { RefreshHelper (requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout), this) }
    private var currentPage = ""

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun initViews() {
        // All rows share this fragment as their listener, and onClick tells them apart by
        // comparing the tapped view with a fresh lookup of each id.
        requireView().findViewById<ConstraintLayout>(R.id.layoutHead).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vRecent).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vUsed).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vExpired).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vOrder).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vAboutUs).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.vFeedback).setOnClickListener(this)

        // 已登录时先显示本地保存的用户信息
        if (UserInfo.getInstance().token.isNotEmpty()) {
            // Swaps the login prompt for the name and ID fields. Without a token this block is
            // skipped, and these views keep the visibility the layout gives them.
            requireView().findViewById<TextView>(R.id.tvLoginTip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvId).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivAvatar).loadCircle(UserInfo.getInstance().faceUrl)
            requireView().findViewById<TextView>(R.id.tvName).text = UserInfo.getInstance().nickname
            // For example, a serialId of 1024 is shown as "ID:1024".
            requireView().findViewById<TextView>(R.id.tvId).text = String.format("ID:%s", UserInfo.getInstance().serialId)
        }
        // The page argument is ignored by loadPage, so "1" only triggers the first load through
        // getData.
        loadPage("1")
    }

    override fun onClick(v: View?) {
        // When needLogin() returns true, the tap stops here for the protected entries. The about
        // and feedback rows skip this check.
        if (v == requireView().findViewById<ConstraintLayout>(R.id.layoutHead)) {
            if (needLogin()) return
            // Request code 1 is passed, but onActivityResult reloads for any code and result.
            startActivityForResult(MyInfoActivity.createIntent(requireContext()), 1)
        } else if (v == requireView().findViewById<TextView>(R.id.vRecent)) {
            if (needLogin()) return
            // The integer picks the coupon list: 0 for the recent row, 1 for used and 2 for
            // expired.
            startActivity(CouponActivity.createIntent(requireContext(), 0))
        } else if (v == requireView().findViewById<TextView>(R.id.vUsed)) {
            if (needLogin()) return
            startActivity(CouponActivity.createIntent(requireContext(), 1))
        } else if (v == requireView().findViewById<TextView>(R.id.vExpired)) {
            if (needLogin()) return
            startActivity(CouponActivity.createIntent(requireContext(), 2))
        } else if (v == requireView().findViewById<TextView>(R.id.vOrder)) {
            if (needLogin()) return
            startActivity(MyOrderListActivity.createIntent(requireContext()))
        } else if (v == requireView().findViewById<TextView>(R.id.vAboutUs)) {
            startActivity(AboutUsActivity.createIntent(requireContext()))
        } else if (v == requireView().findViewById<TextView>(R.id.vFeedback)) {
            // WebActivity receives a title and a page address built from HttpHelper.HOST.
            startActivity(WebActivity.newIntent(requireContext(), "帮助与反馈", "https://h5." + HttpHelper.HOST + "/#/feedBack"))
        }
    }

    fun getData() {
        // With no token there is nothing to fetch, but the refresh is still finished so that it
        // does not stay open.
        if (UserInfo.getInstance().token.isEmpty()) {
            refreshHelper.finishRefresh()
            return
        }
        HttpHelper.meIndex(object : MyCallback<UserDataBean>() {
            override fun onResponse(bean: UserDataBean) {
                // An answer that comes after the tab host dropped this view leaves it alone.
                if (view == null) return
                refreshHelper.finishRefresh()
                val content = bean.content
                val user = content.userInfo
                // The new values go back into the UserInfo singleton, which initViews reads to
                // fill the header before any network answer arrives. The phone number is stored
                // but not shown here.
                UserInfo.getInstance().nickname = user.nickName
                UserInfo.getInstance().serialId = user.serialId
                UserInfo.getInstance().faceUrl = user.headUrl
                UserInfo.getInstance().phone = user.phone

                requireView().findViewById<ImageView>(R.id.ivAvatar).loadCircle(user.headUrl)
                requireView().findViewById<TextView>(R.id.tvName).text = user.nickName
                requireView().findViewById<TextView>(R.id.tvId).text = String.format("ID:%s", user.serialId)
            }

            override fun onFail(code: String, msg: String) {
                // This is the same view check as in onResponse. context?.let skips the toast if
                // the fragment has no context.
                if (view == null) return
                refreshHelper.finishRefresh()
                context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    override fun loadPage(page: String) {
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs for every request code and result, including a cancelled one, so the header is
        // fetched again after any started activity returns.
        super.onActivityResult(requestCode, resultCode, data)
        getData() // 刷新数据
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
