/*
 * Shows the user's messages in a refreshable list. RefreshHelper drives refreshes through the
 * OnCustomRefreshListener callbacks, and each fetch goes to HttpHelper.getMessage. MsgDataCallback
 * hands the result back by updating requestCount, showEmpty and refreshHelper.setData on this
 * activity. Tapping a row passes that message's jumpUrl to JumpProtocolsHelper.
 */
package com.dorraro.tuxiaoliu.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.MsgAdapter
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.bean.MsgBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.util.JumpProtocolsHelper
import com.dorraro.tuxiaoliu.util.RefreshHelper
import kotlinx.android.synthetic.main.activity_recycler_refresh.*

class MsgActivity : BaseActivity(), OnItemClickListener, OnCustomRefreshListener {

    companion object {}

    override fun getContentLayoutId(): Int {
        return R.layout.activity_recycler_refresh
    }

    override fun initData(savedInstanceState: Bundle?) {
        tvTitle.text = "消息"
        refreshHelper = RefreshHelper(refreshLayout, this)
        adapter = MsgAdapter()
        adapter.setOnItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Fetching starts only after the adapter is attached, because the callback writes into
        // adapter through refreshHelper.
        loadPage("1")
    }

    override fun showLoading() {
        // Each request raises requestCount, and MsgDataCallback lowers it on both success and
        // failure.
        requestCount++
        HttpHelper.getMessage(MsgDataCallback(this))
    }

    // These are internal rather than private so that MsgDataCallback, in its own file, can reach
    // the adapter and the refresh helper.
    internal lateinit var adapter: MsgAdapter
    internal lateinit var refreshHelper: RefreshHelper

    override fun loadPage(page: String) {
        requestCount++
        HttpHelper.getMessage(MsgDataCallback(this))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onItemClick(view: View?, position: Int) {
        val item: MsgBean.Msg = adapter.items.get(position)
        JumpProtocolsHelper.handleProtocol(this, item.jumpUrl)
    }
}
