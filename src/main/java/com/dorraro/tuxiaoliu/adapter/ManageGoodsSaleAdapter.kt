/*
 * Binds each goods row in the sale-management list. It fills the text and image from the bean and
 * picks which button of each action pair is shown from a flag. Every button tap is routed to the
 * optional Callback. The stock tap reports the goods id, while every other tap reports the row's
 * adapter position, read when the tap happens, so the Callback's owner must look the item up
 * itself.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsListBean
import com.dorraro.tuxiaoliu.weight.RoundImageView

class ManageGoodsSaleAdapter : BaseAdapter<GoodsListBean.ContentBean.ListBean>() {
    /**
     * Optional listener; while it is null, taps on the row buttons do nothing, because every call
     * goes through a safe call.
     */
    var callback: Callback? = null
    override fun createViewHolder(view: View): BaseViewHolder<GoodsListBean.ContentBean.ListBean> {
        return Holder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_manege_goods_sale
    }

    inner class Holder(itemView: View) : BaseViewHolder<GoodsListBean.ContentBean.ListBean>(itemView) {
        override fun bindData(bean: GoodsListBean.ContentBean.ListBean) {
            itemView.findViewById<TextView>(R.id.tvTime).text = String.format("上架时间：%s", bean.saleDate)
            itemView.findViewById<TextView>(R.id.tvGoodsTag).text = bean.sortName
            // split always returns at least one element, so index 0 exists even when there is no
            // comma. For example, "a.jpg,b.jpg" loads "a.jpg", and a value with no comma loads the
            // whole string.
            val ivGoods = itemView.findViewById<RoundImageView>(R.id.ivGoods)
            // Shows the first of the comma-separated image URLs
            ivGoods.load(bean.listUrl.split(",")[0])
            itemView.findViewById<TextView>(R.id.tvGoodsName).text = bean.name
            itemView.findViewById<TextView>(R.id.tvGoodsNum).text = bean.code
            itemView.findViewById<TextView>(R.id.tvGoodsStock).text = bean.stock
            // A topFlag of "1" shows only the cancel-top button, and any other value shows only
            // the top button. bargainFlag below follows the same pattern for the special-price
            // pair.
            if (bean.topFlag == "1") {
                itemView.findViewById<TextView>(R.id.vTop).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.vCancelTop).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.vTop).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.vCancelTop).visibility = View.GONE
            }
            if (bean.bargainFlag == "1") {
                itemView.findViewById<TextView>(R.id.vSpecialPrice).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.vCancelSpecialPrice).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.vSpecialPrice).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.vCancelSpecialPrice).visibility = View.GONE
            }

            // Listeners are set again on each bind, so the lambdas capture the bean now shown in
            // this reused holder.
            itemView.findViewById<TextView>(R.id.vStockTag).setOnClickListener { v ->
                callback?.onStockClick(bean.id)
            }

            // adapterPosition is read when the tap happens, not when the row is bound, so it
            // reflects the row's position at click time.
            itemView.findViewById<TextView>(R.id.vTop).setOnClickListener { v ->
                callback?.onTop(adapterPosition)
            }

            itemView.findViewById<TextView>(R.id.vCancelTop).setOnClickListener { v ->
                callback?.onCancelTop(adapterPosition)
            }

            itemView.findViewById<TextView>(R.id.vSpecialPrice).setOnClickListener { v ->
                callback?.onSpecialPrice(adapterPosition)
            }

            itemView.findViewById<TextView>(R.id.vCancelSpecialPrice).setOnClickListener { v ->
                callback?.onCancelSpecialPrice(adapterPosition)
            }

            itemView.findViewById<TextView>(R.id.vDown).setOnClickListener { v ->
                callback?.onDown(adapterPosition)
            }

            itemView.findViewById<TextView>(R.id.vModify).setOnClickListener { v ->
                callback?.onModify(adapterPosition)
            }
        }
    }

    /**
     * Actions the host handles for the row buttons. onStockClick receives the goods id, and all
     * the other methods receive an adapter position.
     */
    interface Callback {
        fun onStockClick(id: String)
        fun onTop(position: Int)
        fun onCancelTop(position: Int)
        fun onSpecialPrice(position: Int)
        fun onCancelSpecialPrice(position: Int)
        fun onDown(position: Int)
        fun onModify(position: Int)
    }
}
