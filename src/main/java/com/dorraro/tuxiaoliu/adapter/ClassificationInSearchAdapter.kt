/*
 * Lists SortListBean entries in item_classification_in_search rows, showing only each bean's
 * sortName. BaseAdapter owns the list and inflates rows, and Holder does the binding.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SortListBean

class ClassificationInSearchAdapter : BaseAdapter<SortListBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_classification_in_search
	}

	override fun createViewHolder(view: View): BaseViewHolder<SortListBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<SortListBean>(itemView) {

		override fun bindData(entity: SortListBean) {
			// There is no click handling here, so any selection behaviour must be attached by the
			// adapter's user.
			itemView.findViewById<TextView>(R.id.tvName).text = entity.sortName
		}
	}
}
