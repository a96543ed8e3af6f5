/*
 * OkHttp callback that only logs: an error with the exception message on failure, and a success
 * line for any response, whatever its status.
 */
package com.galbeto.fauna.doduo.util

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class NetErrorCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ULog.errorWithTag("netErrorCallback: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        ULog.info("netErrorCallback: success")
    }

}
