/*
 * Checks Base64Util's string codec and its object serialization round trip.
 */
package com.galbeto.fauna.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Base64UtilTest {
    @Test
    fun roundTrips() {
        assertEquals("aGVsbG8=", Base64Util.encodeBASE64("hello"))
        assertEquals("hello", String(Base64Util.decodeBASE64("aGVsbG8=")))
        // Input outside the Base64 alphabet decodes to null instead of throwing.
        assertNull(Base64Util.decodeBASE64("not base64!"))

        val list = arrayListOf("a", "b")
        val text = Base64Util.objectToString(list)
        // whitespace such as line breaks is stripped before decoding
        val wrapped = text.chunked(10).joinToString("\n")
        // The wrapped text has line breaks every 10 characters, yet stringToObject must rebuild an
        // equal ArrayList.
        assertEquals(list, Base64Util.stringToObject(wrapped))
    }
}
