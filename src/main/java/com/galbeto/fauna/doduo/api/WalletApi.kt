package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.CreditAccountInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface WalletApi {

    /**
     * Fetches credit account info; the call takes no parameters.
     */
    @GET("loan/getCreditInfo/auth")
    fun getCreditInfo(): Single<Result<CreditAccountInfo>>
}
