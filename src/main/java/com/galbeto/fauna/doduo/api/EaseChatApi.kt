/*
 * Retrofit calls for chat user lookup, user messages and conversation checks, each emitting one
 * wrapped Result through a Single.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.EaseChatUserInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface EaseChatApi {
    /**
     * Uses the same query key as ChatApi.queryChatUser, but under the fauna/ path prefix.
     */
    @GET("fauna/im/queryUser/auth")
    fun getChatUserAuth(
        @Query("imUsername") imUserName: String
    ): Single<Result<EaseChatUserInfo>>

    @GET("fauna/userMessage/deleteMessage/auth")
    fun deleteMessage(
        @Query("id") msgId: Long
    ): Single<Result<Any>>

    @GET("fauna/userMessage/readMessage/auth")
    fun readMessage(
        @Query("id") msgId: Long
    ): Single<Result<Any>>

    /**
     * Both names are required query values, and the answer comes back as a String rather than a
     * Boolean; canStartConversation below has the same shape.
     */
    @GET("faunaLive/live/chat/inBlackList")
    fun isInBlackList(
        @Query("imUserName1") name1: String,
        @Query("imUserName2") name2: String,
    ): Single<Result<String>>

    @GET("faunaLive/live/chat/canStartConversation")
    fun canStartConversation(
        @Query("imUserName1") name1: String,
        @Query("imUserName2") name2: String,
    ): Single<Result<String>>
}
