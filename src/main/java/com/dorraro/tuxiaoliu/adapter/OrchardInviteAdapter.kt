/*
 * Supplies BaseAdapter with the item_orchard_invite layout and a Holder for each row. Because the
 * strings are ignored, every row looks the same, and the list size alone decides how many rows
 * appear.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder

/**
 * Inflates item_orchard_invite; bindData writes no data.
 */
class OrchardInviteAdapter : BaseAdapter<String>() {

	override fun getLayoutId(): Int {
		return R.layout.item_orchard_invite
	}

	override fun createViewHolder(view: View): BaseViewHolder<String> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
		override fun bindData(o: String) {
		}

	}

}
