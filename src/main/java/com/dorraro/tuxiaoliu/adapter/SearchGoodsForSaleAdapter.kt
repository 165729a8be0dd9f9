/*
 * Binds one goods row per search result: image, name, code, a horizontal tag strip, and a spec
 * list that is cut to three rows until the more control is tapped. Each bind builds fresh tag and
 * spec adapters, so the expansion state lives only in that spec adapter and goes back to collapsed
 * whenever the row is rebound. Spec taps are passed up through callback with both the goods row
 * position and the spec position.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View

import com.dorraro.tuxiaoliu.util.load
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SearchGoodsForSaleBean
import com.dorraro.tuxiaoliu.listener.OnItemClickListener

import kotlinx.android.synthetic.main.item_search_goods_for_sale.view.*

class SearchGoodsForSaleAdapter : BaseAdapter<SearchGoodsForSaleBean.ContentBean.ListBean>() {

    var callback: Callback? = null

    override fun getLayoutId(): Int = R.layout.item_search_goods_for_sale

    override fun createViewHolder(view: View): BaseViewHolder<*> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<SearchGoodsForSaleBean.ContentBean.ListBean>(itemView) {

        override fun bindData(entity: SearchGoodsForSaleBean.ContentBean.ListBean) {
            itemView.ivGoods.load(entity.listUrl)
            itemView.tvGoodsName.text = entity.name
            itemView.tvGoodsNum.text = entity.code

            val tagAdapter = GoodsTagAdapter()
            tagAdapter.replaceItems(entity.shopSortList)
            itemView.recyclerViewTag.layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
            itemView.recyclerViewTag.adapter = tagAdapter

            val specAdapter = SearchGoodsSaleSpecAdapter()
            // This uses the same threshold as the spec adapter's item count: five specs show the
            // control and three rows, while exactly three specs hide it.
            if (entity.details.size > 3) {
                itemView.vMore.visibility = View.VISIBLE
                // A new spec adapter starts unexpanded, so this shows the collapsed label and down
                // arrow before any data is attached.
                updateMoreText(specAdapter)
            } else {
                itemView.vMore.visibility = View.GONE
            }
            specAdapter.replaceItems(entity.details)
            itemView.recyclerViewSpec.layoutManager = LinearLayoutManager(context)
            itemView.recyclerViewSpec.adapter = specAdapter

            itemView.vMore.setOnClickListener {
                // The flag's setter refreshes the spec list, so the list grows or shrinks before
                // the label is switched to match.
                specAdapter.isExpanded = !specAdapter.isExpanded
                updateMoreText(specAdapter)
            }

            // adapterPosition is read when the tap happens, so it gives the row's current place
            // rather than where the row was when it was bound.
            specAdapter.setOnItemClickListener(OnItemClickListener { _, position ->
                callback?.onSpecItemClick(adapterPosition, position)
            })
        }

        private fun updateMoreText(adapter: SearchGoodsSaleSpecAdapter) {
            if (adapter.isExpanded) {
                itemView.vMore.text = "收起"
                itemView.vMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_top, 0)
            } else {
                itemView.vMore.text = "查看更多"
                itemView.vMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
            }
        }
    }

    interface Callback {
        fun onSpecItemClick(holderPosition: Int, specPosition: Int)
    }
}
