/*
 * Wraps Glide so callers can load an image into an ImageView, into a custom target, or into an
 * ImageView with a request listener; it can also read a local file into a Bitmap. Each load
 * overload first rejects a null url and the sentinel strings "null!S", "null!M" and "null!L". It
 * then falls back to the shared default options, picks a RequestManager from the caller's
 * lifecycle owner, and hands the request to BaseGlideBuilder. The companion's init must run before
 * any load that omits options or passes a context that is not an Activity or Fragment, because
 * reading either lateinit field before that throws. One shared instance is exposed through a
 * lazily read holder.
 */
package com.galbeto.fauna.util.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlin.jvm.JvmStatic

class GlideUtil {

    /**
     * Returns null when path is null or the file does not exist; otherwise it returns whatever
     * BitmapFactory decodes, which is also null if the bytes are not an image. The use block
     * closes the stream even when decoding throws.
     */
    fun getLocalBitmap(path: String?): Bitmap? {
        if (path == null) return null
        var bitmap: Bitmap? = null
        try {
            FileInputStream(path).use { fis ->
                bitmap = BitmapFactory.decodeStream(fis) //把流转化为Bitmap图片
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 加载图片
     * context Activity/Fragment/Application
     */
    @JvmOverloads
    fun loadImage(
        context: Any? = null, url: Any?, imageView: ImageView?,
        options: GlideImageOptions? = defaultOptions//默认图片配置，可以不传
    ) {
        // With nothing to show or nowhere to show it, the call is dropped silently without
        // touching Glide.
        if (imageView == null || url == null) return
        if (url is String) {
            // Only these three exact strings are filtered; non-string models such as a Uri or a
            // File go straight through.
            if (TextUtils.equals(url, "null!S") || TextUtils.equals(url, "null!M") || TextUtils.equals(url, "null!L")) return
        }
        // A null options argument, which Java callers can pass explicitly, falls back to the
        // defaults stored by init.
        val options = options ?: defaultOptions

        // Glide.with on an Activity or Fragment ties the request to that screen's lifecycle, so it
        // pauses and clears with it; any other value, including null, uses the application context
        // stored by init.
        val manager: RequestManager = when (context) {
            is Activity -> Glide.with(context)
            is FragmentActivity -> Glide.with(context)
            is android.app.Fragment -> Glide.with(context)
            is Fragment -> Glide.with(context)
            else -> Glide.with(applicationContext)
        }

        BaseGlideBuilder.instance
            .loadImageBase(manager, url, imageView, options.requestOptions, options.gifPlayTimes)
    }

    /**
     * 加载图片到自定义Target，失败时通知target
     */
    fun loadImage(
        context: Any? = null, url: Any?, loadType: String?,
        options: GlideImageOptions?,
        target: SqCustomTarget<out Any>
    ) {
        // Unlike the ImageView overloads, this one reports the rejected input to the target with a
        // null drawable, so the caller is not left waiting.
        if (url == null) {
            target.onLoadFailed(null)
            return
        }
        if (url is String) {
            if (TextUtils.equals(url, "null!S") || TextUtils.equals(url, "null!M") || TextUtils.equals(url, "null!L")) {
                target.onLoadFailed(null)
                return
            }
        }
        val options = options ?: defaultOptions

        val manager: RequestManager = when (context) {
            is Activity -> Glide.with(context)
            is FragmentActivity -> Glide.with(context)
            is android.app.Fragment -> Glide.with(context)
            is Fragment -> Glide.with(context)
            else -> Glide.with(applicationContext)
        }

        BaseGlideBuilder.instance
            .loadImageWithTarget(manager, url, loadType, options.requestOptions, target)
    }

    fun loadImage(
        context: Any? = null, url: Any?, loadType: String?,
        options: GlideImageOptions?,
        imageView: ImageView?,
        listener: SqRequestListener<out Any>
    ) {
        // Rejections here return without calling the listener, so the listener only hears about
        // loads that reach Glide.
        if (imageView == null || url == null) return

        if (url is String) {
            if (TextUtils.equals(url, "null!S") || TextUtils.equals(url, "null!M") || TextUtils.equals(url, "null!L")) {
                return
            }
        }
        val options = options ?: defaultOptions

        val manager: RequestManager = when (context) {
            is Activity -> Glide.with(context)
            is FragmentActivity -> Glide.with(context)
            is android.app.Fragment -> Glide.with(context)
            is Fragment -> Glide.with(context)
            else -> Glide.with(applicationContext)
        }

        BaseGlideBuilder.instance
            .loadImageWithListener(
                manager,
                url,
                loadType,
                options.requestOptions,
                listener,
                imageView
            )
    }

    /**
     * Holder and the lazy companion property give one shared GlideUtil; any other instance still
     * reads the same companion defaults and context.
     */
    private object Holder {
        val instance = GlideUtil()
    }

    companion object {

        @JvmStatic
        val instance: GlideUtil by lazy {
            Holder.instance
        }

        @JvmStatic
        lateinit var defaultOptions: GlideImageOptions
            private set

        private lateinit var applicationContext: Context

        @JvmStatic
        fun init(options: GlideImageOptions, applicationContext: Context) {
            // Stored once at startup and read by every load call; calling init again replaces both
            // values for later loads.
            defaultOptions = options
            this.applicationContext = applicationContext
        }
    }
}
