/*
 * Shows a list of MsgBean.Msg messages: BaseAdapter inflates item_msg for each row and calls
 * Holder.bindData, which copies title, date and content into the row and shows the dot only for
 * status "1".
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.MsgBean

class MsgAdapter : BaseAdapter<MsgBean.Msg>() {
	override fun getLayoutId(): Int {
		return R.layout.item_msg
	}

	override fun createViewHolder(view: View): BaseViewHolder<MsgBean.Msg> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<MsgBean.Msg>(itemView) {
		override fun bindData(o: MsgBean.Msg) {
			itemView.findViewById<TextView>(R.id.tvTitle).text = o.title
			itemView.findViewById<TextView>(R.id.tvTime).text = o.createDate
			itemView.findViewById<TextView>(R.id.tvContent).text = o.content
			// The literal is on the left, so a null status compares false and hides the dot. Any
			// value other than "1", such as "0", removes the dot with GONE, which also frees its
			// space.
			itemView.findViewById<ImageView>(R.id.ivDot).setVisibility(if ("1" == o.status) View.VISIBLE else View.GONE)
		}

	}

}
