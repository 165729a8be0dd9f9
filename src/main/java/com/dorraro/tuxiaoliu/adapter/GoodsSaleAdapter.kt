/*
 * Lists goods in a sale, each row showing image, name and goods code, a horizontal row of tags and
 * a nested list of specs. Delete requests go through a confirm dialog before they reach the
 * callback. Changes in a row's nested spec list are passed on as onSpecSelected. Binding builds
 * new inner adapters and layout managers every time, so nothing from a reused row is left in its
 * nested lists.
 */
package com.dorraro.tuxiaoliu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.tuxiaoliu.util.load
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseActivity
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsSaleBean
import com.dorraro.tuxiaoliu.weight.RoundImageView
import com.dorraro.tuxiaoliu.weight.TipDialog

class GoodsSaleAdapter : BaseAdapter<GoodsSaleBean>() {
    override fun createViewHolder(view: View): BaseViewHolder<GoodsSaleBean> {
        return Holder(view)
    }

    /**
     * onDeleteClick gets the row's adapter position, and the owner has to remove the item itself.
     */
    interface Callback {
        fun onDeleteClick(index: Int)
        fun onSpecSelected()
    }

    var callback: Callback? = null
    override fun getLayoutId(): Int {
        return R.layout.item_goods_sale
    }


    inner class Holder(itemView: View) : BaseViewHolder<GoodsSaleBean>(itemView) {
        override fun bindData(entity: GoodsSaleBean) {
            itemView.findViewById<RoundImageView>(R.id.ivGoods).load(entity.url)
            itemView.findViewById<TextView>(R.id.tvGoodsName).text = entity.name
            itemView.findViewById<TextView>(R.id.tvGoodsNum).text = entity.goodsCode

            // The tag list is rebuilt on each bind from sortList with its own horizontal layout
            // manager.
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val tagAdapter = GoodsTagAdapter()
            tagAdapter.replaceItems(entity.sortList)
            itemView.findViewById<RecyclerView>(R.id.recyclerViewTag).apply {
                this.layoutManager = layoutManager
                this.adapter = tagAdapter
            }

            itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener {
                val tipDialog = TipDialog.newInstance("确定删除这个商品吗",
                    "删除")
                // Only confirm reaches the outer callback; cancel just closes the dialog.
                tipDialog.setCallback(object : TipDialog.Callback {
                    override fun onConfirm() {
                        callback?.onDeleteClick(adapterPosition)
                    }

                    override fun onCancel() {
                        tipDialog.dismiss()
                    }
                })
                // The row's context has to be a BaseActivity for its fragment manager, so any
                // other context fails here with a cast error.
                tipDialog.show((context as BaseActivity).supportFragmentManager, "del")
            }

            val goodsLayoutManager = LinearLayoutManager(context)
            adapter = GoodsSaleChildAdapter()
            // Any change in a row's spec list is reported upward without the row position.
            adapter.callback = object: GoodsSaleChildAdapter.Callback {
                override fun onChanged() {
                    callback?.onSpecSelected()
                }
            }
            adapter.setItems(entity.specList)
            itemView.findViewById<RecyclerView>(R.id.recyclerViewGoods).apply {
                // With nested scrolling off, the spec list scrolls along with the outer list.
                setNestedScrollingEnabled(false)
                this.layoutManager = goodsLayoutManager
                this.adapter = this@Holder.adapter
            }

        }

        /**
         * Set in each bindData before it is used, so it always holds the spec adapter of the bean
         * last bound to this row.
         */
        private lateinit var adapter: GoodsSaleChildAdapter
    }
}
