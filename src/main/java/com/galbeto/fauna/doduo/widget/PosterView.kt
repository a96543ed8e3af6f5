/*
 * Draws a list of bitmaps onto the canvas, each scaled into the rectangle at the same index.
 * Callers fill both lists through addRectsAndBitmaps before the view draws.
 */
package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class PosterView : View {
    private var paint: Paint = Paint()
    private val rects = arrayListOf<Rect>()
    private val bitmaps = arrayListOf<Bitmap>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs)

    /**
     * Appends to the lists already held; nothing is cleared, and the view draws the new items only
     * on its next invalidation.
     */
    fun addRectsAndBitmaps(rectList: ArrayList<Rect>, bitmapList: ArrayList<Bitmap>) {
        rectList.forEach {
            rects.add(it)
        }
        bitmapList.forEach {
            bitmaps.add(it)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bitmaps.withIndex().forEach {
            // A null source rect scales the whole bitmap into rects[index], so rects must hold at
            // least as many entries as bitmaps.
            canvas?.drawBitmap(it.value, null, rects[it.index], paint)
        }
    }
}
