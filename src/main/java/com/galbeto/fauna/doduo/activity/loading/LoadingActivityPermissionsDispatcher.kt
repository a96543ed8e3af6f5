/*
 * Gates LoadingActivity.goToNextPage behind four runtime permissions: the check proceeds, shows a
 * rationale or asks the system, and the result handler routes the answer using the same request
 * code and permission array.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

internal val requestCode: Int = 0
internal val permissions: Array<String> = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.READ_PHONE_STATE")
fun LoadingActivity.goToNextPageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        goToNextPage()
    } else {

        // The rationale prompt gets a request object whose proceed re-asks the system and whose
        // cancel reports denial.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            showRationale(LoadingActivityGoToNextPagePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}

fun LoadingActivity.onRequestPermissionsResult(code: Int, grantResults: IntArray) = when (code) {
    requestCode -> {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            goToNextPage()
        } else {
            // After a denial, no rationale flag means the user chose not to be asked again, so the
            // never-ask path runs instead of the plain denial.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                onNeverAskAgain()
            } else {
                onPermissionDenied()
            }
        }
    }
    else -> {
        // ignore
    }
}
