/*
 * Holds a single process-wide network-error callback and forwards error parameters to it. The
 * instance comes lazily from a nested holder object. Callers register with setNetErrorCallback,
 * dispatch errors, and clear the reference when done.
 */
package com.galbeto.fauna.weex.base

import com.galbeto.fauna.weex.bean.NetErrorRequestParam

class WXCallbackManager {

    private var netErrorCallback: WXCallbacks.NetErrorCallback? = null

    companion object{
        val instance: WXCallbackManager by lazy {
            Holder.getManager()
        }

        fun getLazyInstance() = instance
    }

    private object Holder {
        private val manager = WXCallbackManager()

        fun getManager(): WXCallbackManager {
            return manager
        }
    }


    /**
     * A null parameter and an unset callback are both ignored without error.
     */
    fun dispatchNetError(param: NetErrorRequestParam?) {
        if (param == null) return
        netErrorCallback?.onNetError(param)
    }


    fun clearNetErrorCallback() {
        netErrorCallback = null
    }

    fun setNetErrorCallback(netErrorCallback: WXCallbacks.NetErrorCallback) {
        this.netErrorCallback = netErrorCallback
    }


}
