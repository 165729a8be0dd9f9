/*
 * Binds SortListBean entries into item_classification_tab tab cells. Each cell shows the bean's
 * sortName as text and loads its logo image, while BaseAdapter drives inflation and holder reuse.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SortListBean

class ClassificationTabAdapter : BaseAdapter<SortListBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_classification_tab
	}

	override fun createViewHolder(view: View): BaseViewHolder<SortListBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<SortListBean>(itemView) {

		override fun bindData(entity: SortListBean) {
			// The same SortListBean type feeds the search list adapter, but only this tab layout
			// also shows the logo.
			itemView.findViewById<TextView>(R.id.text).text = entity.sortName
			itemView.findViewById<ImageView>(R.id.icon).load(entity.logo)
		}
	}
}
