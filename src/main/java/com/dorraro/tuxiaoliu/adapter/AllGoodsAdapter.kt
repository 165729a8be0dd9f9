/*
 * Shows one row per goods category, each holding a horizontal, snap-to-start list of that
 * category's goods. When the last row is bound while loadMore is set, the flag is cleared and the
 * owner is asked for more rows through callback. The owner must set loadMore again before another
 * request can fire. Each bind builds a new child adapter. When that child asks for more, getData
 * fetches up to four more goods for the row's sortId, using the child's item count as the offset,
 * and appends them; loadPending on the child records whether another page may exist.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.activity.GoodsDetailActivity
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.AllGoodsBean
import com.dorraro.tuxiaoliu.bean.ChildGoodsBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener
import com.dorraro.tuxiaoliu.net.HttpHelper
import com.dorraro.tuxiaoliu.net.StringCallback
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.dorraro.tuxiaoliu.weight.StartSnapHelper
import kotlinx.android.synthetic.main.item_store_goods_all.view.*
import org.json.JSONArray
import org.json.JSONObject

class AllGoodsAdapter(val shopId: String) : BaseAdapter<AllGoodsBean>() {

    /**
     * One-shot gate: bindData clears it before calling onLoadMore, so each time it is set true it
     * yields at most one request.
     */
    var loadMore = false

    override fun getLayoutId(): Int {
        return R.layout.item_store_goods_all
    }

    override fun createViewHolder(view: View): BaseViewHolder<AllGoodsBean> {
        return Holder(view)
    }

    var callback: Callback? = null

    interface Callback {
        fun onLoadMore()
    }

    inner class Holder(itemView: View) : BaseViewHolder<AllGoodsBean>(itemView) {

        private val sortIds = arrayListOf("1", "2", "3", "4", "5")
        private lateinit var adapter: AllChildGoodsAdapter

        override fun bindData(entity: AllGoodsBean) {
            // True only for the last row, e.g. itemCount 10 and adapterPosition 9.
            if (itemCount - adapterPosition == 1) {
                if (loadMore) {
                    loadMore = false
                    callback?.onLoadMore()
                }
            }

            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A fresh child adapter per bind keeps a recycled row from showing or paging the
            // previous category's goods.
            adapter = AllChildGoodsAdapter()
            adapter.apply {
                setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val intent = GoodsDetailActivity.newIntent(context, entity.list[position].id)
                        context.startActivity(intent)
                    }
                })
                callback = object : AllChildGoodsAdapter.Callback {
                    override fun onLoadMore() {
                        getData(entity.sortId)
                    }
                }
                items = entity.list
                // Four matches the page size sent in getData, so a first page shorter than four
                // means the category has no more goods.
                loadPending = entity.list.size >= 4
            }
            itemView.recyclerView.apply {
                isNestedScrollingEnabled = false
                this.layoutManager = layoutManager
                adapter = this@Holder.adapter
                // A recycled row still carries the snap helper from its previous bind as its fling
                // listener; clearing it first lets the new helper attach.
                onFlingListener = null
                val snapHelper = StartSnapHelper()
                snapHelper.attachToRecyclerView(this)
            }
        }

        private fun getData(sortId: String) {
            // The child adapter of this bind: the reply goes to it even if the row is bound to
            // another category before it arrives.
            val adapter = this.adapter
            val params = mutableMapOf<String, String>()
            params["sortType"] = "2"
            params["limit"] = "4"//每次四个
            // Paging starts after what the child already holds, e.g. 4 shown gives offset 4 and
            // asks for goods 5 to 8.
            params["offset"] = adapter.items.size.toString()
            params["sortId"] = sortId// 分类ID
            params["shopId"] = shopId

            HttpHelper.storeChildGoodsList(params, object : StringCallback() {

                override fun onFail(code: String, msg: String) {
                    adapter.loadPending = false
                    context?.apply {
                        ToastUtils.showToast(this, msg)
                    }
                }

                override fun onResponse(json: JSONObject, msg: String) {
                    val listArray = json.optJSONArray("list") ?: JSONArray()
                    // A reply shorter than the page size of four is treated as the category's last
                    // page.
                    adapter.loadPending = listArray.length() >= 4

                    val goodsList = ArrayList<ChildGoodsBean>()
                    if (listArray.length() == 0) {
                        ToastUtils.showToast(context, "该分类没有更多商品了~")
                        // An empty page appends nothing; the last child item is refreshed so it
                        // can redraw now that loadPending is false.
                        adapter.notifyItemChanged(adapter.itemCount - 1)
                        return
                    } else {
                        for (i in 0 until listArray.length()) {
                            val jsonObject = listArray.getJSONObject(i)
                            val id = jsonObject.getString("id")
                            val url = jsonObject.getString("listUrl")
                            goodsList.add(ChildGoodsBean(id, url))
                        }
                    }

                    adapter.appendItems(goodsList)

                    // Warns only when 1 or 2 goods arrived; an empty reply was already warned
                    // about above.
                    if (listArray.length() < 3) {
                        ToastUtils.showToast(context, "该分类没有更多商品了~")
                    }
                }
            })
        }
    }
}
