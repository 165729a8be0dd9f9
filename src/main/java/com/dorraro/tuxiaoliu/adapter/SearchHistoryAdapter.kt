/*
 * Shows search history as a list of plain strings, one per row, in the classification-in-search
 * item layout. Rows set only their name text and add no click handling.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder

class SearchHistoryAdapter:BaseAdapter<String>() {
    override fun getLayoutId(): Int = R.layout.item_classification_in_search

    override fun createViewHolder(view: View): BaseViewHolder<String> = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        // Each row shows one history string as it is.
        override fun bindData(o: String) {
            itemView.findViewById<TextView>(R.id.tvName).text = o
        }
    }
}
