/*
 * Shows scanned Bluetooth entries as a list: BaseAdapter inflates item_bluetooth_list for each row
 * and uses Holder to write each BluetoothBean's name into the row's single text view.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.BluetoothBean

class BluetoothListAdapter : BaseAdapter<BluetoothBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_bluetooth_list
	}

	override fun createViewHolder(view: View): BaseViewHolder<BluetoothBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<BluetoothBean>(itemView) {

		override fun bindData(entity: BluetoothBean) {
			// A null name shows the fixed placeholder text instead, while an empty name string is
			// shown as is.
			itemView.findViewById<TextView>(R.id.tvName).text = if (entity.name == null) "未知" else entity.name
		}
	}
}
