/*
 * Binds the same goods data as the plain search list: image, name, code, a horizontal tag strip
 * and a vertical spec list. Unlike that list, it has no expand control and no callback, so every
 * spec is handed to SearchGoodsSaleSpecSupplierAdapter as is and spec taps are not forwarded from
 * here.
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

import kotlinx.android.synthetic.main.item_search_goods_for_sale_with_supplier.view.*

class SearchGoodsForSaleWithSupplierAdapter : BaseAdapter<SearchGoodsForSaleBean.ContentBean.ListBean>() {

    override fun getLayoutId(): Int = R.layout.item_search_goods_for_sale_with_supplier

    override fun createViewHolder(view: View): BaseViewHolder<*> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<SearchGoodsForSaleBean.ContentBean.ListBean>(itemView) {

        override fun bindData(entity: SearchGoodsForSaleBean.ContentBean.ListBean) {
            itemView.ivGoods.load(entity.listUrl)
            itemView.tvGoodsName.text = entity.name
            itemView.tvGoodsNum.text = entity.code

            // Fresh tag and spec adapters are built on every bind, so nothing from a recycled
            // row's earlier goods carries over.
            val tagAdapter = GoodsTagAdapter()
            tagAdapter.replaceItems(entity.shopSortList)
            itemView.recyclerViewTag.layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
            itemView.recyclerViewTag.adapter = tagAdapter

            val specAdapter = SearchGoodsSaleSpecSupplierAdapter()
            specAdapter.replaceItems(entity.details)
            itemView.recyclerViewSpec.layoutManager = LinearLayoutManager(context)
            itemView.recyclerViewSpec.adapter = specAdapter
        }
    }
}
