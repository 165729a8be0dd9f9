/*
 * Binds one spec per row with its image, size, stock and price, and limits how many rows
 * RecyclerView sees through getItemCount. isExpanded is the only switch: changing it triggers a
 * full refresh, so the count is read again.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View

import com.dorraro.tuxiaoliu.util.load

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SearchGoodsForSaleBean

import kotlinx.android.synthetic.main.item_search_goods_sale_spec.view.*

class SearchGoodsSaleSpecAdapter : BaseAdapter<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean>() {

    override fun getLayoutId(): Int = R.layout.item_search_goods_sale_spec

    override fun createViewHolder(view: View): BaseViewHolder<*> {
        return Holder(view)
    }

    // Shows at most three specs unless expanded
    override fun getItemCount(): Int = if (items.size > 3) {
        // With five items, this returns 3 while collapsed and 5 when expanded.
        if (isExpanded) items.size else 3
    } else {
        // Lists of three or fewer items ignore the flag entirely.
        super.getItemCount()
    }

    inner class Holder(itemView: View) : BaseViewHolder<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean>(itemView) {

        override fun bindData(entity: SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean) {
            itemView.ivGoods.load(entity.url)
            itemView.tvName.text = entity.size
            itemView.tvStock.text = String.format("库存 %s", entity.stock)
            itemView.tvPrice.text = String.format("¥%s", entity.price)
        }
    }

    var isExpanded = false
        set(value) {
            field = value
            // This call is needed because no rows are added or removed explicitly; without it, the
            // visible count would stay stale until the next refresh.
            notifyDataSetChanged()
        }
}
