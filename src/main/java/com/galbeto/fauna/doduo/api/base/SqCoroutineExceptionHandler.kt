/*
 * Builds a CoroutineExceptionHandler that logs each uncaught exception's message through ULog and
 * then passes the context and exception on to the given callback.
 */
package com.galbeto.fauna.doduo.api.base

import com.galbeto.fauna.doduo.util.ULog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun createExceptionHandler(handler: (CoroutineContext, Throwable) -> Unit): CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ULog.print(exception.message)
            handler(context, exception)
        }
    }
