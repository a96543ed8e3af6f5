/*
 * Gives Gson the full generic type of an ErrorNativePicInfo list.
 */
package com.galbeto.fauna.doduo.weex

import com.google.gson.reflect.TypeToken
import com.galbeto.fauna.doduo.api.entity.ErrorNativePicInfo

class ErrorNativePicInfoListTypeToken : TypeToken<ArrayList<ErrorNativePicInfo>>()
