/*
 * Declares one Retrofit GET that looks up a chat user by IM user name and emits the wrapped result
 * once.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.EaseChatUserInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ChatApi {
    @GET("im/queryUser/auth")
    fun queryChatUser(@Query("imUsername") imUserName: String): Single<Result<EaseChatUserInfo>>
}
