/*
 * Wraps a LoadingActivity in a weak reference so a rationale prompt can later re-issue the shared
 * permission request or report denial, doing nothing once the activity is gone.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.support.v4.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class LoadingActivityGoToNextPagePermissionRequest (target: LoadingActivity): PermissionRequest {

    private val weakTarget: WeakReference<LoadingActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, permissions, requestCode)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
