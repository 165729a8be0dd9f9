/*
 * Binds each goods row to an editable quantity and price, writes edits back into the bound
 * GoodsSaleBean.Goods, and notifies the adapter's callback after every stored change. The minus
 * and plus views step the count directly. Typed edits reach the bean only through text watchers,
 * which are attached while their field has focus. A field left empty is filled with "0" when it
 * loses focus.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.dorraro.tuxiaoliu.util.load
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsSaleBean
import kotlinx.android.synthetic.main.item_goods_sale_child.view.*

class GoodsSaleChildAdapter : BaseAdapter<GoodsSaleBean.Goods>() {

    override fun getLayoutId(): Int {
        return R.layout.item_goods_sale_child
    }

    override fun createViewHolder(view: View): BaseViewHolder<GoodsSaleBean.Goods> {
        return Holder(view)
    }

    inner class Holder(itemView: View) : BaseViewHolder<GoodsSaleBean.Goods>(itemView) {
        override fun bindData(goods: GoodsSaleBean.Goods) {
            // The divider is hidden only on the last row, so the list ends without a trailing
            // line.
            itemView.line.visibility = if (adapterPosition == itemCount-1) View.INVISIBLE else View.VISIBLE
            itemView.ivGoods.load(goods.url)
            itemView.tvGoodsName.text = goods.name
            itemView.etNum.setText(goods.count)
            itemView.etPrice.setText(goods.price)
            itemView.vMinus.setOnClickListener {
                val count = itemView.etNum.text.toString()
                // An empty field has nothing to decrement, so the tap is ignored.
                if (count.isEmpty()) {
                    return@setOnClickListener
                }
                var countInt = count.toInt()
                // Stops at zero so minus never produces a negative count; for example "1" becomes
                // "0", and further taps do nothing.
                if (countInt <= 0) {
                    return@setOnClickListener
                }
                countInt--
                itemView.etNum.setText(countInt.toString())
                goods.count = countInt.toString()
                callback?.onChanged()
            }
            itemView.vPlus.setOnClickListener {
                val count = itemView.etNum.text.toString()
                // A blank field counts as 0, so plus on it gives "1".
                val countInt = if (count.isEmpty()) 0 else count.toInt()
                itemView.etNum.setText((countInt+1).toString())
                goods.count = (countInt+1).toString()
                callback?.onChanged()
            }

            fun countChanged(s: CharSequence?) {
                // Cleared text is not stored, so the bean keeps its previous value until the field
                // loses focus and is refilled with "0".
                if (s == null || s.isEmpty()) {
                    return
                }
                goods.count = s.toString()
                callback?.onChanged()
            }

            val countWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    countChanged(s)
                }

                override fun afterTextChanged(s: Editable?) { }
            }

            fun priceChanged(s: CharSequence?) {
                if (s == null || s.isEmpty()) {
                    return
                }
                goods.price = s.toString()
                callback?.onChanged()
            }

            val priceWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    priceChanged(s)
                }

                override fun afterTextChanged(s: Editable?) { }
            }

            // Watchers are only attached while the field has focus, so text set during binding is not written back
            itemView.etNum.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // The same watcher object is removed on every focus loss, so repeated focus
                    // changes do not stack watchers.
                    itemView.etNum.addTextChangedListener(countWatcher)
                } else {
                    if (itemView.etNum.text.isEmpty()) {
                        // This runs before the watcher is removed, so the "0" is also written to
                        // goods.count and fires the callback.
                        itemView.etNum.setText("0")
                    }
                    itemView.etNum.removeTextChangedListener(countWatcher)
                }
            }
            itemView.etPrice.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    itemView.etPrice.addTextChangedListener(priceWatcher)
                } else {
                    if (TextUtils.isEmpty(itemView.etPrice.text)) {
                        // This runs while priceWatcher is still attached, so goods.price becomes
                        // "0" and listeners are notified.
                        itemView.etPrice.setText("0")
                    }
                    itemView.etPrice.removeTextChangedListener(priceWatcher)
                }
            }
        }
    }

    // onChanged carries no data, so the listener must read the updated beans itself.
    interface Callback {
        fun onChanged()
    }

    // When this is null, edits are still stored in the beans, but nothing is notified.
    var callback: Callback? = null
}
