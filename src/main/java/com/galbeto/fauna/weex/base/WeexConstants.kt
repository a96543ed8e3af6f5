/*
 * Shared string keys and URL scheme prefixes. WeexImageAdapter matches image URLs against the
 * scheme prefixes with startsWith, so these values are case-sensitive.
 */
package com.galbeto.fauna.weex.base

class WeexConstants {

    companion object{
        const val webDataKey = "webData"

        const val webViewTypeKey = "webViewType"

        const val spuDetailKey = "spuDetail"

        const val carpartScheme = "carpart://"

        const val carpartEpcScheme = "carpartepc://"

        const val blobScheme = "blob:"

        const val base64Scheme = "base64://"

        const val secureImageScheme = "SQSecureImage:"
    }

}
