/*
 * Wraps PermissionsDispatcher requests for fine location, external storage writes and the camera
 * behind three request functions. Each one runs the success callback at once when the permission
 * is already held, and otherwise launches a cached requester. The rationale, denial and
 * never-ask-again callbacks go to the private helpers below, which show dialogs or toasts and set
 * shared-preference flags so later requests can skip prompting. The requesters and flags are
 * top-level variables, so every caller in the process shares them.
 */
package com.galbeto.fauna.doduo.util

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.push.PushUtils
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.MsgUtil
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

// 标记本进程内是否已发起过定位权限请求
private var locationPromptShown = false
/**
 * The location and storage requesters are rebuilt when another activity requests, with that
 * activity and its callbacks; the camera one is built once and reused until dropped via
 * resetCameraRequester.
 */
private var locationRequester: PermissionsRequester? = null
private var storageRequester: PermissionsRequester? = null
private var cameraRequester: PermissionsRequester? = null
// The activities that the location and storage requesters were built with
private var locationActivity: FragmentActivity? = null
private var storageActivity: FragmentActivity? = null

/**
 * True when ACCESS_FINE_LOCATION is not granted; holding only coarse location still counts as
 * lacking it.
 */
fun lacksLocationPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION,
    ) != PackageManager.PERMISSION_GRANTED
}

/**
 * Default camera denial handler. It sets the same noticed flag as the settings dialog, so
 * showCameraRationaleDialog cancels later rationale prompts without asking.
 */
private fun onCameraPermissionDenied(mContext: FragmentActivity) {
    CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission = true
    MsgUtil.showLongMessage(mContext, "您拒绝授予本应用摄像头权限，无法使用该功能")
}

/**
 * Default never-ask-again handler: the system will no longer prompt, so the only way left is the
 * app settings screen, which the positive button opens.
 */
private fun showCameraSettingsDialog(mContext: FragmentActivity) {
    CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission = true
    MsgUtil.pureConfirm(mContext, "您没有授予本应用使用摄像头的权限。\n如需使用，点击前往授予相关权限。\n授予后，请重新打开当前页面。", "前往", "取消", false, "提醒", { di: DialogInterface, i: Int -> onCameraSettingsClicked(mContext, di, i) }, ::onDialogDismissed)
}

private fun onCameraSettingsClicked(mContext: FragmentActivity, di: DialogInterface, i: Int) {
    PushUtils.openAppSettings(mContext)
    di.dismiss()
}

private fun onDialogDismissed(di: DialogInterface, i: Int) {
    di.dismiss()
}

/**
 * Once any camera denial path has set the noticed flag, the rationale step cancels straight away;
 * cancel then ends the request as a denial without showing the system dialog.
 */
private fun showCameraRationaleDialog(mContext: FragmentActivity, hint: String, request: PermissionRequest) {
    if (CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission) {
        request.cancel()
        return
    }
    MsgUtil.confirmCancel(mContext, hint, { di: DialogInterface, i: Int -> onRationalePositive(request, di, i) }, { di: DialogInterface, i: Int -> onRationaleNegative(request, di, i) })
}

/**
 * proceed hands over to the system permission dialog, while the negative handler's cancel ends the
 * request as a denial.
 */
private fun onRationalePositive(request: PermissionRequest, di: DialogInterface, i: Int) {
    di.dismiss()
    request.proceed()
}

private fun onRationaleNegative(request: PermissionRequest, di: DialogInterface, i: Int) {
    di.dismiss()
    request.cancel()
}

/**
 * Does the same as onLocationNeverAskAgain: both set the location-required flag, and while it
 * stays set requestLocationPermission returns early.
 */
private fun onLocationDenied(mContext: FragmentActivity) {
    MsgUtil.showLongMessage(mContext, "您拒绝授予本应用定位相关权限，如需使用，请自行开启")
    DoduoCommonUtil.getInstance().clearPreferences()
    SharedPreferencesManager.getInstance().setLocationPermissionRequired(true)
}

private fun onLocationNeverAskAgain(mContext: FragmentActivity) {
    MsgUtil.showLongMessage(mContext, "您拒绝授予本应用定位相关权限，如需使用，请自行开启")
    DoduoCommonUtil.getInstance().clearPreferences()
    SharedPreferencesManager.getInstance().setLocationPermissionRequired(true)
}

private fun showLocationRationaleDialog(mContext: FragmentActivity, hint: String, request: PermissionRequest) {
    MsgUtil.confirmCancel(mContext, hint, { di: DialogInterface, i: Int -> onLocationRationalePositive(request, di, i) }, { di: DialogInterface, i: Int -> onLocationRationaleNegative(request, di, i) })
}

private fun onLocationRationalePositive(request: PermissionRequest, di: DialogInterface, i: Int) {
    di.dismiss()
    request.proceed()
}

/**
 * Unlike the positive path, declining the rationale also calls clearPreferences before cancelling;
 * the cancel then reaches onLocationDenied, which calls it again and sets the flag.
 */
private fun onLocationRationaleNegative(request: PermissionRequest, di: DialogInterface, i: Int) {
    DoduoCommonUtil.getInstance().clearPreferences()
    di.dismiss()
    request.cancel()
}

/**
 * Denial and never-ask-again both set the storage noticed flag the first time. After that,
 * showStorageRationaleDialog cancels silently, but this toast still appears on every denial.
 */
private fun onStorageDenied(activity: FragmentActivity) {
    if (!SharedPreferencesManager.getInstance().isStoragePermissionNoticed()) {
        SharedPreferencesManager.getInstance().setStoragePermissionNoticed(true)
    }
    MsgUtil.showLongMessage(
        activity,
        "您拒绝了本应用读写存储相关权限，可能会造成应用无法正常使用",
    )
}

private fun onStorageNeverAskAgain(activity: FragmentActivity) {
    if (!SharedPreferencesManager.getInstance().isStoragePermissionNoticed()) {
        SharedPreferencesManager.getInstance().setStoragePermissionNoticed(true)
    }
    MsgUtil.showLongMessage(
        activity,
        "您拒绝了本应用读写存储相关权限，可能会造成应用无法正常使用",
    )
}

private fun showStorageRationaleDialog(activity: FragmentActivity, hint: String, request: PermissionRequest) {
    if (SharedPreferencesManager.getInstance().isStoragePermissionNoticed()) {
        request.cancel()
        return
    }
    MsgUtil.confirmCancel(activity, hint, { di: DialogInterface, i: Int -> onStorageRationalePositive(request, di, i) }, { di: DialogInterface, i: Int -> onStorageRationaleNegative(request, di, i) })
}

private fun onStorageRationalePositive(request: PermissionRequest, di: DialogInterface, i: Int) {
    di.dismiss()
    request.proceed()
}

private fun onStorageRationaleNegative(request: PermissionRequest, di: DialogInterface, i: Int) {
    di.dismiss()
    request.cancel()
}

/**
 * Passing false lets requestLocationPermission prompt again within the same process.
 */
fun setLocationPromptShown(shown: Boolean) {
    locationPromptShown = shown
}

fun lacksStoragePermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    ) != PackageManager.PERMISSION_GRANTED
}

fun lacksCameraPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA,
    ) != PackageManager.PERMISSION_GRANTED
}

/**
 * Drops the cached camera requester so that the next requestCameraPermission builds a new one with
 * its own activity and callbacks.
 */
fun resetCameraRequester() {
    cameraRequester?.let { cameraRequester = null }
}

fun getLocationPromptShown(): Boolean {
    return locationPromptShown
}

/**
 * Checks only the GPS provider; network-based location being on does not make this true.
 */
fun isGpsEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

/**
 * The hint, activity and callbacks given here take effect only when no requester is cached. A null
 * callback selects the default handler above, and requiresPermission runs onPermissionAcquired
 * after a grant.
 */
fun requestCameraPermission(mContext: FragmentActivity, hint: String, onPermissionAcquired: () -> Unit, onPermissionDenied: (() -> Unit)? = null, onNeverAskAgain: (() -> Unit)? = null) {
    if (lacksCameraPermission(mContext)) {
        if (cameraRequester == null) {
            cameraRequester = mContext.constructPermissionsRequest(
                Manifest.permission.CAMERA,
                onShowRationale = { request -> showCameraRationaleDialog(mContext, hint, request) },
                onPermissionDenied = onPermissionDenied ?: { onCameraPermissionDenied(mContext) },
                onNeverAskAgain = onNeverAskAgain ?: { showCameraSettingsDialog(mContext) },
                requiresPermission = onPermissionAcquired,
            )
        }
        cameraRequester!!.launch()
    } else {
        onPermissionAcquired()
    }
}

/**
 * Prompts at most once per process. The first call that lacks the permission sets
 * locationPromptShown before checking the required flag, so even a call that then returns uses up
 * the prompt. A later call, from any activity, returns with no callback at all.
 */
fun requestLocationPermission(mContext: FragmentActivity, hint: String, onPermissionAcquired: () -> Unit, onPermissionDenied: (() -> Unit)? = null, onNeverAskAgain: (() -> Unit)? = null) {
    if (lacksLocationPermission(mContext)) {
        // 保证在一个app生命周期中只加载一次请求
        if (locationPromptShown) return
        locationPromptShown = true
        // 添加标志，表示权限已被用户拒绝，且已提示过，后续不再进入该方法
        if (SharedPreferencesManager.getInstance().isLocationPermissionRequired()) return
        // A different activity forces a rebuild because the requester's lambdas capture mContext.
        // The caller's callbacks run after the local denial handlers.
        if (locationRequester == null || locationActivity !== mContext) {
            locationActivity = mContext
            locationRequester = mContext.constructPermissionsRequest(
                Manifest.permission.ACCESS_FINE_LOCATION,
                onShowRationale = { request -> showLocationRationaleDialog(mContext, hint, request) },
                onPermissionDenied = { onLocationDenied(mContext); onPermissionDenied?.invoke() },
                onNeverAskAgain = { onLocationNeverAskAgain(mContext); onNeverAskAgain?.invoke() },
                requiresPermission = onPermissionAcquired,
            )
        }
        locationRequester!!.launch()
    } else {
        onPermissionAcquired()
    }
}

/**
 * No denial callbacks are exposed: a denial reaches only onStorageDenied or
 * onStorageNeverAskAgain, so onPermissionAcquired is the caller's only signal back.
 */
fun requestStoragePermission(activity: FragmentActivity, hint: String, onPermissionAcquired: () -> Unit) {
    if (lacksStoragePermission(activity)) {
        // The activity is compared by identity. A repeated call from the same activity keeps the
        // first call's hint and callback, while a different activity brings in its own.
        if (storageRequester == null || storageActivity !== activity) {
            storageActivity = activity
            storageRequester = activity.constructPermissionsRequest(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                onShowRationale = { request -> showStorageRationaleDialog(activity, hint, request) },
                onPermissionDenied = { onStorageDenied(activity) },
                onNeverAskAgain = { onStorageNeverAskAgain(activity) },
                requiresPermission = onPermissionAcquired,
            )
        }
        storageRequester!!.launch()
    } else {
        onPermissionAcquired()
    }
}
