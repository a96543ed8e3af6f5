/*
 * Retrofit calls for accounts, login, verification codes and open ids. Suspend functions return
 * the Result directly, and others return an RxJava Single or Observable; several endpoints are
 * declared twice, once in each style.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.SqlinkUserInfo
import com.galbeto.fauna.doduo.api.entity.UserInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface UserApi {

    /**
     * Suspend forms return the body at once and throw on a non-success HTTP status or a network
     * error, so callers need try/catch instead of an error callback.
     */
    @POST("user/register")
    suspend fun register(@Body param: RegisterParam): Result<UserInfo>

    @POST("user/login")
    suspend fun login(@Body param: RegisterParam): Result<UserInfo>

    /**
     * Same endpoint and body as login, as a Single for Rx callers.
     */
    @POST("user/login")
    fun loginSingle(@Body param: RegisterParam): Single<Result<UserInfo>>

    @POST("user/modifyPassword")
    suspend fun modifyPassword(@Body param: RegisterParam): Result<Any>

    @GET("user/logout")
    fun logout(): Single<Result<Any>>

    @GET("user/queryUserInfo/auth")
    fun queryUserInfo(): Single<Result<UserInfo>>

    @GET("user/getVerifyCode")
    suspend fun getVerifyCode(): Result<String>

    /**
     * The query key here is mobilePhone, while the message-code calls send mobilephone; each key
     * is sent exactly as written.
     */
    @GET("user/sendVoiceVerifyCode")
    suspend fun sendVoiceVerifyCode(
        @Query("mobilePhone") mobilePhone: String,
        @Query("verifyCode") verifyVal: String
    ): Result<Any>

    /**
     * Returns a map of string values, while acquireOpenId below returns values of any type.
     */
    @GET("openid/grant")
    suspend fun grantOpenId(): Result<Map<String, String>>

    @GET("openid/acquire")
    suspend fun acquireOpenId(
        @Query("mobile") mobile: String,
        @Query("token") token: String
    ): Result<Map<String, Any>>

    @GET("user/querySQLinkUserInfo/auth")
    fun querySqlinkUserInfo(): Single<Result<SqlinkUserInfo>>

    /**
     * The given string is resolved against the base URL, so a relative path stays on the same
     * host.
     */
    @GET
    fun fetchUrl(@Url suffix: String): Single<Result<Any>>

    /**
     * Uses RegisterParam as its body, like register, login and modifyPassword.
     */
    @POST("user/messageVerifyCodeLogin")
    suspend fun loginByMessageCode(@Body param: RegisterParam): Result<UserInfo>

    @GET("user/sendMessageVerifyCode")
    suspend fun sendMessageVerifyCode(
        @Query("mobilephone") mobilePhone: String,
        @Query("verifyCode") verifyCode: String,
        @Query("sign") sign: String
    ): Result<Any>

    /**
     * Rx forms of getVerifyCode, register and sendMessageVerifyCode, for the Observer callers.
     */
    @GET("user/getVerifyCode")
    fun getVerifyCodeImg(): Observable<Result<Any>>

    @POST("user/register")
    fun registerUser(@Body param: RegisterParam): Observable<Result<UserInfo>>

    @GET("user/sendMessageVerifyCode")
    fun sendSmscode(
        @Query("mobilephone") mobilePhone: String,
        @Query("verifyCode") verifyCode: String,
        @Query("sign") sign: String
    ): Observable<Result<Any>>
}
