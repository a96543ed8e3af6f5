package com.galbeto.fauna.doduo.weex

import com.google.gson.reflect.TypeToken

/**
 * Keeps the String element type for Gson, which erasure would otherwise drop.
 */
class ImageListTypeToken : TypeToken<ArrayList<String>>()
