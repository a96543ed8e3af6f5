/*
 * Serializable callback outcome with a status flag, typed data and error text.
 */
package com.galbeto.fauna.doduo.api.entity

import java.io.Serializable

class WeexCallbackResult<D> : Serializable {
    var status: Boolean = false
    var data: D? = null
    var errorMsg: String? = null

}
