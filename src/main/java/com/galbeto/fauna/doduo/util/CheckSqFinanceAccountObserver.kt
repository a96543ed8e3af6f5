/*
 * Observer for the credit account query: after the base handling, a successful result carrying
 * data is stored as the credit account info; any other result stores nothing.
 */
package com.galbeto.fauna.doduo.util

import com.galbeto.fauna.doduo.api.entity.CreditAccountInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

class CheckSqFinanceAccountObserver: SimpleSingleObserver<Result<CreditAccountInfo>>() {

    override fun onResult(result: Result<CreditAccountInfo>) {
        super.onResult(result)
        result.data?.let {
            if (result.success) SharedPreferencesManager.requireInstance().setCreditAccountInfo(it)
        }
    }
}
