/*
 * Gson type token for reading a JSON list of UploadPhotoType entries.
 */
package com.galbeto.fauna.doduo.util

import com.google.gson.reflect.TypeToken
import com.galbeto.fauna.doduo.api.entity.UploadPhotoType

class UploadPhotoTypeListToken : TypeToken<ArrayList<UploadPhotoType>>()
