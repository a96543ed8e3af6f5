/*
 * Draws this layout, its background and its children in greyscale by sending each draw through an
 * offscreen layer with a zero-saturation colour filter.
 */
package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that draws itself and its children in grey (saturation 0), for memorial days.
 */
class GrayFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val paint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }

    override fun dispatchDraw(canvas: Canvas) {
        // saveLayer sends drawing into an offscreen layer; restore composites it back through
        // paint, which applies the greyscale filter.
        canvas.saveLayer(null, paint)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        canvas.saveLayer(null, paint)
        super.draw(canvas)
        canvas.restore()
    }
}
