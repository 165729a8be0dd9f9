/*
 * Builds a horizontal counter from three TextViews made in code: a "-" label, the value and a "+"
 * label. The count lives in value, which starts at 1 and has no setter. Each button's click lambda
 * changes the count, rewrites the middle text and calls the listener with the tapped view and the
 * new count.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A count between a "-" and a "+" button. Each tap changes it by one, never below 1, and passes
 * the new value to the OnButtonClickListener.
 */
class NumberAddSubView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var value = 1
    private val tvValue = TextView(context)
    private var listener: OnButtonClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(button("-") {
            // At 1 a minus tap leaves the count unchanged, but it still refreshes the text and
            // calls onSubClick with 1.
            if (value > 1) value--
            tvValue.text = value.toString()
            listener?.onSubClick(it, value)
        })
        // setPadding takes pixels, so this spacing is not scaled for screen density.
        tvValue.setPadding(24, 8, 24, 8)
        tvValue.text = value.toString()
        addView(tvValue)
        addView(button("+") {
            value++
            tvValue.text = value.toString()
            listener?.onAddClick(it, value)
        })
    }

    private fun button(text: String, onClick: (View) -> Unit): TextView {
        return TextView(context).apply {
            this.text = text
            setPadding(24, 8, 24, 8)
            setOnClickListener(onClick)
        }
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    interface OnButtonClickListener {
        fun onAddClick(view: View, value: Int)
        fun onSubClick(view: View, value: Int)
    }
}
