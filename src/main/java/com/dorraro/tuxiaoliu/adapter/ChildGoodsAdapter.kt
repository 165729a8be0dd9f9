/*
 * Shows a grid of goods images in square cells sized from the screen width and triggers paging.
 * Callers arm isLoading, and binding the second-to-last row disarms it and asks the callback for
 * more data.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.ChildGoodsBean
import com.dorraro.tuxiaoliu.util.DeviceUtils
import com.dorraro.tuxiaoliu.util.Dimens
import com.dorraro.tuxiaoliu.weight.RoundImageView

class ChildGoodsAdapter : BaseAdapter<ChildGoodsBean>() {

	/**
	 * This is a one-shot gate. It must be set back to true after each page loads, or no further
	 * onLoadMore fires.
	 */
	var isLoading: Boolean = false
	var callback: Callback? = null

	override fun getLayoutId(): Int {
		return R.layout.item_store_goods_child_wrap
	}

	override fun createViewHolder(view: View): BaseViewHolder<ChildGoodsBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<ChildGoodsBean>(itemView) {

		override fun bindData(entity: ChildGoodsBean) {
			// With 10 items, binding position 8 fires the callback, once per arming. Clearing the
			// flag first stops rebinding that row from requesting the same page twice.
			if (adapterPosition == itemCount - 2 && isLoading) {
				isLoading = false
				callback?.onLoadMore()
			}
			//重新设置图片宽高比例
			val param = itemView.findViewById<RoundImageView>(R.id.image).layoutParams
			// This is half the screen width after subtracting dp2px(32). If that returns 96 on a
			// 1080-pixel-wide screen, then (1080 - 96) / 2 = 492, so each image is 492 by 492.
			val side = (DeviceUtils.getScreenWidth(itemView.context) - Dimens.dp2px(2 * 16F)) / 2
			param.height = side.toInt()
			param.width = side.toInt()
			itemView.findViewById<RoundImageView>(R.id.image).layoutParams = param
			itemView.findViewById<RoundImageView>(R.id.image).load(entity.url)
		}
	}

	interface Callback {
		fun onLoadMore()
	}
}
