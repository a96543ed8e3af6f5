/*
 * Observer for the wake-app-up call. A success stores the day string given at construction as the
 * last wake-up day; a failure logs the server's error message.
 */
package com.galbeto.fauna.doduo.util

import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

internal class WakeAppUpObserver(private val todayStr: String): SimpleSingleObserver<Result<Any?>>() {

    override fun onResult(result: Result<Any?>) {
        super.onResult(result)
        if (result.success) SharedPreferencesManager.requireInstance().setWakeAppUpDay(todayStr)
            else ULog.errorWithTag("记录用户唤醒APP接口调用失败：${result.errorMsg}")
    }

}
