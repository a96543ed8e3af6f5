/*
 * Declares a Retrofit GET for app metadata, delivered once through an RxJava Single.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.MetaDataInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface AppMetaApi {
    @GET("app/metaData")
    fun getMetaData(): Single<Result<MetaDataInfo>>
}
