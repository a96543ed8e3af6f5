/*
 * Runs the suspend call and returns its value or any thrown Exception as a Result.
 */
package com.galbeto.fauna.doduo.api.base

suspend fun <T> executeRequest(requestFunc: suspend () -> T): Result<T> {
    return try {
        Result.success(requestFunc())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
