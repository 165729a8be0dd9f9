package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the orchard's apples and remembers the points already taken.
 */
class AppleContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val positions = mutableListOf<Point>()

    fun addPosition(x: Int, y: Int) {
        positions.add(Point(x, y))
    }
}
