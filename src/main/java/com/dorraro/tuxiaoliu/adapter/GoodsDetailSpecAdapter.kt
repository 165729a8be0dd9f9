/*
 * Lists a goods item's spec names as plain strings, one row per string, bound into the tvName view
 * of item_goods_detail_spec.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder

class GoodsDetailSpecAdapter : BaseAdapter<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_goods_detail_spec
    }

    override fun createViewHolder(view: View): BaseViewHolder<String> {
        return Holder(view)
    }

    /**
     * A null list becomes an empty list, so the adapter then shows no rows instead of failing.
     */
    fun setSpecList(list: List<String>?) = setItems(list ?: listOf())

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(entity: String) {
            itemView.findViewById<TextView>(R.id.tvName).text = entity
        }
    }
}
