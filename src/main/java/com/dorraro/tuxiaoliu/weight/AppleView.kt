package com.dorraro.tuxiaoliu.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * An apple on the orchard tree: a red disc showing its level, placed at its target point.
 */
class AppleView(context: Context) : View(context) {
    private var level = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun adjustTarget(level: Int, x: Int, y: Int) {
        this.level = level
        this.x = x.toFloat()
        this.y = y.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.RED
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = height / 3f
        canvas.drawText(level.toString(), width / 2f, height / 2f + paint.textSize / 3, paint)
    }
}
