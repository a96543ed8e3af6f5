package com.galbeto.fauna.doduo.widget.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galbeto.fauna.doduo.widget.guide.model.GuidePage

/**
 * Shows the pages of one guide in an overlay on the activity's content view.
 */
class Controller(private val activity: Activity, private val pages: List<GuidePage>) {
    private var overlay: ViewGroup? = null

    /** Replaces the page on screen by page [index]; an index outside the pages does nothing. */
    fun showPage(index: Int) {
        val page = pages.getOrNull(index) ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        remove()
        val mask = MaskLayout(activity, page)
        if (page.everywhereCancelable) {
            mask.setOnClickListener { if (index + 1 < pages.size) showPage(index + 1) else remove() }
        }
        if (page.layoutRes != 0) {
            val view = LayoutInflater.from(activity).inflate(page.layoutRes, mask, false)
            mask.addView(view)
            page.onLayoutInflated?.invoke(view, this)
        }
        content.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = mask
    }

    /** Takes the guide off the screen. */
    fun remove() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }

    /** Covers everything but the page's highlight with the mask colour, and takes all touches. */
    @SuppressLint("ViewConstructor")
    private class MaskLayout(context: Context, private val page: GuidePage) : FrameLayout(context) {
        private val paint = Paint().apply { color = page.backgroundColor }

        init {
            setWillNotDraw(false)
            isClickable = true
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            val r = page.highlight ?: return canvas.drawRect(0f, 0f, w, h, paint)
            canvas.drawRect(0f, 0f, w, r.top, paint)
            canvas.drawRect(0f, r.bottom, w, h, paint)
            canvas.drawRect(0f, r.top, r.left, r.bottom, paint)
            canvas.drawRect(r.right, r.top, w, r.bottom, paint)
        }
    }
}
