package com.galbeto.fauna.rxdownload3.appUpdate

import android.content.DialogInterface

import com.galbeto.fauna.bean.AutoUpdateInfo

import java.io.File

/**
 * What the update dialog tells its owner: install (file is the package already downloaded, if
 * any), cancel, and whether a download is running.
 */
interface AppUpdateStatusInterface {
    fun onInstallClick(dialog: DialogInterface, updateInfo: AutoUpdateInfo, file: File?)

    fun onUpdateCancel(dialog: DialogInterface, updateInfo: AutoUpdateInfo)

    fun onDownloadingChanged(downloading: Boolean)
}
