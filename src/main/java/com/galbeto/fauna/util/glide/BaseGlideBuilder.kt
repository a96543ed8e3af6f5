/*
 * Builds and starts Glide image requests for image views and custom targets, choosing GIF,
 * drawable or bitmap decoding from the source and an optional load type. Each public entry point
 * classifies the source with isLoadGif and the loadType string, and rewrites string URLs through
 * transformUrl. It then passes a typed RequestBuilder to a private helper, which applies size,
 * placeholder, error, cache and scale settings (or a ready RequestOptions) before calling into.
 * GIFs bound for an ImageView are wrapped in GifImageViewTarget together with a play count.
 * Callers reach one shared object through instance, and no mutable state is kept between calls.
 */
package com.galbeto.fauna.util.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.galbeto.fauna.util.CommonSharedPreferenceManager

/**
 * Stateless apart from its companion constants, so a single instance can serve every call.
 */
class BaseGlideBuilder {

    companion object {
        /**
         * Accepted values for loadType. The branches compare with ==, which is string equality in
         * Kotlin, so an equal literal passed by a caller selects the same path.
         */
        @JvmField
        val TYPE_BITMAP = "bitmap"
        @JvmField
        val TYPE_GIF = "gif"
        @JvmField
        val TYPE_DRAWABLE = "drawable"

        /**
         * Created on first access. Kotlin's lazy synchronizes initialization by default, so
         * concurrent first calls all get the same Holder.INSTANCE.
         */
        val instance by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = BaseGlideBuilder()
    }

    /**
     * Applies optional settings in order (size, placeholder with error, disk cache, scale) to a
     * drawable request, then loads it into the view.
     */
    private fun loadImageBaseDrawable(
            requestBuilder: RequestBuilder<Drawable>, imageView: ImageView,
            width: Int, height: Int, error: Any?, placeHolder: Any?,
            diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType?) {
        var builder = requestBuilder
        // -1 means "no size". Both sides must be set for override to apply: width 200 with height
        // -1 leaves the request unsized.
        if (width != -1 && height != -1) {
            builder = builder.override(width, height)
        }
        // Placeholder and error are applied only as a pair. If either one is null, neither is set
        // and animation stays on.
        if (placeHolder != null && error != null) {
            // Only a resource id (Int) or a Drawable is used. Any other type is ignored without an
            // error.
            when (placeHolder) {
                is Int -> builder = builder.placeholder(placeHolder)
                is Drawable -> builder = builder.placeholder(placeHolder)
            }
            when (error) {
                is Int -> builder = builder.error(error)
                is Drawable -> builder = builder.error(error)
            }
            builder = builder.dontAnimate()
        }
        // A null strategy leaves Glide's default caching unchanged.
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy)
        }
        if (scaleType != null) {
            // Only CENTER_CROP and FIT_CENTER add a transform. Every other scale type adds nothing
            // here.
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
                ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
                else -> {}
            }
        }
        builder.into(imageView)
    }

    /**
     * Same steps as the drawable helper, except that diskCacheStrategy is not used. The result
     * goes to a GifImageViewTarget that carries gifPlayTimes instead of going to the view
     * directly.
     */
    private fun loadImageBaseGif(
            requestBuilder: RequestBuilder<GifDrawable>, imageView: ImageView,
            width: Int, height: Int, error: Any?, placeHolder: Any?,
            diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType?, gifPlayTimes: Int) {
        var builder = requestBuilder
        if (width != -1 && height != -1) {
            builder = builder.override(width, height)
        }
        if (placeHolder != null && error != null) {
            when (placeHolder) {
                is Int -> builder = builder.placeholder(placeHolder)
                is Drawable -> builder = builder.placeholder(placeHolder)
            }
            when (error) {
                is Int -> builder = builder.error(error)
                is Drawable -> builder = builder.error(error)
            }
            builder = builder.dontAnimate()
        }
        // GIFs are always cached as decoded resources, whatever strategy is passed in
        builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (scaleType != null) {
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
                ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
                else -> {}
            }
        }
        builder.into(GifImageViewTarget(imageView, gifPlayTimes))
    }

    /**
     * The options are applied before the listener is attached. The three listener helpers differ
     * only in their resource type.
     */
    private fun loadImageWithListenerBitmap(
            requestBuilder: RequestBuilder<Bitmap>,
            requestOptions: RequestOptions, listener: SqRequestListener<Bitmap>, imageView: ImageView
    ) {
        requestBuilder.apply(requestOptions).listener(listener).into(imageView)
    }

    private fun loadImageWithListenerDrawable(
            requestBuilder: RequestBuilder<Drawable>,
            requestOptions: RequestOptions, listener: SqRequestListener<Drawable>, imageView: ImageView
    ) {
        requestBuilder.apply(requestOptions).listener(listener).into(imageView)
    }

    private fun loadImageWithListenerGif(
            requestBuilder: RequestBuilder<GifDrawable>,
            requestOptions: RequestOptions, listener: SqRequestListener<GifDrawable>, imageView: ImageView
    ) {
        requestBuilder.apply(requestOptions).listener(listener).into(imageView)
    }

    /**
     * Unlike the ImageView helpers, the target helpers take no width or height and never call
     * override.
     */
    private fun loadImageWithTargetBitmap(
            requestBuilder: RequestBuilder<Bitmap>, error: Any?,
            placeHolder: Any?, diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType?,
            target: SqCustomTarget<Bitmap>
    ) {
        var builder = requestBuilder
        if (placeHolder != null && error != null) {
            when (placeHolder) {
                is Int -> builder = builder.placeholder(placeHolder)
                is Drawable -> builder = builder.placeholder(placeHolder)
            }
            when (error) {
                is Int -> builder = builder.error(error)
                is Drawable -> builder = builder.error(error)
            }
            builder = builder.dontAnimate()
        }
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy)
        }

        if (scaleType != null) {
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
                ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
                else -> {}
            }
        }
        builder.into(target)
    }

    private fun loadImageWithTargetDrawable(
            requestBuilder: RequestBuilder<Drawable>, error: Any?,
            placeHolder: Any?, diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType?,
            target: SqCustomTarget<Drawable>
    ) {
        var builder = requestBuilder
        if (placeHolder != null && error != null) {
            when (placeHolder) {
                is Int -> builder = builder.placeholder(placeHolder)
                is Drawable -> builder = builder.placeholder(placeHolder)
            }
            when (error) {
                is Int -> builder = builder.error(error)
                is Drawable -> builder = builder.error(error)
            }
            builder = builder.dontAnimate()
        }
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy)
        }

        if (scaleType != null) {
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
                ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
                else -> {}
            }
        }
        builder.into(target)
    }

    /**
     * As with the GIF view helper, the caller's diskCacheStrategy is replaced below.
     */
    private fun loadImageWithTargetGif(
            requestBuilder: RequestBuilder<GifDrawable>, error: Any?,
            placeHolder: Any?, diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType?,
            target: SqCustomTarget<GifDrawable>
    ) {
        var builder = requestBuilder
        if (placeHolder != null && error != null) {
            when (placeHolder) {
                is Int -> builder = builder.placeholder(placeHolder)
                is Drawable -> builder = builder.placeholder(placeHolder)
            }
            when (error) {
                is Int -> builder = builder.error(error)
                is Drawable -> builder = builder.error(error)
            }
            builder = builder.dontAnimate()
        }
        // GIFs are always cached as decoded resources, whatever strategy is passed in
        builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (scaleType != null) {
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> builder = builder.centerCrop()
                ImageView.ScaleType.FIT_CENTER -> builder = builder.fitCenter()
                else -> {}
            }
        }
        builder.into(target)
    }

    /**
     * Returns a String (possibly rewritten), an Int or a GlideUrl unchanged, or null for null and
     * for any other type.
     */
    private fun transformUrl(imgUrl: Any?): Any? {
        if (imgUrl == null) {
            return null
        } else if (imgUrl is String) {
            // Reads a stored boolean flag that decides whether matching URLs are rewritten.
            val upaiyunHttpsSwitch = CommonSharedPreferenceManager.getInstance().upaiyunHttpsSwitch
            var url = imgUrl
            if (upaiyunHttpsSwitch && url.contains("upaiyun")) {
                if (url.startsWith("https")) {
                    url = "http" + url.substring(5)
                }
            }
            return url
        } else if (imgUrl is Int || imgUrl is GlideUrl) {
            return imgUrl
        }
        return null
    }

    /**
     * True only for a String or GlideUrl whose text ends in ".gif" or in ".gif!M", ".gif!L" or
     * ".gif!S". The check is case-sensitive and suffix-based, so "a.GIF" and "a.gif?x=1" both
     * return false.
     */
    fun isLoadGif(url: Any?): Boolean {
        // Null, Int and any other type keep this empty value and so return false.
        var urlStr = ""
        if (url is GlideUrl) {
            urlStr = url.toStringUrl()
        } else if (url is String) {
            urlStr = url
        }
        return !TextUtils.isEmpty(urlStr) && (urlStr.endsWith(".gif")
                || urlStr.endsWith(".gif!M")
                || urlStr.endsWith(".gif!L")
                || urlStr.endsWith(".gif!S"))
    }


    /**
     * String-only entry point. A null url is not a GIF, so it takes the drawable path with a null
     * model.
     */
    fun loadImageBase(requestManager: RequestManager, url: String?, imageView: ImageView,
                      width: Int, height: Int, error: Any?, placeHolder: Any?,
                      diskCacheStrategy: DiskCacheStrategy?, scaleType: ImageView.ScaleType, gifPlayTimes: Int) {
        if (isLoadGif(url)) {
            loadImageBaseGif(requestManager.asGif().load(transformUrl(url)), imageView,
                    width, height, error, placeHolder, diskCacheStrategy, scaleType, gifPlayTimes)
        } else {
            loadImageBaseDrawable(requestManager.asDrawable().load(transformUrl(url)), imageView,
                    width, height, error, placeHolder, diskCacheStrategy, scaleType)
        }
    }

    /**
     * Picks the decode type, then casts the listener to match it. The cast is unchecked because of
     * generic erasure, so the caller must pass a listener whose resource type fits the chosen
     * branch.
     */
    fun loadImageWithListener(requestManager: RequestManager, url: Any?, loadType: String?, options: RequestOptions,
                              listener: SqRequestListener<out Any>, imageView: ImageView) {
        // Int with a null loadType gives bitmap. A String ending in ".gif" gives gif whatever
        // loadType is. A GlideUrl or null always gives bitmap, even if it points at a GIF.
        val curType = when (url) {
            is Int -> loadType ?: TYPE_BITMAP
            is String -> if (isLoadGif(url)) TYPE_GIF else loadType ?: TYPE_BITMAP
            else -> TYPE_BITMAP
        }

        // A loadType other than the three constants matches no branch, and nothing is loaded.
        if (curType == TYPE_DRAWABLE) {
            loadImageWithListenerDrawable(requestManager.asDrawable().load(transformUrl(url)),
                    options, listener as SqRequestListener<Drawable>, imageView)
        } else if (curType == TYPE_GIF) {
            loadImageWithListenerGif(requestManager.asGif().load(transformUrl(url)),
                    options, listener as SqRequestListener<GifDrawable>, imageView)
        } else if (curType == TYPE_BITMAP) {
            loadImageWithListenerBitmap(requestManager.asBitmap().load(transformUrl(url)),
                    options, listener as SqRequestListener<Bitmap>, imageView)
        }

    }

    /**
     * GIF detection overrides loadType here. For example, "a.gif" with loadType "drawable" still
     * loads as gif. The target cast is unchecked, as in loadImageWithListener.
     */
    fun loadImageWithTarget(requestManager: RequestManager, url: String?, loadType: String?,
                            error: Any?, placeHolder: Any?, diskCacheStrategy: DiskCacheStrategy?,
                            scaleType: ImageView.ScaleType?, target: SqCustomTarget<Any>) {
        // A null url is not a GIF, so it falls to loadType, or to bitmap when loadType is null.
        val curType = if (isLoadGif(url)) TYPE_GIF else loadType ?: TYPE_BITMAP

        if (curType == TYPE_DRAWABLE) {
            loadImageWithTargetDrawable(requestManager.asDrawable().load(transformUrl(url)),
                    error, placeHolder, diskCacheStrategy, scaleType, target as SqCustomTarget<Drawable>)
        } else if (curType == TYPE_GIF) {
            loadImageWithTargetGif(requestManager.asGif().load(transformUrl(url)),
                    error, placeHolder, diskCacheStrategy, scaleType, target as SqCustomTarget<GifDrawable>)
        } else if (curType == TYPE_BITMAP) {
            loadImageWithTargetBitmap(requestManager.asBitmap().load(transformUrl(url)),
                    error, placeHolder, diskCacheStrategy, scaleType, target as SqCustomTarget<Bitmap>)
        }
    }

    /**
     * Options-based entry point. A null url returns before any request is made, and types other
     * than Int, String and GlideUrl are skipped.
     */
    fun loadImageBase(requestManager: RequestManager, url: Any?, imageView: ImageView,
                      options: RequestOptions, gifPlayTimes: Int) {
        if (url == null) {
            return
        }

        when (url) {
            is Int -> {
                // Resource ids skip transformUrl and GIF detection and load through
                // RequestManager.load with its default decode type.
                requestManager.load(url).apply(options).into(imageView)
            }
            is String, is GlideUrl -> {
                // Unlike loadImageWithListener, this path also checks a GlideUrl for a GIF suffix.
                if (isLoadGif(url)) {
                    loadImageBaseGif(requestManager.asGif().load(transformUrl(url)), imageView, options, gifPlayTimes)
                } else {
                    loadImageBaseDrawable(requestManager.asDrawable().load(transformUrl(url)), imageView, options)
                }
            }
        }
    }

    /**
     * The overloads below take a finished RequestOptions, so size, placeholder, cache and scale
     * come only from the caller.
     */
    private fun loadImageWithTargetBitmap(requestBuilder: RequestBuilder<Bitmap>, requestOptions: RequestOptions, target: SqCustomTarget<Bitmap>) {
        requestBuilder.apply(requestOptions).into(target)
    }

    private fun loadImageWithTargetDrawable(requestBuilder: RequestBuilder<Drawable>, requestOptions: RequestOptions, target: SqCustomTarget<Drawable>) {
        requestBuilder.apply(requestOptions).into(target)
    }

    private fun loadImageWithTargetGif(requestBuilder: RequestBuilder<GifDrawable>, requestOptions: RequestOptions, target: SqCustomTarget<GifDrawable>) {
        requestBuilder.apply(requestOptions).into(target)
    }

    private fun loadImageBaseDrawable(requestBuilder: RequestBuilder<Drawable>, imageView: ImageView, options: RequestOptions) {
        requestBuilder.apply(options).into(imageView)
    }

    /**
     * GIFs still go through GifImageViewTarget, so gifPlayTimes applies even when all other
     * settings come from options.
     */
    private fun loadImageBaseGif(requestBuilder: RequestBuilder<GifDrawable>, imageView: ImageView, options: RequestOptions, gifPlayTimes: Int) {
        requestBuilder.apply(options).into(GifImageViewTarget(imageView, gifPlayTimes))
    }

    /**
     * Same type selection as loadImageWithListener, but the request is delivered to a custom
     * target instead of an ImageView.
     */
    fun loadImageWithTarget(requestManager: RequestManager, url: Any?, loadType: String?,
                            options: RequestOptions, target: SqCustomTarget<out Any>) {
        val curType = when (url) {
            is Int -> loadType ?: TYPE_BITMAP
            is String -> if (isLoadGif(url)) TYPE_GIF else loadType ?: TYPE_BITMAP
            else -> {
                // Covers GlideUrl and null, so neither ever takes the gif or drawable branch here.
                TYPE_BITMAP
            }
        }

        // An unknown loadType on an Int or a non-GIF String loads nothing. The target cast is
        // unchecked, so its resource type must match curType.
        if (curType == TYPE_DRAWABLE) {
            loadImageWithTargetDrawable(requestManager.asDrawable().load(transformUrl(url)),
                    options, target as SqCustomTarget<Drawable>)
        } else if (curType == TYPE_GIF) {
            loadImageWithTargetGif(requestManager.asGif().load(transformUrl(url)),
                    options, target as SqCustomTarget<GifDrawable>)
        } else if (curType == TYPE_BITMAP) {
            loadImageWithTargetBitmap(requestManager.asBitmap().load(transformUrl(url)),
                    options, target as SqCustomTarget<Bitmap>)
        }
    }
}
