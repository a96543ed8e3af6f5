/*
 * Retrofit GET that lists the child regions of the region with the given id.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.RegionInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface UserAddressApi {
    @GET("userAddress/getSonsOfRegion")
    fun getSonsOfRegion(@Query("id") id: Long): Single<Result<List<RegionInfo>>>
}
