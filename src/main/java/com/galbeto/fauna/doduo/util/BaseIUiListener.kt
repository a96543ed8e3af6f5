/*
 * Base Tencent IUiListener with empty callbacks. Subclasses override onResponse to receive the
 * result.
 */
package com.galbeto.fauna.doduo.util

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

open class BaseIUiListener: IUiListener {
    override fun onCancel() {
    }

    override fun onComplete(value: Any?) {
        // The completion value is handed on only as a JSONObject.
        onResponse(value as JSONObject)
    }

    override fun onError(error: UiError?) {
    }

    override fun onWarning(wrn: Int) {
        TODO("Not yet implemented")
    }

    open fun onResponse(response: JSONObject) {}

}
