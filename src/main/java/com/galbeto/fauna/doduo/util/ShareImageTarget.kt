/*
 * Glide target that completes a web-page share once the thumbnail load ends, calling
 * WeChatHelper.shareWebpage with the stored link, title, description and scene. A loaded bitmap
 * becomes the thumbnail. A failed load falls back to the bundled ico_haoyou drawable, so the share
 * still goes out. Clearing does nothing here.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.transition.Transition
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.util.glide.SqCustomTarget
import com.galbeto.flora.library.wechat.WeChatHelper

class ShareImageTarget(
        private val url: String?,
        private val title: String?,
        private val description: String?,
        private val scene: Int,
        private val context: Context
): SqCustomTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ico_haoyou)
        WeChatHelper.shareWebpage(url, title, description, scene, bitmap)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        WeChatHelper.shareWebpage(url, title, description, scene, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
