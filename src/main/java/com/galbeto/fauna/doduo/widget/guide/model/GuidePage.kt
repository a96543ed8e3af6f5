package com.galbeto.fauna.doduo.widget.guide.model

import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.annotation.LayoutRes
import com.galbeto.fauna.doduo.widget.guide.core.Controller

/**
 * One page of a newbie guide: the mask colour, the area left uncovered, and the layout shown on
 * the mask (handed to the inflated-listener to fill in).
 */
class GuidePage {
    var highlight: RectF? = null
        private set
    var backgroundColor = Color.parseColor("#B2000000")
        private set
    /** A tap anywhere on the mask moves on to the next page. */
    var everywhereCancelable = true
        private set
    @LayoutRes
    var layoutRes = 0
        private set
    var onLayoutInflated: ((View, Controller) -> Unit)? = null
        private set

    fun highlight(rect: RectF?) = apply { highlight = rect }

    fun backgroundColor(color: Int) = apply { backgroundColor = color }

    fun everywhereCancelable(cancelable: Boolean) = apply { everywhereCancelable = cancelable }

    fun layout(@LayoutRes res: Int) = apply { layoutRes = res }

    fun onLayoutInflated(listener: (View, Controller) -> Unit) = apply { onLayoutInflated = listener }

    companion object {
        @JvmStatic
        fun create() = GuidePage()
    }
}
