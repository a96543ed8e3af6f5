/*
 * Sets up app-wide Glide behaviour: it limits Glide's in-memory cache of decoded resources to 10
 * MiB and keeps the default component registration.
 */
package com.galbeto.fauna.util.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class FaunaGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // 10L * 1024 * 1024 = 10,485,760 bytes; the Long literal makes the whole product a Long.
        builder.setMemoryCache(LruResourceCache(10L * 1024 * 1024))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }
}
