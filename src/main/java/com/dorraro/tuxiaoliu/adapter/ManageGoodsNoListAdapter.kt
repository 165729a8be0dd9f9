/*
 * Fills each goods row with its edit time, status, category, first image, name, code and stock,
 * then shows or hides the reject and up-shelf controls according to the status string. Taps are
 * passed to an optional Callback. The stock tag sends the goods id, while delete, up and modify
 * send the holder's adapter position. Each bind looks views up with findViewById and sets the
 * click listeners again, so every listener captures the bean currently bound.
 */
package com.dorraro.tuxiaoliu.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorraro.tuxiaoliu.util.load

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsListBean
import com.dorraro.tuxiaoliu.weight.RoundImageView

class ManageGoodsNoListAdapter : BaseAdapter<GoodsListBean.ContentBean.ListBean>() {

    /**
     * Receives row actions. The position methods get the adapter position at tap time, and
     * onGoodsClick gets the bean's id.
     */
    interface Callback {
        fun onUp(position: Int)
        fun onDelete(position: Int)
        fun onGoodsClick(id: String)
        fun onModify(position: Int)
    }

    /**
     * While this is null, every tap is ignored through the safe call.
     */
    var callback: Callback? = null


    override fun getLayoutId(): Int = R.layout.item_manege_goods_no_list

    override fun createViewHolder(v: View): BaseViewHolder<GoodsListBean.ContentBean.ListBean> = Holder(v)

    inner class Holder(v: View) : BaseViewHolder<GoodsListBean.ContentBean.ListBean>(v) {
        override fun bindData(bean: GoodsListBean.ContentBean.ListBean) {
            itemView.findViewById<TextView>(R.id.tvTime).text = String.format("编辑时间：%s", bean.modifyDate)
            itemView.findViewById<TextView>(R.id.tvStatus).text = bean.statusDict
            itemView.findViewById<TextView>(R.id.tvGoodsTag).text = bean.sortName
            // the first of the comma-separated image URLs is shown
            itemView.findViewById<RoundImageView>(R.id.ivGoods).load(bean.listUrl.split(",")[0])
            itemView.findViewById<TextView>(R.id.tvGoodsName).text = bean.name
            itemView.findViewById<TextView>(R.id.tvGoodsNum).text = bean.code
            itemView.findViewById<TextView>(R.id.tvGoodsStock).text = bean.stock
            itemView.findViewById<TextView>(R.id.tvRejectReason).text = bean.modifyDate
            itemView.apply {
                // Any other status matches no branch, so visibility and text colour keep whatever
                // the view already had.
                when (bean.status) {
                    "0" -> {
                        findViewById<TextView>(R.id.tvReject).visibility = View.GONE
                        findViewById<TextView>(R.id.tvRejectReason).visibility = View.GONE
                        findViewById<TextView>(R.id.vUp).visibility = View.GONE
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#999999"))
                    }
                    "1" -> {
                        findViewById<TextView>(R.id.tvReject).visibility = View.GONE
                        findViewById<TextView>(R.id.tvRejectReason).visibility = View.GONE
                        findViewById<TextView>(R.id.vUp).visibility = View.GONE
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#000000"))
                    }
                    "3" -> {//审核不通过
                        findViewById<TextView>(R.id.tvReject).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRejectReason).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.vUp).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRejectReason).text = bean.checkMemo
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#AD9E73"))
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.tvReject).visibility = View.GONE
                        findViewById<TextView>(R.id.tvRejectReason).visibility = View.GONE
                        findViewById<TextView>(R.id.vUp).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#999999"))
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.vStockTag).setOnClickListener {
                callback?.onGoodsClick(bean.id)
            }
            itemView.findViewById<TextView>(R.id.vDel).setOnClickListener {
                // adapterPosition is read when the button is clicked, not when the row is bound,
                // so it reflects any later moves.
                callback?.onDelete(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.vUp).setOnClickListener {
                callback?.onUp(adapterPosition)
            }
            itemView.findViewById<TextView>(R.id.vModify).setOnClickListener {
                callback?.onModify(adapterPosition)
            }
        }
    }


}
