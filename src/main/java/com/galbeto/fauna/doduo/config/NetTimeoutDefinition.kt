/*
 * Subclassing TypeToken captures HashMap<String, Long>, so Gson can deserialize that generic map
 * at runtime.
 */
package com.galbeto.fauna.doduo.config

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class NetTimeoutDefinition: TypeToken<HashMap<String, Long>>()
