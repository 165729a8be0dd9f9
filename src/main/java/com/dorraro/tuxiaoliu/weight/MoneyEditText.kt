package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.dorraro.tuxiaoliu.listener.MoneyInputFilter

/**
 * EditText for money amounts: MoneyInputFilter keeps the text an amount with at most two decimals.
 */
class MoneyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    init {
        // This appends to the filters set from XML, such as maxLength, instead of replacing them.
        filters = filters + MoneyInputFilter()
    }
}
