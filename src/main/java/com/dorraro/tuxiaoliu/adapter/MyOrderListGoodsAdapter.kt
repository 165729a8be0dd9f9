/*
 * Shows the goods lines of one order, one OrderGoodsBean per row. MyOrderListAdapter creates it
 * inside each order row, so each row shows that order's details list.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.OrderGoodsBean

class MyOrderListGoodsAdapter : BaseAdapter<OrderGoodsBean>() {
	override fun getLayoutId(): Int {
		return R.layout.item_my_order_list_goods
	}

	override fun createViewHolder(view: View): BaseViewHolder<OrderGoodsBean> {
		return Holder(view)
	}

	inner class Holder(itemView: View) : BaseViewHolder<OrderGoodsBean>(itemView) {
		override fun bindData(o: OrderGoodsBean) {
			// load is given the goods image view and goodsUrl.
			itemView.findViewById<ImageView>(R.id.ivGoods).load(o.goodsUrl)
			itemView.findViewById<TextView>(R.id.tvGoodsName).text = o.goodsName
			itemView.findViewById<TextView>(R.id.tvGoodsPrice).text =
				String.format("¥%s", o.realPrice)
			itemView.findViewById<TextView>(R.id.tvGoodsCount).text =
				String.format("x%s", o.amount)
			itemView.findViewById<TextView>(R.id.tvGoodsSize).text = o.goodsSize
		}

	}

}
