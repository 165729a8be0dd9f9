/*
 * Shows the user's orders in a pull-to-refresh list, requested in pages of 20, and opens an
 * order's detail when a row is tapped. loadOrders derives the request offset from page. On page 1
 * it sends offset 0 and replaces the list with the response; otherwise it uses the current count
 * and appends. The refresh path (loadPage) and showLoading both go through loadOrders, and
 * hideStatus also stops the refresh indicator. A delete tapped in a row reaches delOrder through
 * the adapter callback, and the row is removed only after the server answers with success.
 */
package com.dorraro.tuxiaoliu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.MyOrderListAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.MyOrderListBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.MyCallback
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import kotlinx.android.synthetic.main.activity_my_order_list.*
import org.json.JSONObject

class MyOrderListActivity : BaseActivity(), View.OnClickListener, OnItemClickListener,
    OnCustomRefreshListener {
    /**
     * The order id is passed as the "id" extra, which MyOrderDetailActivity reads as orderId.
     */
    override fun onItemClick(view: View?, position: Int) {

        val order = orders[position]
        startActivity(
            Intent().apply {
                setClass(this@MyOrderListActivity, MyOrderDetailActivity::class.java)
                putExtra("id", order.id)
            }
        )
    }

    /**
     * Given to the adapter as its items, so each change here is followed by a notify call on the
     * adapter.
     */
    private val orders = mutableListOf<MyOrderListBean.ContentBean.ListBean>()
    /**
     * Set on the adapter in initData; the adapter passes the row position, and delOrder turns it
     * into an order.
     */
    private val callback = object : MyOrderListAdapter.Callback {
        override fun onDelete(position: Int) {
            delOrder(position)
        }
    }

    /**
     * Lazy so refreshLayout is looked up on first use, not while the activity is being
     * constructed; this activity is its refresh listener.
     */
    private val refreshHelper: RefreshHelper by lazy {
        RefreshHelper(refreshLayout, this)
    }
    /**
     * Readable outside and writable only here; loadOrders treats 1 as the first page, and the code
     * shown only ever sets it to 1.
     */
    var page = 1
        private set

    override fun onClick(v: View) {

    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_order_list
    }


    override fun getTitleBarLayoutId(): Int {

        return R.layout.layout_title_bar_black
    }

    /**
     * Stops the pull-to-refresh indicator whenever the base class hides its status view.
     */
    override fun hideStatus() {
        super.hideStatus()
        refreshHelper.finishRefresh()
    }

    private lateinit var mAdapter: MyOrderListAdapter
    override fun initData(bundle: Bundle?) {

        tvTitle.text = "我的订单"

        mAdapter = MyOrderListAdapter()
        mAdapter.apply {
            items = orders
            setOnItemClickListener(this@MyOrderListActivity)
            callback = this@MyOrderListActivity.callback
        }
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        loadPage("1")
    }

    /**
     * The page argument is not read; page is reset to 1, so a refresh always reloads from offset
     * 0.
     */
    override fun loadPage(page: String) {
        this.page = 1
        loadOrders()
    }

    override fun showLoading() {
        super.showLoading()
        // Reloads using whatever page currently holds.
        loadOrders()
    }

    private fun delOrder(position: Int) {
        // Taken before the request so the response can look up the same order by id.
        val order = orders[position]
        HttpHelper.delOrder(order.id, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                ToastUtils.showToast(this@MyOrderListActivity, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                ToastUtils.showToast(this@MyOrderListActivity, msg)
                // The list may have changed since delete was tapped, so the order is found again
                // by its id.
                val index = orders.indexOfFirst { it.id == order.id }
                if (index >= 0) {
                    orders.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                }
            }
        })
    }


    private fun loadOrders() {
        // Page 1 sends "0"; otherwise, with 20 orders already loaded, the next request asks for
        // offset "20".
        val offset = if (page == 1) "0" else orders.size.toString()
        val params = mutableMapOf<String, String>(
            "offset" to offset,
            "limit" to "20"
        )
        // Lowered in both onResponse and onFail, so each request leaves the counter balanced.
        requestCount++
        HttpHelper.myOrderList(params, object : MyCallback<MyOrderListBean>() {
            override fun onResponse(bean: MyOrderListBean) {
                requestCount--
                if (page == 1) {
                    orders.clear()
                    if (bean.content.total == "0") showEmpty()
                }
                orders.addAll(bean.content.list)
                // A full refresh is used because the first page may have replaced all rows, not
                // only appended.
                mAdapter.notifyDataSetChanged()
            }

            override fun onFail(code: String, msg: String) {
                requestCount--
                // show the error message
                ToastUtils.showToast(this@MyOrderListActivity, msg)
            }
        })
    }

    companion object {
        /**
         * No extras are needed; the list loads from page 1 in initData.
         */
        fun createIntent(context: Context): Intent = Intent(context, MyOrderListActivity::class.java)
    }
}
