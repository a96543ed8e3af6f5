/*
 * Holds shared error codes as negative numeric strings, exposed through a single object.
 */
package com.galbeto.fauna.doduo.config

object ErrorCode {

    /**
     * Returns the object itself, for callers that go through instance.
     */
    val instance: ErrorCode get() = this

    val errorCode3501: String = "-3501"

    val errorCode3503: String = "-3503"

    val errorCode3502: String = "-3502"

    val errorCode1302: String = "-1302"

    val errorCode900: String = "-900"

    val errorCode888: String = "-888"
}
