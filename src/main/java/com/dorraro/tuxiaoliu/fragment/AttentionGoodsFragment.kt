/*
 * Shows the signed-in user's collected goods as a paged list that can be refreshed and extended,
 * or shows a login prompt when no token is stored. initViews picks one of these two paths. On the
 * list path it wires up the adapter and requests page 1. loadPage records the page, and onRetry
 * sends it with a limit of 20 to HttpHelper.getCollectGoods, then hands the result to
 * RefreshHelper. Tapping a row opens its goods detail, and the collect button toggles that item
 * through HttpHelper.collectGoods and redraws only that row.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.activity.LoginActivity
import com.dorraro.tuxiaoliu.adapter.AttentionGoodsAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.AttentionGoodsBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.model.UserInfo
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_attention_goods.*
import org.json.JSONObject

class AttentionGoodsFragment : BaseFragment(), OnCustomRefreshListener {

    /**
     * Created lazily on first use, so refreshLayout is looked up only after the view exists; this
     * fragment is passed in as the listener that implements loadPage and onRetry.
     */
    private val refreshHelper by lazy {
        RefreshHelper(refreshLayout, this)
    }

    /**
     * Assigned only on the logged-in path of initViews, because the login-prompt path returns
     * before reaching it.
     */
    private lateinit var mAdapter: AttentionGoodsAdapter

    /**
     * Kept as a string because it goes into the request map as-is; only loadPage changes it.
     */
    var page = "1"
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_attention_goods
    }

    override fun initViews() {
        // With no token, pull-to-refresh and load-more are both disabled, and the tip and login
        // button replace the list; no request is sent.
        if (UserInfo.getInstance().token.isEmpty()){
            refreshLayout.setRefreshEnabled(false)
            refreshLayout.setLoadMoreEnabled(false)
            tip.visibility = View.VISIBLE
            tip.text = "登录后查看收藏的商品！"
            vLogin.visibility = View.VISIBLE
            vLogin.setOnClickListener { startActivity(LoginActivity.createIntent(context)) }
            return
        }else{
            refreshLayout.setAutoLoadMoreEnabled(true)
        }
        mAdapter = AttentionGoodsAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                // The item is looked up by its adapter position at click time, and its detail
                // screen is opened by goodsId.
                val intent = GoodsDetailActivity.newIntent(context, mAdapter.items[position].goodsId)
                startActivity(intent)
            }
        })
        mAdapter.callback = object : AttentionGoodsAdapter.Callback{
            override fun onCollectClick(position: Int) {
                // On success, the server's collected value replaces the item's collect field and
                // only that row is rebound; for example, tapping row 3 calls notifyItemChanged(3).
                HttpHelper.collectGoods(mAdapter.items[position].goodsId, object : StringCallback(){
                    override fun onFail(code: String, msg: String) {
                        ToastUtils.showToast(context, msg)
                    }
                    override fun onResponse(jsonObject: JSONObject, msg: String) {
                        val collected = jsonObject.optString("collected")
                        mAdapter.items[position].collect = collected
                        mAdapter.notifyItemChanged(position)
                        ToastUtils.showToast(context, msg)
                    }
                })
            }
        }
        // Nested scrolling is off, so the list does not dispatch nested scroll events to its
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        loadPage("1")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 returning RESULT_OK reloads the list through refreshHelper; every other
        // result goes to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            refreshHelper.refresh()
        }else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page is stored before the request so that onRetry, and any later retry, fetch that same
     * page.
     */
    override fun loadPage(page: String) {
        this.page = page
        onRetry()
    }

    override fun onRetry() {
        val map = HashMap<String, String>()
        map["limit"] = "20"
        map["page"] = page
        HttpHelper.getCollectGoods(map, object : MyCallback<AttentionGoodsBean>(){
            override fun onFail(code: String, msg: String) {
                // On failure the refresh indicator is ended and the message is shown; the adapter
                // receives no new data.
                refreshHelper.finishRefresh()
                ToastUtils.showToast(context, msg)
            }
            override fun onResponse(bean: AttentionGoodsBean) {
                val content = bean.content
                // The empty tip appears only when page 1 comes back empty; an empty page 3, for
                // example, hides it.
                tip.visibility = if (content.list.isEmpty() && page == "1") View.VISIBLE else View.GONE
                refreshHelper.setData(mAdapter, content.list)
            }
        })
    }

    companion object {
        fun newInstance() = AttentionGoodsFragment()
    }

}
