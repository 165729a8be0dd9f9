/*
 * Fills each goods row of the order-confirmation list with the image, title, spec name, quantity
 * and price text. Rows whose type is "2" show a fixed free-claim label in place of the price, and
 * BaseAdapter inflates item_commit_order_goods and calls Holder.bindData for each GoodsDetailBean.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.PrepareOrderBean

/**
 * 确定订单商品列表适配器
 */
class CommitOrderGoodsAdapter : BaseAdapter<PrepareOrderBean.DataBean.GoodsDetailBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_commit_order_goods
    }

    override fun createViewHolder(view: View): BaseViewHolder<PrepareOrderBean.DataBean.GoodsDetailBean> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<PrepareOrderBean.DataBean.GoodsDetailBean>(itemView) {

        override fun bindData(bean: PrepareOrderBean.DataBean.GoodsDetailBean) {
            itemView.findViewById<ImageView>(R.id.ivGoods).load(bean.images)
            itemView.findViewById<TextView>(R.id.tvGoodsName).text = bean.title
            itemView.findViewById<TextView>(R.id.tvGoodsSpec).text = bean.spec_name
            // The quantity is formatted with %s, so nums is shown however its string form reads.
            // For example, 3 gives the label followed by 3.
            itemView.findViewById<TextView>(R.id.tvGoodsCount).text = String.format(
                    "数量：%s", bean.nums)
            // Type is compared as the string "2". Any other value, including null, falls through
            // to the bean's price.
            itemView.findViewById<TextView>(R.id.tvGoodsPrice).text = if (bean.type == "2") "会员免费领取" else bean.price
        }
    }
}
