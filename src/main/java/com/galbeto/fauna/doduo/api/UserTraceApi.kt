/*
 * Retrofit GET that reports an app wake-up and emits one wrapped Result.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface UserTraceApi {
    @GET("userTrace/wakeAppUp")
    fun wakeAppUp(): Single<Result<Any>>
}
