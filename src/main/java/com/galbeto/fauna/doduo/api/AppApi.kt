/*
 * Declares a Retrofit GET that fetches the app's update configuration as a one-shot RxJava Single.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface AppApi {
    @GET("app/updateDuduAppConfig")
    fun getUpdateAppConfig(): Single<Result<AutoUpdateInfo>>
}
