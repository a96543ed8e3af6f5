package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.taobao.weex.common.WXImageStrategy
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.weex.adapter.WeexImageAdapter
import java.util.regex.Pattern

class DoduoWeexImageAdapter(context: Context) : WeexImageAdapter(context) {
    /**
     * For example, .../native/icon_home.png gives icon_home and then getIdentifier(icon_home,
     * imageType, package); a.b.png gives b; a last segment without a dot gives 0.
     */
    override fun getResId(url: String): Int =
        if (url.contains("/appSqmall/images/native/")) {
            url.split("/").let {
                if (it.size > 1) {
                    it[it.size - 1].split(".").let { list ->
                        if (list.size > 1) {
                            list[list.size - 2]
                        } else ""
                    }.let { name ->
                        if (!TextUtils.isEmpty(name)) {
                            context.resources.getIdentifier(
                                name,
                                imageType,
                                context.packageName
                            )
                        } else 0
                    }
                } else {
                    0
                }
            }
        } else {
            0
        }

    override fun getLocalBitmap(url: String): Bitmap? =
        if (url.contains("/storage/emulated/")) {
            // 截取从 "storage" 开始的路径
            var fileUrl = url
            val pattern = Pattern.compile("storage.*")
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                fileUrl = matcher.group()
            }
            GlideUtil.instance.getLocalBitmap(fileUrl)
        } else if (url.startsWith("file://")) {
            GlideUtil.instance.getLocalBitmap(url)
        } else {
            null
        }

    override fun handleCustomScheme(
        type: String,
        url: String?,
        imageView: ImageView?,
        strategy: WXImageStrategy?
    ) {
        // do nothing
    }

}
