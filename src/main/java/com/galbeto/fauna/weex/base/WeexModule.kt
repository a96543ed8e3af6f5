/*
 * Base Weex module that exposes two JS-callable methods: async, which takes a callback, and sync,
 * which does not. Both funnel into one abstract handleEvent that subclasses implement per event
 * name.
 */
package com.galbeto.fauna.weex.base

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

abstract class WeexModule: WXModule() {

    @JSMethod
    fun async(eventName: String, params: Map<String, Any?>, callback: JSCallback){
        handleEvent(eventName, params, callback)
    }

    @JSMethod
    fun sync(eventName: String, params: Map<String, Any?>){
        // The callback defaults to null here, so handlers must cope with a missing callback.
        handleEvent(eventName, params)
    }

    abstract fun handleEvent(eventName: String?, params: Map<String, Any?>?, callback: JSCallback? = null)


}
