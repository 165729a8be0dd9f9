/*
 * Binds ThirdSortBean entries into item_classification_child rows. Holder puts each bean's
 * sortName in the text view and loads its logo into the icon view, while BaseAdapter handles
 * inflation and recycling.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.ThirdSortBean

class ClassificationChildAdapter : BaseAdapter<ThirdSortBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_classification_child
	}

	override fun createViewHolder(view: View): BaseViewHolder<ThirdSortBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<ThirdSortBean>(itemView) {

		override fun bindData(entity: ThirdSortBean) {
			// The text and the image are set on every bind, so recycled rows never keep the
			// previous bean's label or icon.
			itemView.findViewById<TextView>(R.id.text).text = entity.sortName
			itemView.findViewById<ImageView>(R.id.icon).load(entity.logo)
		}
	}
}
