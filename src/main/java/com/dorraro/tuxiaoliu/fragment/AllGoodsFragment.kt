/*
 * Shows a shop's goods grouped by category and loads the groups page by page, each request
 * carrying at most ten category ids. initViews splits the comma-separated sortIds argument into
 * buckets of ten in sortMap. It then attaches the adapter and loads page 1 through onRetry. The
 * adapter's load-more callback increments page and calls onRetry again. Each response appends one
 * AllGoodsBean per returned group to goodsList, clearing it first on page 1, and refreshes the
 * adapter.
 */
package com.dorraro.tuxiaoliu.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.adapter.AllGoodsAdapter
import com.dorraro.tuxiaoliu.base.BaseFragment
import com.dorraro.tuxiaoliu.bean.AllGoodsBean
import com.dorraro.tuxiaoliu.bean.ChildGoodsBean
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import java.util.LinkedHashMap
import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONObject

class AllGoodsFragment : BaseFragment() {

    companion object {
        /**
         * Both arguments are read later through lazy delegates with !!, so building the fragment
         * without them throws on first use.
         */
        fun newInstance(shopId: String, sortIds: String) = AllGoodsFragment().apply {
            arguments = Bundle().apply {
                putString("shopId", shopId)
                putString("sortIds", sortIds)
            }
        }
    }

    private val shopId by lazy { arguments!!.getString("shopId")!! }
    private val sortIds by lazy { arguments!!.getString("sortIds")!! }

    private lateinit var mAdapter: AllGoodsAdapter

    /**
     * Holds category groups, not single goods; filled by onRetry responses and given to the
     * adapter through setItems in initViews.
     */
    private val goodsList = ArrayList<AllGoodsBean>()
    private var sortMap = SparseArray<ArrayList<String>>()

    /**
     * 1-based page number that indexes sortMap as page - 1; raised only by the load-more callback.
     */
    var page = 1
    public override fun getLayoutId() = R.layout.fragment_store_goods_all

    override fun onRetry() {
        //获取当前recyclerView的对象
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        //隐藏时不加载
        if(recyclerView.visibility == View.GONE){
            return
        }
        // The offset counts groups already loaded: after two full pages of 10 groups, page 3 sends
        // "20".
        val offset = if (page == 1) "0" else "${goodsList.size}"
        HttpHelper.storeAllGoodsList(LinkedHashMap<String, String>().apply {
            put("limit", "10")
            put("offset", offset)
            put("shopId", shopId)
            // Sends only this page's category ids, joined as "a,b,c"; past the last page there is
            // nothing to load.
            put("sortIds", (sortMap[page - 1] ?: return).joinToString(","))
        }, object : StringCallback() {
            override fun onFail(code: String, msg: String) {
                context?.toast(msg)
            }

            // org.json getString and getJSONArray throw JSONException if a group lacks sortId or
            // list, or an item lacks id or listUrl.
            override fun onResponse(json: JSONObject, msg: String) {
                if(page == 1){
                    goodsList.clear()
                }
                val goodsGroupArray = json.optJSONArray("goodsGroup") ?: JSONArray()
                // Load-more stays on only after a full page of 10 groups. With 23 ids the pages
                // return 10, 10 and 3 groups, so the third response turns it off. A full last page
                // leaves it on, but the next onRetry then finds no sortMap bucket and sends
                // nothing.
                mAdapter.loadMore = goodsGroupArray.length() >= 10
                // An empty group array returns before notifyDataSetChanged.
                if (goodsGroupArray.length() == 0) return

                for (i in 0 until goodsGroupArray.length()) {
                    val obj = goodsGroupArray.getJSONObject(i)
                    val categoryId = obj.getString("sortId")
                    val listArray = obj.getJSONArray("list")
                    // This local list shadows the goodsList field, so the field is reached through
                    // this@AllGoodsFragment below.
                    val goodsList = ArrayList<ChildGoodsBean>()
                    for (j in 0 until listArray.length()) {
                        val obj = listArray.getJSONObject(j)
                        val id = obj.getString("id")
                        val listUrl = obj.getString("listUrl")
                        goodsList.add(ChildGoodsBean(id, listUrl))
                    }
                    this@AllGoodsFragment.goodsList.add(AllGoodsBean(categoryId, goodsList))
                }
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun initViews() {
        // Splitting "a,b,c" gives three ids, and an empty sortIds gives a single empty id.
        val categoryIds = sortIds.split(",").toTypedArray()
        // 进行网络请求时用到，每次最多加载10种商品分类.
        // key:页码-1，value:该页的商品分类id
        for (i in categoryIds.indices) {
            // Integer division groups ids in tens: indices 0–9 give key 0 and 10–19 give key 1, so
            // 23 ids fill keys 0, 1 and 2 with 10, 10 and 3.
            val key = i / 10
            // SparseArray.get with a default does not store that default, so the list is written
            // back below.
            val group = sortMap[key, ArrayList()]
            group.add(categoryIds[i])
            sortMap[key] = group
        }
        mAdapter = AllGoodsAdapter(shopId)
        mAdapter.callback = object : AllGoodsAdapter.Callback {
            override fun onLoadMore() {
                //下一页
                page += 1
                //调用onRetry加载更多
                onRetry()
            }
        }
        mAdapter.setItems(goodsList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // With nested scrolling off, the list scrolls as part of the outer NestedScrollView.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@AllGoodsFragment.context)
            adapter = this@AllGoodsFragment.mAdapter
        }
        //加载第一页
        onRetry()

        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 仅读取内容高度，暂未使用
            val contentView = v.getChildAt(0)
            contentView.height
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
