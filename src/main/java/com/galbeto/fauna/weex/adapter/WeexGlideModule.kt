/*
 * Registers a library Glide module through the @GlideModule annotation, and registerComponents
 * only defers to the base class, so it adds no custom loaders or decoders.
 */
package com.galbeto.fauna.weex.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.LibraryGlideModule

@GlideModule
class WeexGlideModule: LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }

}
