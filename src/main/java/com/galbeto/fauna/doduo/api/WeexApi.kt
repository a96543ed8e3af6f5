/*
 * Two deprecated Retrofit GETs that fetch one Weex resource file record or a page of them, each
 * carrying a sign query value computed by the caller.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.weex.bean.WeexFileInfo
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WeexApi {
    /**
     * Every argument is nullable, and a null one is left out of the query string.
     */
    @Deprecated("")
    @GET("app/resource")
    fun getResource(
        @Query("name") name: String?,
        @Query("appKey") appKey: String?,
        @Query("platform") platform: String?,
        @Query("timestamp") timestamp: Long?,
        @Query("appName") appName: String?,
        @Query("sign") sign: String?
    ): Single<Result<WeexFileInfo>>

    /**
     * start and pageSize select the page; downloadMode is passed through as given.
     */
    @Deprecated("")
    @GET("app/resources")
    fun getResources(
        @Query("platform") platform: String?,
        @Query("pageSize") pageSize: Int?,
        @Query("start") start: Int?,
        @Query("appKey") appKey: String?,
        @Query("timestamp") timestamp: Long?,
        @Query("appName") appName: String?,
        @Query("downloadMode") downloadMode: String?,
        @Query("sign") sign: String?
    ): Single<Result<List<WeexFileInfo>>>
}
