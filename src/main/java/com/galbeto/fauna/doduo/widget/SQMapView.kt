/*
 * A LinearLayout with only the three standard view constructors; it adds no behaviour of its own.
 */
package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SQMapView: LinearLayout {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
