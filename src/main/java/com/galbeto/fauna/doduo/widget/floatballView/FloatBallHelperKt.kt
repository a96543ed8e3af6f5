@file:JvmName("FloatBallHelperKt")

package com.galbeto.fauna.doduo.widget.floatballView

import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog

private const val TAG = "floatLogTag"
/**
 * Built once, so every log call shares the float ball tag.
 */
private val logger: Logger = XLog.tag(TAG).build()

// Writes this string to the float ball log tag.
fun String?.log() {
    logger.i(this)
}
