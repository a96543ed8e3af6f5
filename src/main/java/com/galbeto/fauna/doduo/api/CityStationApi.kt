/*
 * Declares a Retrofit GET that loads all city stations in one wrapped response.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.CityStationInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface CityStationApi {
    @GET("cityStation/queryAll")
    fun queryAllCityStations(): Single<Result<CityStationInfo>>
}
