package com.galbeto.fauna.doduo.weex

import com.google.gson.reflect.TypeToken

/**
 * Gives Gson the Int element type, so numbers come back as Int rather than Double.
 */
class IntListTypeToken : TypeToken<ArrayList<Int>>()
