/*
 * Lists the coupons of one query type, given through newInstance, in a vertical list paged by
 * RefreshHelper. initViews sets up the helper and adapter and then requests page "1". loadPage is
 * the OnCustomRefreshListener hook handed to RefreshHelper. Each response is parsed into
 * CouponBean objects with Utils.getBean and passed to refreshHelper.setData. A RESULT_OK result
 * for request code 1 reloads the list, and a tap opens CouponDetailActivity for that coupon.
 */
package com.dorraro.tuxiaoliu.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.CouponDetailActivity
import com.dorraro.tuxiaoliu.adapter.CouponAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.CouponBean
import com.dorraro.tuxiaoliu.listener.OnCustomRefreshListener
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.RefreshHelper
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.util.Utils
import com.dorraro.tuxiaoliu.weight.CustomRefreshLayout
import org.json.JSONArray
import org.json.JSONObject

class CouponFragment:BaseFragment(), OnCustomRefreshListener,OnItemClickListener {

    override fun getLayoutId() = R.layout.fragment_coupon
    private val type by lazy {
        arguments?.getString("type")
    }
    private lateinit var refreshHelper: RefreshHelper
    private lateinit var mAdapter: CouponAdapter

    override fun initViews() {
        // refreshHelper and mAdapter are both set before loadPage("1"), because the response
        // callbacks use them.
        refreshHelper = RefreshHelper(requireView().findViewById<CustomRefreshLayout>(R.id.refreshLayout),this)
        mAdapter = CouponAdapter()
        mAdapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@CouponFragment.context)
        }
        loadPage("1")
    }

    override fun loadPage(page: String) {
        val params = HashMap<String, String>().apply {
            // type!! throws if the fragment was not given a "type" argument.
            put("queryType", type!!)
            put("limit", "20")
            put("page", page)
        }
        HttpHelper.getCouponList(params, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                // refreshHelper is told about the failure before the toast is shown.
                refreshHelper.loadFailed()
                ToastUtils.showToast(context, msg)
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // An answer without "list" counts as an empty page.
                val array = json.optJSONArray("list") ?: JSONArray()
                if (array.length() > 0) {
                    val listStr = array.toString()
                    // The whole JSON array is turned back into a string and parsed in one step
                    // into a list of CouponBean.
                    val listBean = Utils.getBean<List<CouponBean>>(listStr)
                    refreshHelper.setData(mAdapter, listBean)
                } else {
                    // Only an empty first page shows the no-data state; an empty later page
                    // changes nothing on screen.
                    if (page == "1") showNoData()
                }
            }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result goes to the base class unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshHelper.refresh()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Position indexes the adapter's own items, which RefreshHelper fills.
        val id = mAdapter.items[position].id
        val intent = CouponDetailActivity.newIntent(requireContext(),id)
        startActivity(intent)
    }

    companion object {
        fun newInstance(type: String): CouponFragment {
            return CouponFragment().also {
                it.arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }


}
