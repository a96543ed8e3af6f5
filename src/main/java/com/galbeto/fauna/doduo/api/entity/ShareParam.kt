/*
 * Holds the text, links, goods details and file path for one share action as a Serializable value.
 */
package com.galbeto.fauna.doduo.api.entity

import java.io.Serializable

class ShareParam(var title: String,
                 var content: String,
                 var targetUrl: String,
                 var goodsPrice: String,
                 var goodsName: String,
                 var imgList: ArrayList<String>?,
                 var mainImgUrl: String,
                 var spuId: String,
                 var shareItemList: ArrayList<String>,
                 var type: String,
                 var subType: String,
                 var filePath: String
) : Serializable {
    /**
     * Runs after the constructor assigns the properties, so imgList stays non-null unless it is
     * later set to null through its setter.
     */
    init {
        // A missing image list becomes an empty one
        if (imgList == null) {
            imgList = ArrayList()
        }
    }
}
