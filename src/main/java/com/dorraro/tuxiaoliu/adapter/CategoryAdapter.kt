/*
 * Shows CategoryBean titles in rows inflated from item_city, marks selected beans through the text
 * view's selected state, and records in selectedPosition where the last selected bean was bound.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.CategoryBean

class CategoryAdapter : BaseAdapter<CategoryBean>() {
	/**
	 * -1 means no selected bean has been bound yet. Binding never resets it to -1.
	 */
	var selectedPosition = -1
	override fun getLayoutId(): Int {
		return R.layout.item_city
	}

	override fun createViewHolder(view: View): BaseViewHolder<CategoryBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<CategoryBean>(itemView) {

		override fun bindData(bean: CategoryBean) {
			if (bean.isSelect) {
				// The value is set only while a selected row is bound, so it holds the position of
				// the selected row bound most recently.
				selectedPosition = adapterPosition
				itemView.findViewById<TextView>(R.id.tvName).isSelected = true
			} else {
				itemView.findViewById<TextView>(R.id.tvName).isSelected = false
			}
			itemView.findViewById<TextView>(R.id.tvName).text = bean.title
		}
	}
}
