/*
 * Shows SecondSortBean entries as image tiles with exactly one highlighted. Binding records the
 * highlighted row in selectedPosition, and a tap moves the isSelected flag between items, tells
 * the callback, and rebinds everything so colours and selectedPosition follow.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SecondSortBean

class ClassificationAdapter : BaseAdapter<SecondSortBean>() {
	/**
	 * This starts at 0 so the first tap has a valid index to clear even before a selected row has
	 * been bound.
	 */
	var selectedPosition = 0
	var callback: Callback? = null

	override fun getLayoutId(): Int {
		return R.layout.item_classification
	}

	override fun createViewHolder(view: View): BaseViewHolder<SecondSortBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<SecondSortBean>(itemView) {

		override fun bindData(entity: SecondSortBean) {
			if (entity.isSelected) {
				selectedPosition = adapterPosition
				itemView.findViewById<ImageView>(R.id.ivMiddle).setBackgroundColor(Color.parseColor("#AD9E73"))
			} else {
				itemView.findViewById<ImageView>(R.id.ivMiddle).setBackgroundColor(Color.parseColor("#80000000"))
			}
			itemView.findViewById<ImageView>(R.id.ivBottom).load(entity.logo)
			itemView.findViewById<ImageView>(R.id.ivTop).load(entity.memoLogo)
			// If row 0 is selected and row 3 is tapped, items[0] is cleared, items[3] is set, and
			// onItemSelected(3) fires. The full refresh then rebinds row 3, which sets
			// selectedPosition to 3. Tapping the already selected row does nothing.
			itemView.setOnClickListener {
				if (selectedPosition != adapterPosition) {
					items[selectedPosition].isSelected = false
					items[adapterPosition].isSelected = true
					callback?.onItemSelected(adapterPosition)
					notifyDataSetChanged()
				}
			}
		}
	}

	interface Callback {
		fun onItemSelected(position: Int)
	}
}
