package com.galbeto.fauna.rxdownload3.helper

import android.util.Log

import com.galbeto.fauna.rxdownload3.core.DownloadConfig

private const val TAG = "RxDownload"

/** Debug lines are written only when the download config has debug on. */
fun logd(msg: String) {
    if (DownloadConfig.debug) Log.d(TAG, msg)
}

fun loge(msg: String, throwable: Throwable? = null) {
    Log.e(TAG, msg, throwable)
}

fun logDebug(msg: String) = logd(msg)

fun logError(msg: String) = loge(msg)
