/*
 * Shows an animated GIF in an ImageView, sets its loop count when the drawable arrives, and starts
 * and stops playback with the target's lifecycle. registerAnimationCallback only stores the
 * callback. The callback is attached when the drawable is set and again on each start, because
 * every stop clears all callbacks. So the callback must be stored before the resource arrives, or
 * before a later start, to take effect.
 */
package com.galbeto.fauna.util.glide

import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

class GifImageViewTarget @JvmOverloads constructor(
    view: ImageView,
    // -1 loops forever
    private var maxLoopCount: Int = -1,
) : ImageViewTarget<GifDrawable>(view) {
    /**
     * Kept from onResourceReady so later start and stop calls reach the same drawable; it stays
     * null until the first load completes.
     */
    private var resource: GifDrawable? = null
    private var animationCallback: Animatable2Compat.AnimationCallback? = null

    /**
     * Registers again here because onStop removed every callback; before any resource has arrived,
     * this method does nothing.
     */
    override fun onStart() {
        animationCallback?.let { callback ->
            resource?.registerAnimationCallback(callback)
        }
        resource?.start()
    }

    override fun onStop() {
        // Removes all callbacks on the drawable, including ones added elsewhere, not just the
        // stored one.
        resource?.clearAnimationCallbacks()
        resource?.stop()
    }

    fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        this.animationCallback = callback
    }

    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        // The superclass hands the drawable to setResource here, so the callback is attached
        // before the field is assigned.
        super.onResourceReady(resource, transition)

        this.resource = resource
        resource.setLoopCount(maxLoopCount)
        // Started here as well, since onStart may have run before any drawable existed.
        resource.start()
    }

    override fun setResource(resource: GifDrawable?) {
        // A null resource empties the view and registers nothing.
        animationCallback?.let { callback ->
            resource?.registerAnimationCallback(callback)
        }
        view.setImageDrawable(resource)
    }
}
