/*
 * Snaps the list so the chosen item's leading edge meets the start padding, on whichever axis the
 * layout manager scrolls. findSnapView picks the attached child whose start is nearest that edge.
 * calculateDistanceToFinalSnap turns that child's offset into the scroll vector.
 */
package com.dorraro.tuxiaoliu.weight

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * LinearSnapHelper that lines the snapped item up with the start of the list instead of its
 * centre.
 */
class StartSnapHelper : LinearSnapHelper() {

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = helper(layoutManager)
        // Example: an item starting at 120 px with 16 px of start padding gives 104, a scroll
        // forward. An item partly past the start gives a negative distance.
        val distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = helper(layoutManager)
        // With no attached children, minByOrNull yields null and nothing is snapped.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { abs(helper.getDecoratedStart(it) - helper.startAfterPadding) }
    }
}
