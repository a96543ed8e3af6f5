/*
 * Translates one websocket's lifecycle into calls on the Weex devtools network event reporter,
 * tagging every event with an id taken once per instance. WSRequest and WSResponse wrap the
 * handshake header maps as inspector objects, both storing headers in WSHeaderCommon's ordered
 * pair list. The request must be reported before the response, because the response object exposes
 * the stored request as its request headers.
 */
package com.galbeto.fauna.weex.websocket

import com.taobao.weex.devtools.inspector.network.NetworkEventReporter
import com.taobao.weex.devtools.inspector.network.NetworkEventReporterManager
import com.taobao.weex.devtools.inspector.network.SimpleBinaryInspectorWebSocketFrame
import com.taobao.weex.devtools.inspector.network.SimpleTextInspectorWebSocketFrame

class WSEventReporter {
    /**
     * Taken at construction, so every event from one instance shares this id, which differs from
     * other instances' ids until the counter wraps.
     */
    private val requestId = RequestIdGenerator.nextId().toString()
    /**
     * Looked up once; if it is null, every report method below does nothing.
     */
    private val reporter: NetworkEventReporter? = NetworkEventReporterManager.get()

    fun reportHandshakeRequest(headers: Map<String, String>, friendlyName: String?) {
        // Kept for reportHandshakeResponse; a second call replaces the earlier request.
        request = WSRequest(requestId, friendlyName, headers)
        reporter?.webSocketWillSendHandshakeRequest(request)
    }

    /**
     * Read only in reportHandshakeResponse; calling that first throws
     * UninitializedPropertyAccessException when a reporter exists, while a null reporter skips the
     * read.
     */
    private lateinit var request: WSRequest

    fun reportHandshakeResponse(code: Int, phrase: String, responseHeaders: Map<String, String>) {
        reporter?.run {
            webSocketHandshakeResponseReceived(
                WSResponse(
                    requestId,
                    code,
                    phrase,
                    responseHeaders,
                    request
                )
            )
        }
    }

    fun reportCreated(url: String) {
        reporter?.webSocketCreated(requestId, url)
    }

    fun reportFrameError(msg: String?) {
        reporter?.webSocketFrameError(requestId, msg)
    }

    fun reportTextReceived(frame: String?) {
        reporter?.webSocketFrameReceived(SimpleTextInspectorWebSocketFrame(requestId, frame))
    }

    fun reportBinaryReceived(frame: ByteArray?) {
        reporter?.webSocketFrameReceived(SimpleBinaryInspectorWebSocketFrame(requestId, frame))
    }

    fun reportTextSent(frame: String) {
        reporter?.webSocketFrameSent(SimpleTextInspectorWebSocketFrame(requestId, frame))
    }

    fun reportBinarySent(frame: ByteArray) {
        reporter?.webSocketFrameSent(
            SimpleBinaryInspectorWebSocketFrame(
                requestId,
                frame
            )
        )
    }

    fun reportClosed() {
        reporter?.webSocketClosed(requestId)
    }

    /**
     * With a null name, init sets "WS Connection" plus the id, e.g. id 3 gives "WS Connection3",
     * which is why friendlyName can assert non-null.
     */
    class WSRequest(
        private val requestId: String,
        private var connectionName: String?,
        private val headers: Map<String, String>
    ) : NetworkEventReporter.InspectorWebSocketRequest, WSHeaderCommon() {
        init {
            addHeaders(headers)
            if (connectionName == null) {
                connectionName = "WS Connection$requestId"
            }
        }

        override fun id(): String {
            return requestId
        }

        override fun friendlyName(): String {
            return connectionName!!
        }

    }

    /**
     * Holds the handshake response headers itself and answers requestHeaders with the header
     * source passed in, which reportHandshakeResponse sets to the stored request.
     */
    class WSResponse(
        private val id: String,
        private val code: Int,
        private val phrase: String,
        private val responseHeaders: Map<String, String>,
        private val headerSource: WSHeaderCommon
    ) : NetworkEventReporter.InspectorWebSocketResponse, WSHeaderCommon() {
        init {
            addHeaders(responseHeaders)
        }

        override fun requestId(): String {
            return id
        }

        override fun statusCode(): Int {
            return code
        }

        override fun reasonPhrase(): String {
            return phrase
        }

        override fun requestHeaders(): NetworkEventReporter.InspectorHeaders? {
            return headerSource
        }
    }


    /**
     * Headers are kept as a list of pairs in insertion order, so repeated names stay as separate
     * entries and index reads follow the order of the source map.
     */
    open class WSHeaderCommon : NetworkEventReporter.InspectorHeaders {
        private val headerPairs = ArrayList<Pair<String, String>>()

        /**
         * Appends without checking for an existing name, so duplicates accumulate.
         */
        fun addHeader(key: String, value: String) {
            headerPairs.add(Pair(key, value))
        }

        fun addHeaders(headers: Map<String, String>) {
            for ((k, v) in headers) {
                headerPairs.add(Pair(k, v))
            }
        }

        /**
         * Returns the value of the first pair whose name matches exactly, case included, or null;
         * e.g. pairs (A,1),(A,2) give 1, and a lookup of a gives null.
         */
        override fun firstHeaderValue(headerName: String?): String? {
            val values: ArrayList<Pair<String, String>> = ArrayList()
            for (header in headerPairs) {
                if (header.first == headerName) {
                    values.add(header)
                }
            }
            for (value in values) {
                return value.second
            }
            return null
        }

        override fun headerCount(): Int {
            return headerPairs.size
        }

        /**
         * An index outside 0 until headerCount throws IndexOutOfBoundsException.
         */
        override fun headerName(index: Int): String {
            return headerPairs[index].first
        }

        override fun headerValue(index: Int): String {
            return headerPairs[index].second
        }
    }


    /**
     * Returns a separate instance with its own newly taken id; nothing from the receiver is
     * carried over.
     */
    fun createReporter(): WSEventReporter {
        return WSEventReporter()
    }
}
