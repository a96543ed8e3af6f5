package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.elvishew.xlog.LogUtils
import com.google.gson.Gson
import com.galbeto.fauna.doduo.api.CommonApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.squpyun.common.ParallelUploader
import com.galbeto.fauna.util.DateUtils
import com.galbeto.fauna.util.MsgUtil
import okhttp3.Response
import java.io.File
import java.util.Date

object MediaLogUtil {
    private fun notifyFailure() {
    }

    /**
     * Returns silently when no zip exists, so neither dialog appears.
     */
    private fun uploadLogFile(authorizationToken: AuthorizationToken, context: Context?) {
        val localFile = File(getZipFilePath())
        if (!localFile.exists()) {
            return
        }

        val weexMediaUtil = WeexMediaUtil.getInstance22()
        val uri = Uri.fromFile(localFile)
        val mimeType = weexMediaUtil.getMimeType(uri)

        val dataStr = DateUtils.convertDateToSimpleYMD(Date())
        // The directory passed to buildUploadPath is uriPrefix without its trailing separator,
        // followed by /logs or /logs/<date>. For example, "/app/" gives "/app/logs/<date>" with no
        // doubled slash.
        val prefix = if (TextUtils.isEmpty(dataStr)) "/logs" else "/logs/$dataStr"
        val uploadPath = weexMediaUtil.buildUploadPath(localFile, "${authorizationToken.uriPrefix?.removeSuffix(File.separator)}${prefix}", null)
        ParallelUploader().upload(localFile, uploadPath, weexMediaUtil.gmtTime, authorizationToken.authorization, authorizationToken.expire.toString(), mimeType, authorizationToken.uriPrefix) { isSuccess, response, error ->
            onUploadResult(uploadPath, context, isSuccess, response, error)
        }
    }

    /**
     * Dialogs are posted with runOnUiThread so the uploader callback may arrive on any thread.
     * They appear only for an Activity that is not finishing; otherwise the result is only logged.
     */
    private fun onUploadResult(uploadPath: String, context: Context?, isSuccess: Boolean, response: Response?, error: Exception?) {
        logInfo("parallelUploader isSuccess: $isSuccess, error: ${error?.message}, uploadPath: $uploadPath")
        if (!isSuccess) {
            if (null != context && (context is Activity)) {
                if (!context.isFinishing) {
                    context.runOnUiThread {
                        showUploadFailedDialog(context)
                    }
                }
            }
            notifyFailure()
            return
        }

        if (null != context && (context is Activity)) {
            if (!context.isFinishing) {
                context.runOnUiThread {
                    showUploadSuccessDialog(context)
                }
            }
        }
    }

    private fun showUploadFailedDialog(context: Context) {
        MsgUtil.confirmWithoutCancel(context, "上传失败，请稍后重试~") { dialog, which -> dismissFailedDialog(dialog, which) }
    }

    private fun dismissFailedDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showUploadSuccessDialog(context: Context) {
        MsgUtil.confirmWithoutCancel(context, "上传成功，您反馈的问题将会尽快处理~") { dialog, which -> dismissSuccessDialog(dialog, which) }
    }

    private fun dismissSuccessDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Order matters. The diagnostic lines are written to the log before compress so the zip
     * includes them. The zip is built before the token request because uploadLogFile reads it when
     * the token arrives.
     */
    fun uploadLog(context: Context?) {
        val photos = WeexMediaUtil.getInstance22().getUploadTaskInfos(MMKVUtil.FileType.Photo)
        // Dumps each pending Photo upload task into the log as JSON.
        if (DoduoCommonUtil.getInstance().isNotEmptyList(photos)) {
            logInfoToFile("below are task list, total[${photos!!.size}]")

            for (photo in photos) {
                logInfoToFile(Gson().toJson(photo))
            }
        } else {
            logInfoToFile("uploadLog, photo task is null")
        }

        val deviceId = DoduoCommonUtil.getInstance().getOaidOrImei()
        val description = "Android|${Build.BRAND}|${Build.MODEL}|${Build.VERSION.RELEASE}"
        val appVersion = DoduoCommonUtil.getInstance().getAndroidVersionName()
        logInfoToFile("deviceId: $deviceId")
        logInfoToFile("osVersion: $description")
        logInfoToFile("appVersion: $appVersion")
        val userInfo = SharedPreferencesManager.getInstance().getAnyUserInfo()
        logInfoToFile("userInfo: ${userInfo?.id}")

        // Lists the app-private uploadPhotos directory. Only file names are logged.
        val dirPath = DoduoApplication.getInstance().context.getDir("uploadPhotos", Context.MODE_PRIVATE).absolutePath + File.separator
        val targetDir = File(dirPath)
        if (targetDir.exists() && targetDir.isDirectory) {
            val list = targetDir.listFiles()
            if (list.isNotEmpty()) {
                logInfoToFile("below are photo directory all files, total: [${list.size}]: ")

                for (file in list) {
                    mediaLogger.formatPlainMessage(file.name)
                }
            } else {
                logInfoToFile("directory exists, but contains nothing")
            }
        } else {
            logInfoToFile("uploadPhotos directory is not existed")
        }

        LogUtils.compress(getLogFilePath(), getZipFilePath())

        Net.subscribeSimpleSingle(
            Net.createService(CommonApi::class.java, true, "launa").authorToken,
            object : SimpleSingleObserver<Result<AuthorizationToken>>() {
                override fun onResult(result: Result<AuthorizationToken>) {
                    super.onResult(result)
                    // A fresh token is requested on every call. An unsuccessful result or missing
                    // data ends in notifyFailure with no dialog.
                    if (result.success && result.data != null) {
                        uploadLogFile(result.data!!, context)
                        return
                    }
                    notifyFailure()
                }
            }
        )
    }
}
