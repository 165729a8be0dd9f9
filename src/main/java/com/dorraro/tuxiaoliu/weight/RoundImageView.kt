/*
 * Clips the image to a rounded rectangle the size of the view, with corner given in dp, and
 * setting corner redraws the view. onDraw rebuilds the reused path on every draw, so size changes
 * are followed.
 */
package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView clipped to rounded corners. corner is the radius in dp; 0 gives square corners.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var corner: Int = 4
        set(value) {
            field = value
            invalidate()
        }
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // For example, corner 4 at density 3 gives a 12 px radius.
        val radius = corner * resources.displayMetrics.density
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restore confine the clip to what super draws.
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
