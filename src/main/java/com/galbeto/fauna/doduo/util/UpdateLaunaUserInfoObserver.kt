/*
 * Observer that stores a successful, non-null Launa user result as JSON in preferences; unlike
 * updateLaunaUserInfo, it does not also cache rmEmployeeName. Failures store nothing.
 */
package com.galbeto.fauna.doduo.util

import com.google.gson.Gson
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

class UpdateLaunaUserInfoObserver: SimpleSingleObserver<Result<Any?>>() {

    override fun onResult(result: Result<Any?>) {
        super.onResult(result)
        if (result.success && null != result.data) {
            val userInfo = Gson().toJson(result.data)
            SharedPreferencesManager.requireInstance().setLaunaUser(userInfo)
        }
    }

}
