/*
 * Observer for the user-info request that reports the outcome to a weex callback as a map with
 * updateResult "success" or "fail", only when showResult is set. A success with data also stores
 * the user info and then starts checkSqFinanceAccount. A stream error reports "fail" the same way,
 * and both paths call super first.
 */
package com.galbeto.fauna.doduo.util

import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

class UpdateFaunaUserInfoObserver(
        private val showResult: Boolean,
        private val callback: JSCallback?
) : SimpleSingleObserver<Result<UserInfo>>() {

    override fun onResult(result: Result<UserInfo>) {
        super.onResult(result)
        val map = HashMap<String, String>()
        if (result.success && null != result.data) {
            map["updateResult"] = "success"
            SharedPreferencesManager.requireInstance().setUserInfo(result.data!!)
            DoduoCommonUtil.getInstance().checkSqFinanceAccount()
        }
        else map["updateResult"] = "fail"
        if (showResult) callback?.invoke(map)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        if (showResult) {
            val map = HashMap<String, String>()
            map["updateResult"] = "fail"
            callback?.invoke(map)
        }
    }

}
