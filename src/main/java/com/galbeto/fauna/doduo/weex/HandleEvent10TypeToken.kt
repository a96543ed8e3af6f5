/*
 * Gives Gson the generic type of a string-keyed map with nullable values.
 */
package com.galbeto.fauna.doduo.weex

import com.google.gson.reflect.TypeToken

class HandleEvent10TypeToken : TypeToken<Map<String, Any?>>()
