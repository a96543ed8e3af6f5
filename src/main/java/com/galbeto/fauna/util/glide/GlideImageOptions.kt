/*
 * Gathers image-loading settings through a chained Builder and turns them, once, into a Glide
 * RequestOptions plus a GIF play count. The constructor reads each Builder field: placeholder,
 * error and fallback images as drawables or resource ids, disk cache strategy, scale type and
 * target size. A null value, or -1 where checked, leaves that option as Glide's default.
 * overrideWH can later change the size on the stored options.
 */
package com.galbeto.fauna.util.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class GlideImageOptions(builder: Builder) {
    /**
     * Assigned in init, so the non-null getter below does not fail once construction finishes.
     */
    private var _requestOptions: RequestOptions? = null
    val requestOptions: RequestOptions
        get() = _requestOptions!!
    var gifPlayTimes: Int = -1
        private set

    init {
        gifPlayTimes = -1

        if (_requestOptions == null)
            _requestOptions = RequestOptions()
        builder.placeHolderDrawable?.let { _requestOptions!!.placeholder(it) }
        builder.errorDrawable?.let { _requestOptions!!.error(it) }
        builder.fallbackDrawable?.let { _requestOptions!!.fallback(it) }
        // Resource ids are applied only when non-null and not -1, and after the matching drawable,
        // so when both are given the id is the one applied last.
        if (builder.placeHolderRes != null && (builder.placeHolderRes == null || builder.placeHolderRes != -1))
            _requestOptions!!.placeholder(builder.placeHolderRes!!)
        if (builder.errorRes != null && (builder.errorRes == null || builder.errorRes != -1))
            _requestOptions!!.error(builder.errorRes!!)
        if (builder.fallbackRes != null && (builder.fallbackRes == null || builder.fallbackRes != -1))
            _requestOptions!!.fallback(builder.fallbackRes!!)
        builder.diskCacheStrategy?.let { _requestOptions!!.diskCacheStrategy(it) }
        // Only FIT_CENTER and CENTER_CROP add a Glide transformation; any other scale type adds
        // none.
        builder.scaleType?.let {
            when (it) {
                ImageView.ScaleType.FIT_CENTER -> _requestOptions!!.fitCenter()
                ImageView.ScaleType.CENTER_CROP -> _requestOptions!!.centerCrop()
                else -> {

                }
            }
        }
        val width = builder.width
        val height = builder.height
        // Both sizes must be set and neither may be -1; for example, width 200 with height null
        // adds no override.
        if (width != null && height != null && width != -1 && height != -1) {
            _requestOptions!!.override(width, height)
        }
        // Already normalised by the Builder to -1 or a count of at least 0.
        gifPlayTimes = builder.gifPlayTimes
    }

    /**
     * Calls override on the stored options without reassigning them, with no -1 or null checks,
     * and returns this so calls can chain.
     */
    fun overrideWH(width: Int, height: Int): GlideImageOptions {
        _requestOptions?.override(width, height)
        return this
    }

    /**
     * Each field starts unset, as null or -1 for gifPlayTimes, and each setter returns the builder
     * so calls can chain before build.
     */
    class Builder {
        var placeHolderRes: Int? = null
        var placeHolderDrawable: Drawable? = null
        var errorRes: Int? = null
        var errorDrawable: Drawable? = null
        var fallbackRes: Int? = null
        var fallbackDrawable: Drawable? = null
        var scaleType: ImageView.ScaleType? = null
        var diskCacheStrategy: DiskCacheStrategy? = null
        var width: Int? = null
        var height: Int? = null
        var gifPlayTimes: Int = -1

        fun placeHolderRes(`val`: Int?): Builder {
            placeHolderRes = `val`
            return this
        }

        /**
         * Alias for placeHolderRes.
         */
        fun showImageOnLoading(`val`: Int?): Builder = placeHolderRes(`val`)

        /**
         * Alias for errorRes, kept under a different name.
         */
        fun showImageOnFail(`val`: Int?): Builder = errorRes(`val`)

        fun placeHolderDrawable(`val`: Drawable?): Builder {
            placeHolderDrawable = `val`
            return this
        }

        fun errorRes(`val`: Int?): Builder {
            errorRes = `val`
            return this
        }

        fun errorDrawable(`val`: Drawable?): Builder {
            errorDrawable = `val`
            return this
        }

        fun fallbackRes(`val`: Int?): Builder {
            fallbackRes = `val`
            return this
        }

        fun fallbackDrawable(`val`: Drawable?): Builder {
            fallbackDrawable = `val`
            return this
        }

        fun scaleType(pScaleType: ImageView.ScaleType?): Builder {
            scaleType = pScaleType
            return this
        }

        fun diskCacheStrategy(strategy: DiskCacheStrategy?): Builder {
            diskCacheStrategy = strategy
            return this
        }

        fun width(`val`: Int?): Builder {
            width = `val`
            return this
        }

        fun height(`val`: Int?): Builder {
            height = `val`
            return this
        }

        fun gifPlayTimes(`val`: Int): Builder {
            // Negative counts collapse to -1, so -5 becomes -1, while 0 and 3 are kept as they
            // are.
            gifPlayTimes = if (`val` < 0) -1 else `val`
            return this
        }

        /**
         * Each call builds a new GlideImageOptions from the builder's current values, with its own
         * RequestOptions.
         */
        fun build(): GlideImageOptions {
            return GlideImageOptions(this)
        }
    }
}
