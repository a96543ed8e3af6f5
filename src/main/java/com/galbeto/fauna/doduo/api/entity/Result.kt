package com.galbeto.fauna.doduo.api.entity

import java.io.Serializable

/**
 * Holds the success flag, code, payload and error text. It only serializes if data is
 * Serializable.
 */
class Result<D> : Serializable {
    var success: Boolean = false
    var code: String? = null
    var data: D? = null
    var errorMsg: String? = null

    /** Some callers read the error text as msg or getErrorMsg(). */
    val msg: String? get() = errorMsg
    @JvmName("errorMsgText") fun getErrorMsg() = errorMsg
}
