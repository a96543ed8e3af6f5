/*
 * Serializes any value, including null, to JSON with a new Gson instance.
 */
package com.galbeto.fauna.doduo.util

import com.google.gson.Gson

/**
 * 将可空对象转为Json字符串
 */
fun Any?.toJson2(): String {
    return Gson().toJson(this)
}
