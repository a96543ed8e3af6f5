package com.galbeto.fauna.util.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget

/**
 * Glide target for callers that only handle the loaded resource (and maybe the failure):
 * clearing needs nothing, as the target keeps no view.
 */
abstract class SqCustomTarget<T> : CustomTarget<T>() {

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
