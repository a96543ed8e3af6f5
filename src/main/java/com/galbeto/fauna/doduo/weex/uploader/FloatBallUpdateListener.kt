/*
 * Declares the callback that follows upload progress: show, update with max and progress, and
 * dismiss.
 */
package com.galbeto.fauna.doduo.weex.uploader

class FloatBallUpdateListener {
    interface FloatBallProgressListener {
        fun onUpdate(max: Int, progress: Int)
        fun onShow()
        fun onDismiss()
    }
}
