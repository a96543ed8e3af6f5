/*
 * Extension helpers that convert dp to pixels with the system display metrics, parse nullable
 * strings to Long with -1 as fallback, and test values for null, empty or zero.
 */
package com.galbeto.fauna.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Scales by screen density, e.g. 2f at density 2.0 gives 4f; pxInt truncates this toward zero.
 */
val Float.px
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics
    )

//将 dp 转成像素值
val Float.pxInt
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics
    ).toInt()

//String 扩展方法
val String?.toLongValue: Long
    get() = if (this != null) {
        try {
            // Any unparseable or overflowing text, such as "12a", yields -1, the same result as a
            // parsed "-1".
            this.toLong()
        } catch (e: Exception) {
            -1
        }
    } else -1

/**
 * Only null and "" count as empty; a blank string such as " " passes.
 */
fun String?.isNotNull() = this != null && this != ""

fun String?.isNull() = this == null ||this == ""

fun Long?.isNotZero() = this != null && this !=0L
