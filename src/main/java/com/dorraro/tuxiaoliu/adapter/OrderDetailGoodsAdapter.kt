/*
 * Lists the goods of one shop on the order detail screen, binding each
 * OrderDetailShopBean.DataBean.GoodsBean to an item_order_detail_goods row. It shows the image,
 * name, spec name and unit price.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.OrderDetailShopBean

class OrderDetailGoodsAdapter : BaseAdapter<OrderDetailShopBean.DataBean.GoodsBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_order_detail_goods
    }

    override fun createViewHolder(view: View): BaseViewHolder<OrderDetailShopBean.DataBean.GoodsBean> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<OrderDetailShopBean.DataBean.GoodsBean>(itemView) {
        override fun bindData(o: OrderDetailShopBean.DataBean.GoodsBean) {
            // load is given the goods image view and goods_image.
            itemView.findViewById<ImageView>(R.id.ivGoods).load(o.goods_image)
            itemView.findViewById<TextView>(R.id.tvName).text = o.goods_name
            itemView.findViewById<TextView>(R.id.tvSpec).text = o.goods_spec_name
            // Unlike MyOrderListGoodsAdapter, no currency sign is added here, so any symbol has to
            // come from the value or the layout.
            itemView.findViewById<TextView>(R.id.tvPrice).text = o.unit_price
        }

    }

}
