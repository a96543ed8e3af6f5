/*
 * Retrofit calls to read and update a buyer store, each emitting one wrapped Result through a
 * Single.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.BuyerStoreInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface StoreApi {
    @GET("buyerStore/queryByUserId/auth")
    fun queryBuyerStore(): Single<Result<BuyerStoreInfo>>

    /**
     * The whole BuyerStoreInfo travels as the request body through the configured converter.
     */
    @POST("buyerStore/modifyBuyerStore/auth")
    fun modifyBuyerStore(@Body param: BuyerStoreInfo): Single<Result<Any>>

    /**
     * Looks a store up by ray store id instead of by the current user.
     */
    @GET("buyerStore/queryByRayStoreId/auth")
    fun queryByRayStoreId(@Query("rayStoreId") id: Long): Single<Result<BuyerStoreInfo>>
}
