/*
 * Implements the Weex websocket adapter on top of OkHttp. connect builds the request, opens the
 * socket and installs an OkHttp listener whose callbacks forward open, text, close and error
 * events to the Weex listener and mirror them to a devtools reporter. The listener, the OkHttp
 * socket and the reporter are fields shared between connect, the callbacks, send, close and
 * destroy. The socket field is set only once the handshake succeeds, so until then send reports an
 * error and close and destroy do nothing.
 */
package com.galbeto.fauna.weex.websocket

import com.taobao.weex.appfram.websocket.IWebSocketAdapter
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes
import java.io.EOFException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class FaunaWebSocketAdapter : IWebSocketAdapter {
    private var listener: IWebSocketAdapter.EventListener? = null
    private var webSocket: WebSocket? = null
    private var reporter: WSEventReporter? = null

    override fun connect(
            url: String?,
            protocol: String?,
            listener: IWebSocketAdapter.EventListener?
    ) {
        this.listener = listener
        // Each connection gets its own reporter, so its devtools events carry their own id.
        reporter = WSEventReporter().createReporter()

        // A new client is built on every connect call, so connections share no client settings or
        // connection pool.
        val client = OkHttpClient.Builder().build()
        val requestBuilder = Request.Builder()
        // The subprotocol header is added only when a protocol is given; a null protocol leaves
        // the request without it.
        protocol?.let { requestBuilder.header("Sec-WebSocket-Protocol", it) }
        // A null url throws here, before anything has been reported.
        requestBuilder.url(url!!)

        reporter?.reportCreated(url)
        val realRequest = requestBuilder.build()

        // These are only the headers set on the builder above, so the map holds at most the
        // subprotocol header; OkHttp's get returns the last value of a repeated name, so each name
        // keeps one value.
        val headers = realRequest.headers
        val headersMap = HashMap<String, String>()
        for (name in headers.names()) {
            headersMap[name] = headers[name].toString()
        }
        // A null friendly name makes the request call itself "WS Connection" plus its id; this
        // must come before the handshake response report, which reuses the recorded request.
        reporter?.reportHandshakeRequest(headersMap, null)

        client.newWebSocket(
                realRequest,
                object : WebSocketListener() {
                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosed(webSocket, code, reason)
                        // A server close and an EOF failure both reach the listener with true as
                        // the third argument and mark the socket closed in devtools.
                        this@FaunaWebSocketAdapter.listener?.onClose(code, reason, true)
                        reporter?.reportClosed()
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        super.onFailure(webSocket, t, response)
                        t.printStackTrace()
                        // An EOF from the server is reported as a normal close, not as an error
                        if (t is EOFException) {
                            this@FaunaWebSocketAdapter.listener?.onClose(
                                    WebSocketCloseCodes.CLOSE_NORMAL.code,
                                    WebSocketCloseCodes.CLOSE_NORMAL.name,
                                    true
                            )
                            reporter?.reportClosed()
                        } else {
                            // Any other failure, including a failed handshake, goes to the
                            // listener as an error carrying the throwable's message, which may be
                            // null.
                            this@FaunaWebSocketAdapter.listener?.onError(t.message)
                            reporter?.reportFrameError(t.message)
                        }
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        super.onMessage(webSocket, text)
                        this@FaunaWebSocketAdapter.listener?.onMessage(text)
                        reporter?.reportTextReceived(text)
                    }

                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        super.onMessage(webSocket, bytes)
                        // Binary frames are reported to devtools only; the Weex listener receives
                        // text frames alone.
                        reporter?.reportBinaryReceived(bytes.toByteArray())
                    }

                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        super.onOpen(webSocket, response)
                        // Storing the socket only after the handshake is what lets send and close
                        // act; before this they see null.
                        this@FaunaWebSocketAdapter.webSocket = webSocket
                        this@FaunaWebSocketAdapter.listener?.onOpen()
                        val headers = response.headers
                        val map = HashMap<String, String>()
                        headers?.names()?.forEach { name ->
                            map[name] = headers[name].toString()
                        }
                        // The status phrase is looked up from the numeric code turned into a
                        // string.
                        reporter?.reportHandshakeResponse(
                                response.code,
                                Status().getPhrase(response.code.toString()),
                                map
                        )
                    }
                }
        )
    }

    override fun send(data: String?) {
        val socket = webSocket
        // Sending before the handshake completes, after a failed connect, or with null data all
        // yield the same not-ready error instead of an exception.
        if (socket != null && data != null) {
            try {
                // An exception from OkHttp is printed and passed to both the listener and the
                // reporter as an error.
                socket.send(data)
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onError(e.message)
                reporter?.reportFrameError(e.message)
            }
        } else {
            listener?.onError("WebSocket is not ready")
        }
    }

    override fun close(code: Int, reason: String?) {
        try {
            // Before the handshake the socket is null and this does nothing; a failure here
            // reaches the listener only, not the reporter.
            webSocket?.close(code, reason)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            listener?.onError(e.message)
        }
    }

    override fun destroy() {
        try {
            // Closes with the going-away code and its name as the reason; exceptions are only
            // printed and never reach the listener.
            webSocket?.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.code, WebSocketCloseCodes.CLOSE_GOING_AWAY.name)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
