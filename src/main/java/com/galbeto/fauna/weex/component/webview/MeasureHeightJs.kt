/*
 * Stores a height that page JavaScript reports as a string.
 */
package com.galbeto.fauna.weex.component.webview

import android.webkit.JavascriptInterface

class MeasureHeightJs {
    var height = 0f

    @JavascriptInterface
    fun updateHeight(value: String) {
        // Non-numeric input throws NumberFormatException.
        height = value.toFloat()
    }
}
