/*
 * Renders navigation entries from MeNavBean into item_business_nav rows. Each row is one text view
 * whose label is the bean's name, with the bean's icon drawn above the text.
 */
package com.dorraro.tuxiaoliu.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.MeNavBean

class BusinessNavAdapter : BaseAdapter<MeNavBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_business_nav
	}

	override fun createViewHolder(view: View): BaseViewHolder<MeNavBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<MeNavBean>(itemView) {

		@SuppressLint("SetTextI18n")
		override fun bindData(entity: MeNavBean) {
			itemView.findViewById<TextView>(R.id.tvNav).text = entity.name
			// The arguments are left, top, right and bottom resource ids, where 0 means no
			// drawable, so entity.icon is placed only on the top side.
			itemView.findViewById<TextView>(R.id.tvNav).setCompoundDrawablesWithIntrinsicBounds(0, entity.icon, 0, 0)
		}
	}
}
