/*
 * Binds each SpecificationBean to a row that shows its label, an editable count, an editable price
 * and an image slot. Text typed into the count and price fields is written straight into the bound
 * bean by text watchers. These watchers are attached when a field gains focus and removed when it
 * loses focus, so the adapter's items always hold what was typed. Taps on an empty image slot,
 * image deletions and field focus are passed to the optional Callback. The delete button also
 * clears the bean's gurl itself and redraws the list.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dorraro.tuxiaoliu.util.load

import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.bean.SpecificationBean
import com.dorraro.tuxiaoliu.weight.MoneyEditText
import com.dorraro.tuxiaoliu.weight.RoundImageView

class GoodsSpecificationsAdapter: BaseAdapter<SpecificationBean>() {

    /**
     * Optional. While it is null, image taps, deletions and focus events still run their local
     * effects but notify no one.
     */
    var callback: Callback ?= null

    override fun createViewHolder(itemView: View): BaseViewHolder<SpecificationBean>  = Holder(itemView)
    override fun getLayoutId(): Int {
        return R.layout.item_add_goods_specifications
    }

    inner class Holder(itemView: View): BaseViewHolder<SpecificationBean>(itemView){

        /**
         * Each bind makes new watchers and focus listeners that capture this call's data. The new
         * focus listeners replace the ones set by the previous bind of this row.
         */
        override fun bindData(data: SpecificationBean) {
            itemView.findViewById<TextView>(R.id.tvSpecificationsName).text =
                data.label
            // A row rebound while a field has focus takes the last item's watcher off first, so
            // the text set below is not written into that item.
            itemView.findViewById<EditText>(R.id.etGoodsNum).let { if (it.hasFocus()) it.onFocusChangeListener?.onFocusChange(it, false) }
            itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).let { if (it.hasFocus()) it.onFocusChangeListener?.onFocusChange(it, false) }
            itemView.findViewById<EditText>(R.id.etGoodsNum).setText(data.count)
            itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).setText(data.price)
            // An empty gurl means the slot has no image, so the placeholder is shown and the
            // delete button hidden. Otherwise a non-empty path is loaded in place of gurl. For
            // example, gurl "a" with path "" loads "a", while gurl "a" with path "b" loads "b".
            if (data.gurl.isEmpty()){
                itemView.findViewById<RoundImageView>(R.id.ivGoods).load(R.mipmap.ic_add_specifications_pic)
                itemView.findViewById<ImageView>(R.id.vDel).visibility = View.GONE
            }else{
                itemView.findViewById<RoundImageView>(R.id.ivGoods).load(if (data.path.isEmpty()) data.gurl else data.path)
                itemView.findViewById<ImageView>(R.id.vDel).visibility = View.VISIBLE
            }
            // Reads items[adapterPosition] when the tap happens, not the captured data, so the
            // check uses the bean at the row's current position. A tap on a slot that already has
            // an image does nothing.
            itemView.findViewById<RoundImageView>(R.id.ivGoods).setOnClickListener {
                if (items[adapterPosition].gurl.isEmpty()) callback?.onEmptyImageClick(adapterPosition)
            }

            // The callback fires before gurl is cleared. path is left as it is, but an empty gurl
            // makes the next bind show the placeholder anyway. notifyDataSetChanged then rebinds
            // every row.
            itemView.findViewById<ImageView>(R.id.vDel).setOnClickListener {
                callback?.onImageDeleted()
                items[adapterPosition].gurl = ""
                itemView.findViewById<RoundImageView>(R.id.ivGoods).load(R.mipmap.ic_add_specifications_pic)
                it.visibility = View.GONE
                notifyDataSetChanged()
            }

            // Only onTextChanged does work: each change copies the whole field text into the
            // captured bean's count as a string.
            val textWatcherNum = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    data.count = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }

            // Same as the count watcher, but it stores the MoneyEditText's text into price.
            val textWatcherPrice = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    data.price = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
            // Watchers are attached only while the field has focus, so text set on a recycled row is not written back into the bean
            itemView.findViewById<EditText>(R.id.etGoodsNum).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus){
                    // The focused view is reported before the watcher is attached, so the callback
                    // runs before any later typing is recorded.
                    callback?.onViewFocused(v)
                    itemView.findViewById<EditText>(R.id.etGoodsNum).addTextChangedListener(textWatcherNum)
                }else{
                    itemView.findViewById<EditText>(R.id.etGoodsNum).removeTextChangedListener(textWatcherNum)
                }

            }

            itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).setOnFocusChangeListener { v, hasFocus ->

                if (hasFocus){
                    callback?.onViewFocused(v)
                    itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).addTextChangedListener(textWatcherPrice)
                }else{
                    itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).removeTextChangedListener(textWatcherPrice)
                }
            }
            // ... and the focused field writes into this item from now on.
            itemView.findViewById<EditText>(R.id.etGoodsNum).let { if (it.hasFocus()) it.addTextChangedListener(textWatcherNum) }
            itemView.findViewById<MoneyEditText>(R.id.etGoodsPrice).let { if (it.hasFocus()) it.addTextChangedListener(textWatcherPrice) }

        }

    }

    /**
     * Implemented by the host. onEmptyImageClick receives the row's adapter position.
     * onViewFocused receives whichever of the two fields gained focus.
     */
    interface Callback{
        fun onEmptyImageClick(position: Int)
        fun onImageDeleted()
        fun onViewFocused(v: View)
    }

}
