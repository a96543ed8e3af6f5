/*
 * Converts dp to whole pixels, rounded to nearest: for example, 3 dp at density 1.5 gives 5.
 */
package com.galbeto.fauna.doduo.widget.floatballView.utils

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
