/*
 * Binds BottomListBean items into item_bottom_list rows through BaseAdapter, with Holder copying
 * each bean's name into the row's name text view.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.BottomListBean

class BottomListAdapter : BaseAdapter<BottomListBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_bottom_list
	}

	override fun createViewHolder(view: View): BaseViewHolder<BottomListBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<BottomListBean>(itemView) {

		override fun bindData(entity: BottomListBean) {
			// The name is assigned directly, so a null name leaves the view showing nothing.
			itemView.findViewById<TextView>(R.id.name).text = entity.name
		}
	}
}
