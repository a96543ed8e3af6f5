/*
 * Observer for the update-config request, tied to a host activity. A success with data stores the
 * download URL and MD5, caches the whole info Base64-encoded under "updateData", and runs the
 * update check on the host only when showDialog is set. A failure only logs its message, and a
 * success without data does nothing.
 */
package com.galbeto.fauna.doduo.util

import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.CacheUtil

internal class QueryUpdateDataObserver(
        private val showDialog: Boolean,
        private val util: DoduoCommonUtil,
        private val host: BaseActivity
) : SimpleSingleObserver<Result<AutoUpdateInfo>>(host) {

    override fun onResult(result: Result<AutoUpdateInfo>) {
        super.onResult(result)
        if (result.success) {
            result.data?.let {
                val preferencesManager = SharedPreferencesManager.requireInstance()
                preferencesManager.setDownloadUrl(it.downloadUrl)
                SharedPreferencesManager.requireInstance().setDownloadMd5(it.md5)
                CacheUtil.setUrlCache(Base64Util.objectToString(it), "updateData")
                if (showDialog) util.checkAppUpdate(it, host)
            }
        } else ULog.errorWithTag(result.errorMsg)
    }

}
