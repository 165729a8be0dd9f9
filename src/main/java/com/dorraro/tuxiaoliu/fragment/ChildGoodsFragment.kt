/*
 * Shows one shop's goods for a given sort in a two-column grid, fetched 20 at a time through
 * HttpHelper.storeChildGoodsList. onResume starts the first request through onRetry and keeps
 * retrying on each resume until a response succeeds. The adapter's load-more callback then bumps
 * page and calls onRetry again. The page number decides both the offset sent and whether the
 * adapter's items are replaced or appended. Tapping a cell opens GoodsDetailActivity with that
 * item's id.
 */
package com.dorraro.tuxiaoliu.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.adapter.ChildGoodsAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.ChildGoodsBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import org.json.JSONArray
import org.json.JSONObject

class ChildGoodsFragment : BaseFragment(), OnItemClickListener {

    private lateinit var mAdapter: ChildGoodsAdapter
    /**
     * Each of these three arguments is read with !! on first use, so the fragment must be built
     * through newInstance or the first request throws.
     */
    private val shopId by lazy {
        arguments!!.getString("shopId")!!
    }
    private val sortId by lazy {
        arguments!!.getString("sortId")!!
    }
    private val sortType by lazy {
        arguments!!.getString("sortType")!!
    }
    private val goodsList = ArrayList<ChildGoodsBean>()

    var page = 1
    var shouldLoad = true
    /**
     * Advancing page before onRetry makes the next response append rather than replace.
     */
    private val callback = object : ChildGoodsAdapter.Callback {
        override fun onLoadMore() {
            page +=1
            onRetry()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_store_goods_child

    override fun initViews() {
        mAdapter = ChildGoodsAdapter().apply {
            setItems(goodsList)
            setOnItemClickListener(this@ChildGoodsFragment)
            callback = this@ChildGoodsFragment.callback
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            isNestedScrollingEnabled = true
            layoutManager = GridLayoutManager(this@ChildGoodsFragment.context, 2)
            adapter = mAdapter
        }
    }

    override fun onRetry() {
        // Page 1 always starts at offset 0; later pages start at the list's current size, so 20
        // loaded entries give offset 20.
        val offset = if (page == 1) "0" else goodsList.size.toString()

        val params = mutableMapOf<String, String>().apply {
            put("sortType", sortType)
            put("limit", "20")
            put("offset", offset)
            put("sortId", sortId)
            put("shopId", shopId)
        }
        HttpHelper.storeChildGoodsList(params, object : StringCallback() {
            // shouldLoad stays true here, so the next onResume tries again.
            override fun onFail(code: String, msg: String) {
                context?.run {
                    ToastUtils.showToast(this, msg)
                }
            }

            override fun onResponse(json: JSONObject, msg: String) {
                // loaded once; later resumes do not reload
                shouldLoad = false
                // The list is cleared on page 1 before parsing, even if the new list turns out
                // empty.
                if (page == 1) {
                    goodsList.clear()
                }

                (json.optJSONArray("list") ?: JSONArray()).run {
                    // A full page of 20 or more keeps load-more on; 12 items turn it off.
                    mAdapter.isLoading = length() >= 20
                    // An empty list returns here, so the adapter receives no items.
                    if (length() == 0) return
                    val list = (0 until length()).map {
                        val goods = getJSONObject(it)
                        val id = goods.getString("id")
                        val url = goods.getString("listUrl")
                        ChildGoodsBean(id, url)
                    }
                    if (page == 1) {
                        mAdapter.replaceItems(list)
                    } else {
                        mAdapter.appendItems(list)
                    }
                }
            }

        })

    }

    override fun onItemClick(view: View?, position: Int) {
        // Position indexes goodsList, the list handed to the adapter through setItems.
        val id = goodsList[position].id
        val intent = GoodsDetailActivity.newIntent(context, id)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        if (shouldLoad){
            onRetry()
        }
    }

    companion object {
        fun newInstance(shopId: String, sortId: String, sortType: String) = ChildGoodsFragment().apply {
            arguments = Bundle().apply {
                putString("shopId", shopId)
                putString("sortId", sortId)
                putString("sortType", sortType)
            }
        }
    }

}
