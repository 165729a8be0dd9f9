/*
 * Binds one spec row of a goods-for-sale search result, showing its image, size, stock, unit price
 * and an editable count, and keeps the count on the bound bean in step with the row's buttons and
 * input field. The count is stored as a string on the bean, so the value survives when the row is
 * recycled and bound again. The minus and plus buttons write the bean directly. Typed input
 * reaches the bean only through a text watcher that is attached while the field has focus and
 * removed when focus is lost.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.dorraro.tuxiaoliu.util.load

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SearchGoodsForSaleBean

import kotlinx.android.synthetic.main.item_search_goods_sale_spec_supplier.view.*

class SearchGoodsSaleSpecSupplierAdapter:BaseAdapter<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean>() {
    override fun getLayoutId(): Int = R.layout.item_search_goods_sale_spec_supplier

    override fun createViewHolder(view: View): BaseViewHolder<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean> = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean>(itemView) {
        override fun bindData(o: SearchGoodsForSaleBean.ContentBean.ListBean.DetailsBean) {
            when {
                // Both branches are needed because holders are recycled: the last row hides its
                // divider, and a reused holder must show it again. INVISIBLE keeps the divider's
                // space, so row heights stay equal.
                adapterPosition==itemCount-1 -> itemView.findViewById<View>(R.id.line).visibility= View.INVISIBLE
                else -> itemView.findViewById<View>(R.id.line).visibility= View.VISIBLE
            }
            itemView.ivGoods.load(o.url)
            itemView.tvGoodsName.text = o.size
            itemView.tvStock.text = String.format("库存%s", o.stock)
            itemView.etNum.setText(o.count)
            itemView.tvPrice.text = String.format("单价¥%s", o.price)
            itemView.vMinus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val text  = itemView.etNum.text.toString()
                    // A blank field makes minus do nothing. The count stops at zero, so "1"
                    // becomes "0" and "0" stays "0".
                    if (text.isEmpty()) return
                    var num = text.toInt()
                    if (num>0){
                        itemView.etNum.setText((--num).toString())
                        o.count = num.toString()
                    }

                }

            })
            itemView.vPlus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val text  = itemView.etNum.text.toString()
                    // A blank field counts as 0, so pressing plus on an empty field gives "1".
                    var num = if (text.isNotEmpty()) text.toInt() else 0
                    itemView.etNum.setText((++num).toString())
                    o.count = num.toString()
                }
            })
            // A new watcher is built on every bind, so it captures this bind's bean and writes
            // typed counts to the row now shown.
            val watcherNum = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Clearing the field leaves the bean at its last non-empty count instead of
                    // storing an empty string.
                    if (s == null || s.isEmpty()) {
                        return
                    }
                    o.count = s.toString()
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            // typed input updates the count only while the field has focus
            itemView.etNum.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    itemView.etNum.addTextChangedListener(watcherNum)
                } else {
                    // The field is reset to "0" before the watcher is removed. That watcher still
                    // fires, so the bean's count also becomes "0".
                    if (itemView.etNum.text.isEmpty()) {
                        itemView.etNum.setText("0")
                    }
                    itemView.etNum.removeTextChangedListener(watcherNum)
                }
            }
        }


    }
}
