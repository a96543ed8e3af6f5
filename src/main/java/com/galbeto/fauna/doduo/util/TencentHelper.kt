/*
 * Single shared wrapper around the Tencent open SDK for sharing to QQ and Qzone. init must run
 * first: it stores the app id and context and creates the Tencent object. Every later call
 * dereferences that object with !!, so isQQInstalled or any share method called before init throws
 * NullPointerException. Each share method packs its arguments into a Bundle under the SDK's string
 * keys plus a numeric req_type. It then passes the Bundle with the caller's listener to shareToQQ,
 * shareToQzone or publishToQzone.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import com.tencent.tauth.Tencent
import java.io.ByteArrayOutputStream
import java.util.ArrayList

/**
 * 调起QQ及Qzone 助手类
 */
class TencentHelper private constructor() {

    /**
     * Null until init; because the instance is shared, a second init replaces the app id, context
     * and SDK object for every caller.
     */
    private var tencent: Tencent? = null
    private var appId = ""
    private var context: Context? = null

    /**
     * Appends the current time in milliseconds to type, or returns only the time as text when type
     * is null.
     */
    private fun append(type: String?): String {
        val time = System.currentTimeMillis()
        return if (type == null) "" + time else type + time
    }

    /**
     * Shrinks image until its JPEG at quality 85 is at most 32768 bytes. The first scale per side
     * is the square root of the limit over the first size; for example, 131072 bytes gives
     * sqrt(0.25) = 0.5. Each later pass scales the last result by 0.9 per side and re-encodes. A
     * first encoding already under the limit gives a ratio above 1, which enlarges the image.
     */
    private fun compressToLimit(image: Bitmap): ByteArray {
        var compressedImage: Bitmap
        val output = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 85, output)
        val ratio = Math.sqrt((32768.0f / output.toByteArray().size).toDouble()).toFloat()
        val m = Matrix()
        m.setScale(ratio, ratio)
        compressedImage = Bitmap.createBitmap(image, 0, 0, image.width, image.height, m, true)
        output.reset()
        compressedImage.compress(Bitmap.CompressFormat.JPEG, 85, output)
        while (output.toByteArray().size > 32768) {
            println(output.toByteArray().size)
            m.setScale(0.9f, 0.9f)
            compressedImage = Bitmap.createBitmap(compressedImage, 0, 0, compressedImage.width, compressedImage.height, m, true)
            output.reset()
            compressedImage.compress(Bitmap.CompressFormat.JPEG, 85, output)
        }
        return output.toByteArray()
    }

    fun init(context: Context, appId: String) {
        this.appId = appId
        this.context = context
        tencent = Tencent.createInstance(appId, context)

    }

    fun isQQInstalled(): Boolean {
        return tencent!!.isQQInstalled(context)
    }

    /**
     * 发表说说
     * @param content   要发表的说说内容
     * @param resultListener
     */
    fun publishToQzone(activity: Activity, content: String, imgList: ArrayList<String>, resultListener: BaseIUiListener) {
        val params = Bundle()
        params.putInt("req_type", 3)
        params.putString("summary", content)
        params.putStringArrayList("imageUrl", imgList)
        tencent!!.publishToQzone(activity, params, resultListener)
    }

    fun shareWebPageToQQ(activity: Activity, targetUrl: String, title: String, description: String, imageUrl: String, appName: String, resultListener: BaseIUiListener) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)// 标题
        params.putString("summary", description)// 描述
        params.putString("targetUrl", targetUrl)// 图片跳转的地址
        params.putString("imageUrl", imageUrl)// 图片的地址
        params.putString("appName", appName)
        tencent!!.shareToQQ(activity, params, resultListener)
    }

    /**
     * 根据传入的类型分享内容
     * @param shareToQQType 分享类型
     * @param targetUrl 跳转url
     * @param imageType 为 "imageLocalUrl" 时 imageUrl 按本地图片处理
     * @param resultListener
     */
    fun shareToQQByType(activity: Activity, shareToQQType: Int, targetUrl: String, title: String, description: String, imageUrl: String, imageType: String, appName: String, resultListener: BaseIUiListener) {
        val params = Bundle()
        params.putInt("req_type", shareToQQType)
        params.putString("title", title)// 标题
        params.putString("summary", description)// 描述
        params.putString("targetUrl", targetUrl)// 图片跳转的地址
        // An imageType equal to "imageLocalUrl" sends imageUrl under that key as a local path; any
        // other value, including empty, sends it under "imageUrl".
        if (TextUtils.equals(imageType, "imageLocalUrl")) {
            params.putString("imageLocalUrl", imageUrl)// 图片的地址
        } else {
            params.putString("imageUrl", imageUrl)// 图片的地址
        }
        params.putString("appName", appName)
        tencent!!.shareToQQ(activity, params, resultListener)
    }

    /**
     * 分享图文到Qzone
     */
    fun shareWebPageToQzone(activity: Activity, targetUrl: String, title: String, description: String, imgList: ArrayList<String>, resultListener: BaseIUiListener) {
        val params = Bundle()
        params.putInt("req_type", 1)
        // 分享的标题。
        params.putString("title", title)// 标题
        // 分享的消息摘要。
        params.putString("summary", description)// 描述
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", targetUrl)// 图片跳转的地址
        //分享图片的URL或者本地路径
        params.putStringArrayList("imageUrl", imgList)
        tencent!!.shareToQzone(activity, params, resultListener)
    }

    companion object {
        /**
         * Holder's initializer creates the one instance on first access, and lazy's default
         * synchronized mode guards the first read; the private constructor stops other code from
         * making more.
         */
        private val instanceLazy = lazy { Holder.instance }

        val instance: TencentHelper
            get() = instanceLazy.value
    }

    private object Holder {
        private val sInstance = TencentHelper()

        val instance: TencentHelper
            get() = sInstance
    }
}
