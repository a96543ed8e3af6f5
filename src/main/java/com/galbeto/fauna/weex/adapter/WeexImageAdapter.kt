/*
 * Loads images for Weex image components by routing each URL on its scheme prefix. setImage
 * percent-decodes the URL and then picks one of these: base64 bytes, the two car-part schemes
 * handed to handleCustomScheme, a local blob file, a JSON-described secure image with headers, or
 * a fallback chain of resource id, local bitmap and network. Network and secure loads go through
 * loadImageWithGlide, which builds a header-carrying GlideUrl. When a strategy is given, it also
 * applies the strategy's placeholder and reports the result to its image listener. Subclasses
 * supply the resource and local bitmap lookups.
 */
package com.galbeto.fauna.weex.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.taobao.weex.adapter.IWXImgLoaderAdapter
import com.taobao.weex.common.WXImageStrategy
import com.taobao.weex.dom.WXImageQuality
import com.galbeto.fauna.util.glide.BaseGlideBuilder
import com.galbeto.fauna.util.glide.GlideImageOptions
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.util.glide.SqCustomTarget
import com.galbeto.fauna.weex.base.WeexConstants
import com.galbeto.fauna.weex.bean.SQSecureImage
import java.io.File
import java.util.HashMap

/**
 * 图片加载器基础
 */
abstract class WeexImageAdapter(val context: Context): IWXImgLoaderAdapter {

    //type成员变量
    val imageType = "drawable"
    /**
     * Shared options with the builder's defaults, used whenever no strategy placeholder replaces
     * them.
     */
    private val defaultOptions: GlideImageOptions = GlideImageOptions.Builder().build()

    /**
     * Returns null for a null URL. Without headers the URL is wrapped plainly; otherwise every
     * header entry is copied into LazyHeaders so Glide sends them with the request.
     */
    private fun buildGlideUrl(url: String?, headers: HashMap<String, String>?): GlideUrl? {
        if (url == null) return null
        if (headers == null) return GlideUrl(url)
        val b = LazyHeaders.Builder()
        for (entry in headers.entries) b.addHeader(entry.key, entry.value)
        return GlideUrl(url, b.build())
    }

    /**
     * A null path gives an empty string, and a path without the blob prefix comes back unchanged.
     * After the prefix is removed, a rest with at least three dot-separated parts also loses its
     * first two parts and their dots. Example: "blob:x.y./data/img.png" leaves
     * "x.y./data/img.png", which splits to four parts, so count is 1+1+2=4 and the result is
     * "/data/img.png".
     */
    private fun stripBlobPrefix(path: String?): String {
        if (path == null) return ""
        if (!path.startsWith(WeexConstants.blobScheme)) return path
        var realPath = path.substring(WeexConstants.blobScheme.length)
        val split = realPath.split(".")
        if (split.size > 2) {
            val count = split[0].count() + split[1].count() + 2  //2 means two '.'
            realPath = realPath.substring(count)
        }
        return realPath
    }

    /**
     * Callers treat 0 as "no resource" and then fall through to other sources.
     */
    abstract fun getResId(url: String): Int

    /**
     * A null result sends setImage on to a network load.
     */
    abstract fun getLocalBitmap(url: String): Bitmap?

    open fun handleCustomScheme(type: String, url: String?, imageView: ImageView?, strategy: WXImageStrategy?){

    }

    /**
     * GIF URLs and calls without a strategy load straight into the view with the current options.
     * Otherwise the bitmap goes to a custom target, so the strategy's listener learns of success
     * or failure.
     */
    private fun loadImageWithGlide(realUrl: String, strategy: WXImageStrategy?, headers: HashMap<String, String>?, view: ImageView){
        var options = defaultOptions

        val glideUrl: GlideUrl? = buildGlideUrl(realUrl, headers)
        if (BaseGlideBuilder.instance.isLoadGif(realUrl) || strategy == null) {
            GlideUtil.instance.loadImage(null, glideUrl, view, options)
        } else {
            // A placeholder name that resolves to 0 is passed as -1 for both the placeholder and
            // the error image.
            if (!TextUtils.isEmpty(strategy.placeHolder)) {
                val resId = getResId(strategy.placeHolder)
                options = GlideImageOptions.Builder()
                    .placeHolderRes(if (resId != 0) resId else (-1))
                    .errorRes(if (resId != 0) resId else (-1))
                    .build()
            }
            GlideUtil.instance.loadImage(null, glideUrl, BaseGlideBuilder.TYPE_BITMAP, options, object : SqCustomTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The view is given the error drawable, which may be null, before the listener
                    // is told the load failed.
                    view.setImageDrawable(errorDrawable)
                    val listener = strategy.imageListener
                    listener?.onImageFinish(realUrl, view, false, null)
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.setImageBitmap(resource)
                    val listener = strategy.imageListener
                    listener?.onImageFinish(realUrl, view, true, null)
                }
            })
        }
    }

    /**
     * A null URL or view returns silently. The decoded URL is tested against the prefixes in
     * order, and the first match wins.
     */
    override fun setImage(url: String?, view: ImageView?, quality: WXImageQuality?, strategy: WXImageStrategy?) {
        if (url == null || view == null) {
            return
        }
        val realUrl = Uri.decode(url)
        when {
            realUrl.startsWith(WeexConstants.base64Scheme) -> { //base64
                // Index 1 is the text after the prefix, which is present because this branch
                // matched on startsWith.
                val base64 = realUrl.split(WeexConstants.base64Scheme)[1]
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                Glide.with(context)
                    .asBitmap()
                    .load(bytes)
                    .into(view)
            }
            realUrl.startsWith(WeexConstants.carpartScheme) -> { //车型件
                handleCustomScheme(WeexConstants.carpartScheme, realUrl, view, strategy)
            }
            realUrl.startsWith(WeexConstants.carpartEpcScheme) -> { //epc件
                handleCustomScheme(WeexConstants.carpartEpcScheme, realUrl, view, strategy)
            }
            realUrl.startsWith(WeexConstants.blobScheme) -> {
                val path = stripBlobPrefix(realUrl)
                val f = File(path)
                if (f.exists()) {
                    Glide.with(context)
                        .asBitmap()
                        .load(f)
                        .into(view)
                } else {
                    // A missing blob file falls back to a bundled placeholder only if getResId
                    // resolves it; otherwise the view is left untouched.
                    val resId = getResId("/appSqmall/images/native/blob_placeholder.jpg")
                    if (resId != 0) {
                        view.setImageResource(resId)
                    }
                }
            }
            realUrl.startsWith(WeexConstants.secureImageScheme) -> {
                // Everything after the prefix is parsed as SQSecureImage JSON, and malformed JSON
                // yields null so nothing is loaded.
                val jsonStr = realUrl.substringAfter(WeexConstants.secureImageScheme)

                //Gson fromJson
                val secureImage: SQSecureImage? = try {
                    Gson().fromJson<SQSecureImage>(jsonStr, object : TypeToken<SQSecureImage>() {}.type)
                } catch (e: JsonParseException) { null }
                secureImage?.run {
                    val finalImgUrl = this.url
                    val secureHeaders = headers
                    // A load starts only for a non-null url and carries the parsed headers.
                    finalImgUrl?.let { loadImageWithGlide(it, strategy, secureHeaders, view) }
                }
            }
            else -> {
                // Fallback order is a resource id first, then a local bitmap, then a network load
                // with no headers.
                val resId = getResId(realUrl)
                if (resId != 0) {
                    view.setImageResource(resId)
                } else {
                    val localBitmap = getLocalBitmap(realUrl)
                    if (localBitmap != null) {
                        view.setImageBitmap(localBitmap)
                    } else { //网络链接
                        loadImageWithGlide(realUrl, strategy, null, view)
                    }
                }
            }
        }
    }

}
