/*
 * Binds the rows of a goods size list, where each row shows a size label and two editable fields
 * for stock count and price that write edits back into the bound bean. Each field's text watcher
 * is attached only while that field has focus. Each bind replaces the focus listeners that add and
 * remove those watchers, so text set during binding is not copied into any item's bean. The minus
 * and plus controls change the stock field and the bean together. The print control passes the
 * row's position to the optional callback.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.GoodsStockBean
import kotlinx.android.synthetic.main.item_goods_stock.view.*

/**
 * 商品规格
 */

class GoodsStockAdapter : BaseAdapter<GoodsStockBean.ContentBean.ListBean>() {

    // Receives print clicks; while it is null, those clicks do nothing.
    var callback: Callback? = null

    override fun getLayoutId(): Int = R.layout.item_goods_stock

    override fun createViewHolder(view: View): BaseViewHolder<GoodsStockBean.ContentBean.ListBean>? = Holder(view)

    inner class Holder(itemView: View) : BaseViewHolder<GoodsStockBean.ContentBean.ListBean>(itemView) {
        override fun bindData(bean: GoodsStockBean.ContentBean.ListBean) {
            itemView.tvName.text = bean.size

            // A row rebound while a field has focus takes the last item's watcher off first, so
            // the text set below is not written into that item.
            if (itemView.etNum.hasFocus()) itemView.etNum.onFocusChangeListener?.onFocusChange(itemView.etNum, false)
            if (itemView.etPrice.hasFocus()) itemView.etPrice.onFocusChangeListener?.onFocusChange(itemView.etPrice, false)

            itemView.etNum.setText(bean.stock)

            itemView.etPrice.setText(bean.price)

            itemView.vDel.setOnClickListener {

                val num = itemView.etNum.text.toString()

                if(num.isNotEmpty()){
                    var numTemp = num.toInt()

                    // The minus control never goes below 1: "2" becomes "1", "1" stays "1", and an
                    // empty field is left alone.
                    if(numTemp > 1){
                        numTemp--
                        itemView.etNum.setText(numTemp.toString())
                        // The bean is set directly because the stock watcher is attached only
                        // while the field has focus.
                        bean.stock = numTemp.toString()
                    }
                }
            }

            itemView.vAdd.setOnClickListener {
                val num = itemView.etNum.text.toString()
                // An empty field counts as 0, so the first tap on plus shows "1".
                var numTemp = if(num.isEmpty()) 0 else num.toInt()
                numTemp ++
                itemView.etNum.setText(numTemp.toString())
                bean.stock = numTemp.toString()
            }

            itemView.vPrint.setOnClickListener {
                // The position is read when the click happens, so it follows the row's current
                // place in the list.
                callback?.onPrintClick(adapterPosition)
            }

            // A new pair of watchers is made on each bind, each holding this bind's bean; only the
            // focus listeners below keep hold of them for removal.
            val watcherNum = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This runs on every edit, so the bean keeps the raw text, which may be empty.
                    bean.stock = s.toString()
                }
            }

            val watcherPrice = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    bean.price = s.toString()
                }
            }

            // This replaces the previous bind's listener: gaining focus attaches this bind's
            // watcher and losing focus detaches it.
            itemView.etNum.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if(hasFocus){
                    itemView.etNum.addTextChangedListener(watcherNum)
                }else{
                    itemView.etNum.removeTextChangedListener(watcherNum)
                }
            }

            itemView.etPrice.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if(hasFocus){
                    itemView.etPrice.addTextChangedListener(watcherPrice)
                }else{
                    itemView.etPrice.removeTextChangedListener(watcherPrice)
                }
            }
            // ... and the focused field writes into this item from now on.
            if (itemView.etNum.hasFocus()) itemView.etNum.addTextChangedListener(watcherNum)
            if (itemView.etPrice.hasFocus()) itemView.etPrice.addTextChangedListener(watcherPrice)
        }
    }

    interface Callback {
        fun onPrintClick(position:Int)
    }
}
