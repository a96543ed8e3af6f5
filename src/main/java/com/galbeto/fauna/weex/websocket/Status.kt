package com.galbeto.fauna.weex.websocket

/**
 * Reason phrases of the HTTP status codes a WebSocket handshake answers with (RFC 7231, RFC 6455).
 */
class Status {

    /** The phrase for a status code given as text, e.g. "101" gives "Switching Protocols". */
    fun getPhrase(code: String): String = phrases[code] ?: "Unknown"

    private companion object {
        val phrases = mapOf(
            "100" to "Continue",
            "101" to "Switching Protocols",
            "200" to "OK",
            "301" to "Moved Permanently",
            "302" to "Found",
            "304" to "Not Modified",
            "400" to "Bad Request",
            "401" to "Unauthorized",
            "403" to "Forbidden",
            "404" to "Not Found",
            "426" to "Upgrade Required",
            "500" to "Internal Server Error",
            "502" to "Bad Gateway",
            "503" to "Service Unavailable"
        )
    }
}
