package com.dorraro.tuxiaoliu.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.tuxiaoliu.util.Dimens

/**
 * Gaps for a horizontal list, in dp: space between items, edgeSpace before the first and after
 * the last.
 */
class SpacesItemDecoration(private val space: Float) : RecyclerView.ItemDecoration() {
    /**
     * edgeSpace is in dp, like space.
     */
    private var edgeSpace = 0

    fun setEdgeSpace(edgeSpace: Int) {
        this.edgeSpace = edgeSpace
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With space 8 and edgeSpace 16, the first item gets 16 dp on its left and the others 8.
        // The last item also gets 16 dp on its right.
        outRect.left = Dimens.dp2px(if (position == 0) edgeSpace.toFloat() else space)
        if (position == state.itemCount - 1) {
            outRect.right = Dimens.dp2px(edgeSpace.toFloat())
        }
    }
}
