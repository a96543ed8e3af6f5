/*
 * Gives Weex a new FaunaWebSocketAdapter on every call, so each socket keeps its own state.
 */
package com.galbeto.fauna.weex.websocket

import com.taobao.weex.appfram.websocket.IWebSocketAdapter
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory

class FaunaWebSocketAdapterFactory : IWebSocketAdapterFactory {
    override fun createWebSocketAdapter(): IWebSocketAdapter {
        return FaunaWebSocketAdapter()
    }
}
