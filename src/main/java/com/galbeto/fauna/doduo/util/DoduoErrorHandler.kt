/*
 * Uncaught-exception handler that captures the previous default handler, then installs itself and
 * passes exceptions that isFatal rejects back to that previous handler. The single instance is
 * built, and so installed, on the first read of instance through the lazy Holder.
 */
package com.galbeto.fauna.doduo.util

import android.os.Process

class DoduoErrorHandler : Thread.UncaughtExceptionHandler {

    private var previousHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        if (!isFatal(e)) {
            previousHandler.uncaughtException(t, e)
        } else {
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                ULog.errorWithTag(e.message)
            }

            Process.killProcess(Process.myPid())
            System.exit(10)
        }
    }

    private fun isFatal(ex: Throwable?): Boolean {
        return false
    }

    private object Holder {
        val handler = DoduoErrorHandler()
    }

    companion object {
        val instance: DoduoErrorHandler by lazy { Holder.handler }
    }
}
