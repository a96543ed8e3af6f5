package com.galbeto.fauna.doduo.util

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue

fun ByteArray.toHexString(upperCase: Boolean = true): String {
    val digits = if (upperCase) "0123456789ABCDEF" else "0123456789abcdef"
    val hexChars = StringBuilder(size * 2)

    forEach { byte ->
        val octet = byte.toInt()
        // Infix calls apply left to right, so this is (octet and 0xF0) ushr 4. Masking drops sign
        // extension: byte -1 gives 15, 15, which is "FF".
        val firstIndex = octet and 0xF0 ushr 4
        val secondIndex = octet and 0x0F
        hexChars.append(digits[firstIndex])
        hexChars.append(digits[secondIndex])
    }

    return hexChars.toString()
}

/**
 * px 转 dp
 *
 * @param pxValue
 */
fun pxToDp(pxValue: Float): Int {
    // Uses system display metrics, not an app Context. The + 0.5f rounds: 100px at density 3 is
    // 33.33, giving 33.
    val scale = Resources.getSystem().displayMetrics.density

    return (pxValue / scale + 0.5f).toInt()
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun dpToPxFloat(dpValue: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics)
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun intDpToPxFloat(dpValue: Int): Float {
    return dpToPxFloat(dpValue.toFloat())
}

fun spToPxFloat(spValue: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().displayMetrics)
}

/**
 * dp 转 px
 *
 * @param dpValue
 */
fun dpToPx(dpValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density

    // For example, 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Runs f right away when already on the main thread; otherwise it posts f to the main looper and
 * returns before f runs.
 */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.f()
    } else {
        Handler(Looper.getMainLooper()).post {
            this.f()
        }
    }
}
