/*
 * Shows the goods lines of an order in a list, one row per goods bean with image, name, spec, unit
 * price and bought quantity. The base adapter inflates item_goods for each row and hands the views
 * to Holder, and Holder fills them in bindData. Rows whose type is "2" get a struck-through grey
 * price and a visible free label. Other rows get the normal look back, because rows are reused.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.OrderListShopBean

class GoodsAdapter : BaseAdapter<OrderListShopBean.DataBean.GoodsBean>() {
    override fun createViewHolder(view: View): BaseViewHolder<OrderListShopBean.DataBean.GoodsBean> {
        return Holder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_goods
    }

    inner class Holder(itemView: View) : BaseViewHolder<OrderListShopBean.DataBean.GoodsBean>(itemView) {
        /**
         * Each call looks up the row's views again and overwrites every field, so a reused row
         * keeps nothing from the bean it showed before.
         */
        override fun bindData(bean: OrderListShopBean.DataBean.GoodsBean) {
            itemView.findViewById<ImageView>(R.id.ivGoods).load(bean.goods_image)
            itemView.findViewById<TextView>(R.id.tvName).text = bean.goods_name
            itemView.findViewById<TextView>(R.id.tvSpec).text = bean.goods_spec_name
            itemView.findViewById<TextView>(R.id.tvPrice).text = bean.unit_price
            // The quantity is shown with an "x " prefix, so a buy_nums of "3" reads "x 3".
            itemView.findViewById<TextView>(R.id.tvCount).text = String.format("x %s", bean.buy_nums)
            // The literal is written first, so a null type is just false and takes the normal
            // branch.
            if ("2" == bean.type) {
                itemView.findViewById<TextView>(R.id.tvPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(itemView.context.resources.getColor(R.color.text_gray))
                itemView.findViewById<TextView>(R.id.tvFree).visibility = View.VISIBLE
            } else {
                // ANDing with the inverted flag clears only the strike-through bit and leaves the
                // other paint flags alone; without this branch a reused row would keep the
                // previous row's crossed-out price.
                itemView.findViewById<TextView>(R.id.tvPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(itemView.context.resources.getColor(R.color.text_black))
                itemView.findViewById<TextView>(R.id.tvFree).visibility = View.GONE
            }
        }
    }
}
