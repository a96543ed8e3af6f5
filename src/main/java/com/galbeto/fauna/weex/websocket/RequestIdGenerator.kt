/*
 * Hands out process-wide ids 0, 1, 2 and so on; the atomic counter keeps concurrent callers from
 * receiving the same id.
 */
package com.galbeto.fauna.weex.websocket

import java.util.concurrent.atomic.AtomicInteger

class RequestIdGenerator {
    companion object {
        private val counter = AtomicInteger(0)

        fun nextId(): Int {
            return counter.getAndIncrement()
        }
    }
}
