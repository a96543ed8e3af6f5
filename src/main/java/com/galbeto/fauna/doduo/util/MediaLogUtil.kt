/*
 * Collects a diagnostic report and uploads it. uploadLog writes the photo upload task list, device
 * and app details, the user id and the names of files in the uploadPhotos directory into the file
 * log. It then compresses the log directory into one zip and requests an authorization token. On a
 * successful token response, uploadLogFile sends the zip with ParallelUploader under a date-based
 * "/logs" path, and onUploadResult shows a success or failure dialog when given a live Activity.
 * The file loggers share one FilePrinter writing into the directory that gets compressed, so
 * entries must be written before compress runs.
 */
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
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.ClassicFlattener
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator

object MediaLogUtil {
    private fun notifyFailure() {
    }

    private fun uploadLogFile(authorizationToken: AuthorizationToken, context: Context?) {
        // The zip comes from uploadLog's compress step; if it is missing, nothing is uploaded and
        // no dialog appears.
        val localFile = File(getZipFilePath())
        if (!localFile.exists()) {
            return
        }

        val weexMediaUtil = WeexMediaUtil.instance
        val uri = Uri.fromFile(localFile)
        val mimeType = weexMediaUtil.getMimeType(uri)

        val dataStr = DateUtils.convertDateToSimpleYMD(Date())
        // A blank date falls back to plain "/logs". uriPrefix, with one trailing separator
        // stripped, is joined to this prefix, so ".../up/" becomes ".../up/logs/<ymd>" before
        // buildUploadPath combines it with localFile.
        val prefix = if (TextUtils.isEmpty(dataStr)) "/logs" else "/logs/$dataStr"
        val uploadPath = weexMediaUtil.buildUploadPath(localFile, "${authorizationToken.uriPrefix?.removeSuffix(File.separator)}${prefix}", null)
        // The token's authorization, expire and uriPrefix go to the uploader. The callback hands
        // every outcome, success or not, to onUploadResult.
        ParallelUploader().upload(localFile, uploadPath, weexMediaUtil.gmtTime, authorizationToken.authorization, authorizationToken.expire.toString(), mimeType, authorizationToken.uriPrefix) { isSuccess, response, error ->
            onUploadResult(uploadPath, context, isSuccess, response, error)
        }
    }

    private fun onUploadResult(uploadPath: String?, context: Context?, isSuccess: Boolean, response: Response?, error: Exception?) {
        logInfo("parallelUploader isSuccess: $isSuccess, error: ${error?.message}, uploadPath: $uploadPath")
        if (!isSuccess) {
            // A dialog needs a live Activity; a null, non-Activity or finishing context gets only
            // the log line. runOnUiThread posts the dialog to the main thread, whatever thread the
            // callback runs on.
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

    fun uploadLog(context: Context?) {
        val photos = WeexMediaUtil.instance.getUploadTaskInfos(MMKVUtil.FileType.Photo)
        if (DoduoCommonUtil.getInstance().isNotEmptyList(photos)) {
            logInfoToFile("below are task list, total[${photos!!.size}]")

            for (photo in photos) {
                // Each task becomes one JSON line, so the zip carries the photo upload queue as it
                // stood.
                logInfoToFile(Gson().toJson(photo))
            }
        } else {
            logInfoToFile("uploadLog, photo task is null")
        }

        val deviceId = DoduoCommonUtil.getInstance().oaidOrImei
        val description = "Android|${Build.BRAND}|${Build.MODEL}|${Build.VERSION.RELEASE}"
        val appVersion = DoduoCommonUtil.getInstance().androidVersionName
        logInfoToFile("deviceId: $deviceId")
        logInfoToFile("osVersion: $description")
        logInfoToFile("appVersion: $appVersion")
        val userInfo = SharedPreferencesManager.getInstance().getAnyUserInfo()
        logInfoToFile("userInfo: ${userInfo?.id}")

        // getDir creates the directory when missing. File names below go only through plainLogger,
        // so they reach the file but not the tag logger.
        val dirPath = DoduoApplication.getInstance().context.getDir("uploadPhotos", Context.MODE_PRIVATE).absolutePath + File.separator
        val targetDir = File(dirPath)
        if (targetDir.exists() && targetDir.isDirectory) {
            val list = targetDir.listFiles()
            if (list.isNotEmpty()) {
                logInfoToFile("below are photo directory all files, total: [${list.size}]: ")

                for (file in list) {
                    getPlainLogger().i(file.name)
                }
            } else {
                logInfoToFile("directory exists, but contains nothing")
            }
        } else {
            logInfoToFile("uploadPhotos directory is not existed")
        }

        // Runs after every report line is logged, so those lines end up inside the zip.
        LogUtils.compress(getLogFilePath(), getZipFilePath())

        // The token request goes out only after the zip is built. A failed result or null data
        // skips the upload.
        Net.subscribeSimpleSingle(
            Net.createService(CommonApi::class.java, true, "launa").getAuthorToken(),
            object : SimpleSingleObserver<Result<AuthorizationToken>>() {
                override fun onResult(result: Result<AuthorizationToken>) {
                    super.onResult(result)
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

private val mediaLogTag = "doduo-media"
private val separator = File.separator
/**
 * These values call DoduoApplication.getInstance() when the file's top-level values are first
 * loaded, so the application must be set up before any function here is used.
 */
private val logFilePath = DoduoApplication.getInstance().context.getDir("doduoLogs", Context.MODE_PRIVATE).absolutePath + separator
private val zipFilePath: String =
    DoduoApplication.getInstance().context.getDir("doduoLogsZip", Context.MODE_PRIVATE).absolutePath + separator + "doduoLogsZip.zip"
// 未配置过期时长时默认保留七天日志
private val filePrinter: Printer = FilePrinter.Builder(logFilePath)
    .fileNameGenerator(DateFileNameGenerator())
    .backupStrategy(NeverBackupStrategy())
    .cleanStrategy(FileLastModifiedCleanStrategy(SharedPreferencesManager.getInstance().logFileExpireDuration ?: 7 * 24 * 60 * 60 * 1000L))
    .flattener(ClassicFlattener())
    .build()

/**
 * Writes to the log files with thread info. Int.MIN_VALUE as the log level lets every level
 * through.
 */
private val fileLogger = XLog.tag(mediaLogTag)
    .enableStackTrace(0)
    .enableThreadInfo()
    .printers(filePrinter)
    .logLevel(Int.MIN_VALUE)
    .build()
/**
 * Writes bare messages into the same files; used for report lines and file names.
 */
private val plainLogger = XLog.tag(mediaLogTag)
    .printers(filePrinter)
    .logLevel(Int.MIN_VALUE)
    .disableStackTrace()
    .disableThreadInfo()
    .build()
/**
 * Has no printer of its own, so its output follows XLog's global setup, not filePrinter.
 */
private val tagLogger = XLog.tag(mediaLogTag)
    .build()

fun getLogFilePath(): String = logFilePath
fun getZipFilePath(): String = zipFilePath
fun getPlainLogger(): Logger = plainLogger

fun String?.logDebug() {
    tagLogger.d(this)
}

/**
 * The ToFile variants log twice: once through tagLogger and once into the file.
 */
fun String?.logDebugToFile() {
    logDebug()
    fileLogger.d(this)
}

fun String?.logInfo() {
    tagLogger.i(this)
}

fun String?.logInfoToFile() {
    logInfo()
    plainLogger.i(this)
}

/**
 * The JvmName is needed because this function and the extension above would both compile to a
 * static logDebug(String) in the same class.
 */
@JvmName("logDebugMsg") fun logDebug(msg: String?) = msg.logDebug()
@JvmName("logDebugToFileMsg") fun logDebugToFile(msg: String?) = msg.logDebugToFile()
@JvmName("logInfoMsg") fun logInfo(msg: String?) = msg.logInfo()
@JvmName("logInfoToFileMsg") fun logInfoToFile(msg: String?) = msg.logInfoToFile()
