/*
 * A LinearLayout with an empty Callback interface whose touch interception simply defers to the
 * superclass; only the XML-inflation constructor exists.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TopView : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {}

    interface Callback {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }
}
