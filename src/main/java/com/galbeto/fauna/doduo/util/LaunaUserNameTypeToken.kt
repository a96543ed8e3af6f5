/*
 * Gson type token for reading JSON as a String-to-Any map.
 */
package com.galbeto.fauna.doduo.util

import com.google.gson.reflect.TypeToken

class LaunaUserNameTypeToken : TypeToken<Map<String, Any>>()
