/*
 * Base Glide request listener that makes an animated GIF loop forever and play as soon as it is
 * ready, and otherwise stays out of the way. Both callbacks return false, so Glide still hands the
 * resource or the failure to the target as usual; subclasses override them to react.
 */
package com.galbeto.fauna.util.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

abstract class SqRequestListener<T> : RequestListener<T> {

    override fun onResourceReady(
        resource: T, model: Any?,
        target: Target<T>?, dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // A loop count of -1 is GifDrawable's loop-forever value. The isRunning check starts the
        // drawable a second time if the first start did not leave it running.
        if (resource is GifDrawable) {
            (resource as GifDrawable).setLoopCount(-1)
            (resource as GifDrawable).start()
            if (!((resource as GifDrawable).isRunning))
                (resource as GifDrawable).start()
        }

        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?,
        target: Target<T>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

}
