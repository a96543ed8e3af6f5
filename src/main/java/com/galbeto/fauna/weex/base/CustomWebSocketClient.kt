/*
 * Adapts an OkHttp WebSocket to the Weex devtools client interface. connect opens the socket
 * asynchronously, and only onOpen stores it in socket, so isOpen and sendMessage see nothing until
 * the server answers. The close and failure callbacks clear socket only while it is still their
 * own, and every event is forwarded to the listener given to connect.
 */
package com.galbeto.fauna.weex.base

import com.taobao.weex.devtools.debug.IWebSocketClient
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class CustomWebSocketClient : IWebSocketClient {
    var socket: WebSocket? = null

    override fun sendMessage(id: Int, message: String?) {
        // Null messages are dropped silently.
        message ?: return
        try {
            socket?.send(message)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * True from onOpen until close, onClosed or onFailure clears socket.
     */
    override fun isOpen(): Boolean = null != socket

    override fun connect(url: String?, listener: IWebSocketClient.WSListener?) {
        url ?: return
        val clientBuilder = OkHttpClient.Builder()
        // Each connect builds a new client with 5-second read, write and connect timeouts.
        clientBuilder.readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val request = Request.Builder()
                .url(url)
                .build()
        client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                socket = webSocket
                listener?.onOpen()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                listener?.onMessage(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                // The identity check stops a late callback from an older connection from clearing
                // a newer socket.
                if (socket === webSocket) socket = null
                listener?.onClose()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                if (socket === webSocket) socket = null
                listener?.onFailure(t)
            }
        })
    }

    override fun close() {
        try {
            // 1000 is the normal-closure status code defined for WebSocket.
            socket?.close(1000, "Normal closure")
            socket = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
