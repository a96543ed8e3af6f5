/*
 * Shared Retrofit calls that each emit one wrapped Result through an RxJava Single; two of them
 * take their target URL from the caller at run time.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url

interface CommonApi {
    /**
     * Any null id is left out of the query string, so callers pass only the ids they have.
     */
    @GET("rayStoreSpu/duduQrCode")
    fun getDuduQrCode(
        @Query("rayStoreSpuId") rayStoreSpuId: Long?,
        @Query("rayStoreId") rayStoreId: Long?,
        @Query("supplySpuId") supplySpuId: Long?
    ): Single<Result<String>>

    /**
     * folderName is sent as its own named part through the configured converter, next to the file
     * part the caller builds.
     */
    @Multipart
    @POST("common/uploadPic")
    fun uploadPic(
        @Part("folderName") folderName: String,
        @Part file: MultipartBody.Part
    ): Single<Result<Any>>

    @GET("openApi/processCdnFile/transferAuthorToken")
    fun getAuthorToken(): Single<Result<AuthorizationToken>>

    /**
     * The given url replaces the relative path and is resolved against the base URL, so an
     * absolute URL reaches another host; the map goes out as the body through the configured
     * converter.
     */
    @POST
    fun postToUrl(@Url url: String, @Body param: HashMap<String, Any>): Single<Result<Any>>

    /**
     * Like uploadPic but sent to a URL the caller gives, with each PartMap key becoming a part
     * name beside the file.
     */
    @Multipart
    @POST
    fun uploadFileToUrl(
        @Url url: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part
    ): Single<Result<Any>>
}
