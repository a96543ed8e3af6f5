package com.galbeto.fauna.doduo.api.entity

/**
 * The launa user as the server sends it. Every field is kept, since the whole JSON is stored and
 * handed on to the Weex pages.
 */
class SqlinkUserInfo : HashMap<String, Any?>() {
    val rmEmployeeName: String? get() = get("rmEmployeeName")?.toString()
}
