/*
 * Downloads an update APK through DownloadUtil, shows progress in a notification and an optional
 * ProgressCallback, and installs the file once its checksum matches the stored one. downloadApk
 * creates an UpdateHandler on the calling thread's looper. Each Status from the download becomes a
 * progress, failed or dismiss message, which the handler applies to the shared remoteViews,
 * notification and notificationManager fields. setupNotification fills those fields on every
 * status; until it has run, the handler's ?. calls do nothing. One instance is kept lazily in the
 * companion.
 */
package com.galbeto.fauna.doduo.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.rxdownload3.core.Failed
import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.Status
import com.galbeto.fauna.rxdownload3.core.Succeed
import com.galbeto.fauna.rxdownload3.extension.ApkInstallExtension
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.util.SnackbarUtilKT
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Desc: 自动更新工具类 - 利用RxDownload进行文件下载
 */
class AppUpdateUtil private constructor() {


    /**
     * The same id is used for notify and cancel, so each update replaces the single update
     * notification.
     */
    private val notificationId = 13
    private val failedWhat = 1
    private val dismissWhat = 2
    private val progressWhat: Int = 0

    private var remoteViews: RemoteViews? = null
    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null

    /**
     * This is assigned in downloadApk, so no status callback can reach it before downloadApk has
     * run.
     */
    private lateinit var updateHandler: UpdateHandler

    @SuppressLint("HandlerLeak")
    internal inner class UpdateHandler(looper: Looper) : Handler(looper) {
        private var lastUpdateTime: Long? = null
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) {
                return
            }

            ULog.e("RxDownload: msg.what: " + msg.what)

            if (msg.what == progressWhat) {
                // On the first progress message the timestamp is set to now, so the difference is
                // 0 and the message is dropped. After that, a message is shown only if at least
                // 1000 ms have passed since the last one shown.
                if (lastUpdateTime == null) {
                    lastUpdateTime = System.currentTimeMillis()
                }
                if (System.currentTimeMillis() - lastUpdateTime!! < 1000) {
                    return
                }
                lastUpdateTime = System.currentTimeMillis()

                val status = msg.obj as Status?
                if (status != null) {

                    remoteViews?.setTextViewText(R.id.progress_text, "已下载" + status.formatDownloadSize())
                    var progress = 0.0
                    // A totalSize of 0 keeps progress at 0 and avoids dividing by zero. For
                    // example, 3 MB of 12 MB gives 25.0, so the bar is set to 25 of 100.
                    if (status.totalSize != 0L) {
                        progress = status.downloadSize * 100.0 / status.totalSize
                    }
                    progressCallback?.onProgress(progress.toInt())

                    remoteViews?.setProgressBar(com.easemob.chat.R.id.progress, 100, progress.toInt(), false)
                    notification?.contentView = remoteViews
                    notificationManager?.notify(notificationId, notification)
                }
            } else if (msg.what == failedWhat) {
                remoteViews?.setTextViewText(R.id.progress_text, "下载失败")
                notification?.contentView = remoteViews
                remoteViews?.setProgressBar(com.easemob.chat.R.id.progress, 100, 0, false)
                // The flags are replaced with FLAG_AUTO_CANCEL, which drops the ongoing flag set
                // in setupNotification so the failed notification can be dismissed.
                notification?.flags = Notification.FLAG_AUTO_CANCEL
                notificationManager?.notify(notificationId, notification)

                progressCallback?.let {
                    it.onError("下载失败")
                    it.setVisibility(View.GONE)
                }
            } else if (msg.what == dismissWhat) {
                progressCallback?.dismiss()
                // Removes the notification once the file has been found and installation is about
                // to start.
                notificationManager?.cancel(notificationId)
            }
        }
    }

    fun cancelDownload() {
        notificationManager?.cancel(notificationId)
        // This deletes the mission for the APK URL saved in preferences, not a URL passed in.
        DownloadUtil.instance.delete(SharedPreferencesManager.instance.getApkUrl(), true)
    }


    fun downloadApk(url: String, fileName: String) {
        var fileName = fileName
        // An empty name falls back to "doduo.apk".
        if (TextUtils.isEmpty(fileName)) {
            fileName = "doduo.apk"
        }
        val downloadPath: String = if (BuildInfo.useExternalDownloadPath()) {
            FileUtils.downloadFilePath
        } else {
            FileUtils.internalFilePath
        }
        val mission = Mission(url, fileName, downloadPath)
        // Looper.myLooper() is the caller's looper, so this must be called from a thread that has
        // a Looper, such as the main thread. Handler messages are processed there.
        updateHandler = UpdateHandler(Looper.myLooper())
        progressCallback?.onStart()
        DownloadUtil.instance.download(mission, Consumer<Status> {
            // This runs on every status, rebuilding the notification and RemoteViews that the
            // handler later updates.
            setupNotification()
            SharedPreferencesManager.instance.setUpdating(true)
            // lastReported is declared inside the consumer, so it is 0 on every status. A message
            // is therefore sent whenever percent is above 5 and not 100. For example, 3 of 50 MB
            // gives 6 and is sent, while 2 of 50 MB gives 4 and is not. The handler's one-second
            // check further limits updates.
            var lastReported = 0
            var percent: Int = 0
            if (it.totalSize != 0L) {
                percent = (it.downloadSize * 100.0 / it.totalSize).toInt()
            }
            if (percent != 100 && percent - lastReported > 5) {
                lastReported = percent
                val message = updateHandler.obtainMessage(progressWhat, it)
                updateHandler.sendMessage(message)
            }
            // Every status is handed to DownloadUtil, including the ones that send no progress
            // message.
            DownloadUtil.instance.updateStatus(it)

            when (it) {
                is Succeed -> {
                    ULog.e("RxDownload: entered succeed")
                    //延迟2秒结束dialog
                    startThread(Runnable {
                        SharedPreferencesManager.instance.setUpdating(false)

                        try {
                            Thread.sleep(2000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        //查看最终下载的文件
                        DownloadUtil.instance.file(url)
                            .subscribe(Consumer { file ->
                                if (file != null && file.exists()) {
                                    // Dismiss is sent before installApk so the dialog and
                                    // notification close before the installer opens.
                                    val message = updateHandler.obtainMessage(dismissWhat)
                                    updateHandler.sendMessage(message)
                                    installApk(file)
                                } else {
                                    val message = updateHandler.obtainMessage(failedWhat)
                                    updateHandler.sendMessage(message)
                                }
                            }, Consumer { throwable ->
                                val message = updateHandler.obtainMessage(failedWhat)
                                updateHandler.sendMessage(message)
                            })
                    })

                }

                is Failed -> {
                    // 下载失败
                    ULog.e("RxDownload: entered failed")
                    SharedPreferencesManager.instance.setUpdating(false)
                    // On failure any partial file is deleted, then the failed message is sent
                    // whether or not a file was found.
                    DownloadUtil.instance.file(url)
                        .subscribe(Consumer { file ->
                            if (file != null && file.exists()) {
                                file.delete()
                            }
                            val message = updateHandler.obtainMessage(failedWhat)
                            updateHandler.sendMessage(message)
                        }, Consumer { throwable ->
                            val message = updateHandler.obtainMessage(failedWhat)
                            updateHandler.sendMessage(message)
                        })
                }

                is ApkInstallExtension.Installing -> {
                    //准备安装
                    ULog.e("RxDownload, apk installing")
                }
                is ApkInstallExtension.Installed -> {
                    //安装完成
                    ULog.e("RxDownload, apk installed")
                }
            }


        }, Consumer { throwable ->
            ULog.d(throwable.message)
            // This error path posts to a new UpdateHandler on the looper of the thread running
            // this callback. As an inner class it still updates the same shared notification
            // fields.
            DownloadUtil.instance.file(url)
                .subscribe(Consumer { file ->
                    if (file != null && file.exists()) {
                        file.delete()
                    }
                    val handler = UpdateHandler(Looper.myLooper())
                    handler.sendMessage(handler.obtainMessage(failedWhat))

                }, Consumer { throwable ->
                    val handler = UpdateHandler(Looper.myLooper())
                    handler.sendMessage(handler.obtainMessage(failedWhat))
                })
        })
    }


    fun installApk(file: File?) {
        if (file == null || !file.exists()) {
            return
        }

        // Makes the file readable by all apps, not only its owner, so the package installer can
        // open it.
        file.setReadable(true, false)

        // Installs only when the file checksum matches the stored one. On mismatch the file is
        // deleted. The message is shown only when there is a current activity.
        if (TextUtils.equals(SharedPreferencesManager.instance.getApkChecksum(), WeexDownloadUtil.getFileChecksum(file))) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
            // This flag is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DoduoApplication.instance.getAppContext().startActivity(intent)
        } else {
            ActivityCollector.currentActivity()?.findViewById<View>(android.R.id.content)?.let {
                SnackbarUtilKT.instance.showMessage(
                    it,
                    "文件校验失败，请重新下载"
                )
            }
            file.delete()
        }

    }

    private fun setupNotification() {
        notificationManager =
            DoduoApplication.instance.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notification = Notification()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The icon resource depends on the SDK level: icon_logo_white from Lollipop on,
            // otherwise icon_logo.
            notification!!.icon = R.drawable.icon_logo_white
        } else {
            notification!!.icon = R.mipmap.icon_logo
        }

        // An ongoing notification cannot be swiped away. Only the failed message later replaces
        // this flag.
        notification!!.flags = Notification.FLAG_ONGOING_EVENT
        notification!!.tickerText = DoduoApplication.instance.getAppContext().getString(R.string.app_name) + "正在更新"
        notification!!.`when` = System.currentTimeMillis()
        notification!!.defaults = Notification.DEFAULT_LIGHTS

        remoteViews = RemoteViews(
            DoduoApplication.instance.getAppContext().getPackageName(),
            R.layout.update_app_notification_layout
        )
        notification!!.contentView = remoteViews
        // Tapping or removing the notification launches an activity for this custom action. Both
        // PendingIntents use request code 0.
        val intent = Intent()
        intent.action = "doduo_auto_update_pending_intent"
        notification!!.contentIntent =
            PendingIntent.getActivity(
                DoduoApplication.instance.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        notification!!.deleteIntent =
            PendingIntent.getActivity(
                DoduoApplication.instance.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )
        notificationManager!!.notify(notificationId, notification)
    }

    private fun startThread(runnable: Runnable) {
        val thread = Thread(runnable)
        thread.start()
    }

    /**
     * onStart is called directly from downloadApk. The other methods are called by UpdateHandler
     * on its looper.
     */
    interface ProgressCallback {
        fun onStart()
        fun onProgress(progress: Int)
        fun onError(message: String)
        fun setVisibility(visibility: Int)
        fun dismiss()
    }

    /**
     * When this is null, progress is shown only in the notification.
     */
    var progressCallback: ProgressCallback? = null


    companion object {

        /**
         * The lazy delegate reads Holder.instance on first access, and every later call returns
         * that same object.
         */
        val instance: AppUpdateUtil by lazy { Holder.instance }
    }


    private object Holder {
        val instance = AppUpdateUtil()
    }

}
