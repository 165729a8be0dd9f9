/*
 * Builds the rows of a bottom share sheet. For each ShareBean, Holder picks a round icon and a
 * fixed label from the bean's scene code, and BaseAdapter supplies the row layout and recycling.
 */
package com.dorraro.tuxiaoliu.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.loadCircle
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.ShareBean

class BottomShareAdapter : BaseAdapter<ShareBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_bottom_share
	}

	override fun createViewHolder(view: View): BaseViewHolder<ShareBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<ShareBean>(itemView) {

		@SuppressLint("SetTextI18n")
		override fun bindData(entity: ShareBean) {
			// Only the codes "pyq" and "wx" are matched, and there is no else branch, so a row
			// with any other scene keeps whatever icon and label its recycled views last showed.
			when (entity.scene) {
				"pyq" -> {
					itemView.findViewById<ImageView>(R.id.icon).loadCircle(R.mipmap.ic_wx_pyq)
					itemView.findViewById<TextView>(R.id.name).text = "分享到朋友圈"
				}
				"wx" -> {
					itemView.findViewById<ImageView>(R.id.icon).loadCircle(R.mipmap.ic_weixin_default)
					itemView.findViewById<TextView>(R.id.name).text = "分享给朋友"

				}
			}
		}
	}
}
