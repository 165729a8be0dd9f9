package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * CoordinatorLayout whose nested scrolling (the app bar following the list) can be switched off.
 */
class CustomCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout(context, attrs) {
    private var scrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    /**
     * Refusing the start keeps the children's behaviors out of the scroll. A change takes effect
     * from the next nested scroll; one already started runs on.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return scrollEnabled && super.onStartNestedScroll(child, target, axes, type)
    }
}
