/*
 * Groups the network-error callback interface that WXCallbackManager dispatches to.
 */
package com.galbeto.fauna.weex.base

import com.galbeto.fauna.weex.bean.NetErrorRequestParam

class WXCallbacks {
    /** 网络请求异常回调  */
    interface NetErrorCallback {
        fun onNetError(param: NetErrorRequestParam?)
    }
}
