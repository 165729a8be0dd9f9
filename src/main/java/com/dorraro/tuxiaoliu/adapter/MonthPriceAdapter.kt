/*
 * Lists month-count price options, where the last row is an editable custom month entry and the
 * others are fixed labels. One choice is tracked in selectedPosition. A tap on any row sets that
 * index and rebinds the whole list through notifyDataSetChanged, and each bind derives its
 * selected state from the index. The custom row computes its label as months times unitPrice with
 * BigDecimal and writes it back into items, and amount holds the last month count typed. unitPrice
 * must hold a decimal string before the user types.
 */
package com.dorraro.tuxiaoliu.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorraro.tuxiaoliu.R
import com.dorraro.tuxiaoliu.base.BaseMutableAdapter
import com.dorraro.tuxiaoliu.base.BaseViewHolder
import com.dorraro.tuxiaoliu.util.DeviceUtils
import java.math.BigDecimal

class MonthPriceAdapter : BaseMutableAdapter<String>() {

    /**
     * Index of the chosen row; it starts at 0, so the first option is selected on first display.
     */
    var selectedPosition = 0

    /**
     * Price view of the default row last bound while selected, kept so the custom row can clear
     * that highlight directly when it gains focus.
     */
    var selectedView: View? = null

    var amount = 0

    var unitPrice = "0"

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1) {
            R.layout.item_month_price_custom
        } else {
            R.layout.item_month_price_default
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder<String> {
        return if (viewType == 1) {
            CustomHolder(view)
        } else DefaultHolder(view)
    }

    /**
     * Yields 1 only for the last position, which gets the custom layout and holder. For example,
     * with 3 items, positions 0, 1 and 2 get types 3, 2 and 1, and every type above 1 uses the
     * default layout.
     */
    override fun getItemViewType(position: Int): Int {
        return items.size - position
    }

    inner class DefaultHolder(itemView: View) : BaseViewHolder<String>(itemView) {

        private val priceView: TextView = itemView.findViewById(R.id.tvPrice)

        override fun bindData(bean: String) {
            priceView.text = bean
            // The isSelected toggle is overwritten at once, because the rebind sets every row's
            // state from selectedPosition.
            priceView.setOnClickListener {
                it.isSelected = !it.isSelected
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
            if (selectedPosition == adapterPosition) {
                selectedView = priceView
                priceView.isSelected = true
            } else {
                priceView.isSelected = false
            }
        }
    }

    inner class CustomHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        private val layoutCustom: View = itemView.findViewById(R.id.layoutCustom)
        private val priceView: TextView = itemView.findViewById(R.id.tvPrice)
        private val monthEdit: EditText = itemView.findViewById(R.id.etMonth)

        override fun bindData(bean: String) {
            layoutCustom.setOnClickListener {
                it.isSelected = !it.isSelected
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
            monthEdit.setOnClickListener {
                it.isSelected = !it.isSelected
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
            priceView.text = bean
            // Only the selected custom row gets focus. requestFocus is posted so it runs after the
            // rebind has laid out the view.
            if (selectedPosition == adapterPosition) {
                monthEdit.isFocusable = true //可以编辑
                monthEdit.isFocusableInTouchMode = true//设置触摸聚焦
                monthEdit.post { monthEdit.requestFocus()} //请求焦点
            } else {
                layoutCustom.isSelected = false
                priceView.isSelected = false
            }
            // Gaining focus marks the custom row selected without a rebind and clears the default
            // row's highlight through selectedView.
            monthEdit.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    DeviceUtils.showKeyboard(context, v)
                    priceView.isSelected = true
                    layoutCustom.isSelected = true
                    selectedPosition = adapterPosition
                    selectedView?.isSelected = false
                } else {
                    // Losing focus makes the field unfocusable again, so the next tap reaches its
                    // click listener, which reselects the row and rebinds.
                    DeviceUtils.hideSoftInput(context, v)
                    monthEdit.isFocusable = false
                    monthEdit.isFocusableInTouchMode = false
                }
            }

            monthEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Blank or "0" input resets the count to zero and the label to the bare month
                    // text.
                    if (s.isBlank() || s.toString() == "0") {
                        amount = 0
                        items[adapterPosition] = "个月"
                        priceView.text = "个月"
                    } else {
                        // For example, unitPrice "9.9" and input "3" give 29.7, so the label
                        // becomes 个月（29.7元）. BigDecimal keeps the decimal product exact.
                        val str = s.toString()
                        amount = str.toInt()
                        val bgA = BigDecimal(str)
                        val bgB = BigDecimal(unitPrice)
                        val ret = bgB.multiply(bgA)
                        val moneyStr = ret.toString()
                        val itemStr = String.format("个月（%s元）", moneyStr)
                        // Stored in items so that a later rebind shows the computed label in place
                        // of the original text.
                        items[adapterPosition] = itemStr
                        priceView.text = itemStr
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })
        }
    }
}
