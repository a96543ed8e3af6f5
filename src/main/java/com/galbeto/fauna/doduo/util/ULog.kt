/*
 * Debug-only logging gate. Every method drops its message when BuildInfo.isRelease() returns true,
 * or when the message is null or empty, since TextUtils.isEmpty treats both as empty. Only the six
 * methods whose names start with error write anything, each through Log.e under its own fixed tag.
 * The other ten run the same checks and return.
 */
package com.galbeto.fauna.doduo.util

import android.text.TextUtils
import android.util.Log
import com.galbeto.fauna.doduo.config.BuildInfo

class ULog {
    companion object {

        fun errorActivityStack(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                // The ?. on info is still needed because the compiler cannot learn from
                // TextUtils.isEmpty that info is non-null, and Log.e takes a non-null String.
                info?.apply {
                    Log.e("activityStack", info)
                }
            }
        }

        /**
         * Tag used by errorWithTag only; the other error methods pass their own literal tags.
         */
        private val TAG = "doduo"

        fun verbose(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun errorCmdMessage(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {
                    Log.e("handleCmdMessage", info)
                }
            }
        }

        fun debug(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun info(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun errorRxDownload(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {
                    Log.e("RxDownload", info)
                }
            }
        }

        fun warning(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }
        fun errorWithTag(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                    // Uses the shared doduo tag, unlike the other error methods, which log under
                    // names of their own.
                    Log.e(TAG, info)
                }
            }
        }

        fun trace(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun wtf(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun debugLog(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun infoLog(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun errorWeexHttp(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                    Log.e("weexHttp", info)
                }
            }
        }

        fun notice(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }

        fun errorWeexImageModule(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                    // Error-level output under weexImageModule; as with every method here, a
                    // release build writes nothing.
                    Log.e("weexImageModule", info)
                }
            }
        }

        fun print(info: String?) {
            if (!BuildInfo.isRelease() && !TextUtils.isEmpty(info)) {
                info?.apply {

                }
            }
        }
    }
}
