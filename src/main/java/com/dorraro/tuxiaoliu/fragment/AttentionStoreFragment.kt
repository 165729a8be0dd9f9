/*
 * Lists the shops the signed-in user follows as a paged list, or shows a login prompt when no
 * token is stored. initViews picks the path. On the list path it attaches the adapter, with this
 * fragment as the row click listener plus the coupon callback, and then requests page 1. loadPage
 * stores the page, and onRetry fetches it from HttpHelper.getFollowStore at 20 per page and passes
 * the result to RefreshHelper. Row taps open the shop detail, and coupon actions open either the
 * coupon detail or a web page.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.activity.StoreDetailActivity
import com.dorraro.tuxiaoliu.activity.WebActivity
import com.dorraro.tuxiaoliu.adapter.AttentionStoreAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.AttentionStoreBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_attention_store.*

class AttentionStoreFragment : BaseFragment(), OnCustomRefreshListener,
    OnItemClickListener{

    // Built lazily so that refreshLayout is read only once the view exists; this fragment serves
    // as its refresh listener.
    private val refreshHelper by lazy {
        RefreshHelper(refreshLayout, this)
    }

    // Initialised only on the logged-in path of initViews.
    private lateinit var mAdapter: AttentionStoreAdapter

    var page = "1"
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_attention_store
    }

    override fun initViews() {
        // Without a token, refresh and load-more are disabled and the tip and login button are
        // shown, and the method returns before any adapter or request is set up.
        if (UserInfo.getInstance().token.isEmpty()){
            refreshLayout.setRefreshEnabled(false)
            refreshLayout.setLoadMoreEnabled(false)
            tip.visibility = View.VISIBLE
            tip.text = "登录后查看关注的店铺！"
            vLogin.visibility = View.VISIBLE
            vLogin.setOnClickListener { startActivity(LoginActivity.createIntent(context)) }
            return
        }else{
            refreshLayout.setAutoLoadMoreEnabled(true)
        }
        mAdapter = AttentionStoreAdapter()
        mAdapter.setOnItemClickListener(this)
        // callback is declared further down, but as a property initializer it is assigned when the
        // fragment is constructed, so it is already set here.
        mAdapter.callback = callback
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        loadPage("1")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A RESULT_OK for request code 1 reloads the list; every other result is passed to the
        // base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            refreshHelper.refresh()
        }else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadPage(page: String) {
        // The page is recorded first so that onRetry, and any retry of a failed load, request the
        // same page.
        this.page = page
        onRetry()
    }

    override fun onRetry() {
        val map = HashMap<String, String>()
        map["limit"] = "20"
        map["page"] = page
        HttpHelper.getFollowStore(map, object : MyCallback<AttentionStoreBean>(){
            override fun onFail(code: String, msg: String) {
                // On failure only the refresh indicator is stopped and the message is shown.
                refreshHelper.finishRefresh()
                ToastUtils.showToast(context, msg)
            }
            override fun onResponse(bean: AttentionStoreBean) {
                val content = bean.content
                // The tip shows only for an empty first page; an empty later page hides it.
                tip.visibility = if (content.list.isEmpty() && page == "1") View.VISIBLE else View.GONE
                refreshHelper.setData(mAdapter, content.list)
            }
        })
    }

    // Routes the adapter's coupon actions: an id opens the coupon detail screen, and a url is
    // opened in WebActivity.
    private val callback = object : AttentionStoreAdapter.Callback{
        override fun onUseCoupon(id: String) {
            startActivity(CouponDetailActivity.newIntent(context, id))
        }

        override fun onGetCoupon(url: String) {
            startActivity(WebActivity.newIntent(context, "", url))
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        // requireContext throws if the fragment is not attached; the shop is chosen by the shopId
        // at the clicked position.
        startActivity(StoreDetailActivity.createIntent(requireContext(), mAdapter.items[position].shopId))
    }

    companion object {
        fun newInstance() = AttentionStoreFragment()
    }

}
