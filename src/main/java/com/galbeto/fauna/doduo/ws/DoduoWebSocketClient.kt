/*
 * A Java-WebSocket client that only logs each lifecycle event through ULog, with the open
 * handshake serialized by Gson. Subclasses override these methods to act on messages. The default
 * SSL parameter setup runs only on API level N and above.
 */
package com.galbeto.fauna.doduo.ws

import android.os.Build
import com.google.gson.Gson
import com.galbeto.fauna.doduo.util.ULog
import java.net.URI
import javax.net.ssl.SSLParameters
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

open class DoduoWebSocketClient : WebSocketClient {

    constructor(serverUri: URI) : super(serverUri)

    override fun onOpen(handshakedata: ServerHandshake?) {
        ULog.debug("onOpen, handshakedata: ${Gson().toJson(handshakedata)}")
    }

    override fun onMessage(message: String?) {
        ULog.debug("onMessage, message: ${message}")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        ULog.debug("onClose, code: ${code}, reason: ${reason}, remote: ${remote}")
    }

    override fun onError(ex: Exception?) {
        ULog.debug("onError, ex: ${ex}")
    }

    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        // Below API level N the default handling is skipped, and the parameters stay as they were
        // passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ULog.debug("onSetSSLParameters, super")
            super.onSetSSLParameters(sslParameters)
        }
    }

}
