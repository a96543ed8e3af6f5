/*
 * A GridView that measures its full content height rather than a bounded one, so every row is laid
 * out and, inside a scrolling parent, the grid itself never needs to scroll.
 */
package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class NoScrollGridView : GridView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shr 2 is the largest size
        // it can carry; with AT_MOST the grid is free to measure the height of all its rows.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
                View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
