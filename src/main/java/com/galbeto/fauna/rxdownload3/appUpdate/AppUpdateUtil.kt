/*
 * Runs an app self-update from prompt to installer as one process-wide singleton. showUpdateDialog
 * asks the user, and for a forced update it lays a progress overlay over the current Activity.
 * startDownload hands a Mission to DownloadUtil, and each status callback rebuilds the
 * notification and posts messages to UpdateHandler, which redraws the shared RemoteViews and the
 * overlay. On success a worker thread waits, looks up the file, checks its MD5 and opens the
 * package installer. The notification objects, the handler and the listeners are shared fields, so
 * startDownload must run before any handler message is sent, and reset only clears the listeners.
 */
package com.galbeto.fauna.rxdownload3.appUpdate

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat

import com.galbeto.fauna.bean.AutoUpdateInfo
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.rxdownload3.FileMd5Util
import com.galbeto.fauna.rxdownload3.core.Failed
import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.Status
import com.galbeto.fauna.rxdownload3.core.Succeed
import com.galbeto.fauna.rxdownload3.extension.ApkInstallExtension
import com.galbeto.fauna.rxdownload3.helper.logDebug
import com.galbeto.fauna.rxdownload3.helper.logError
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.widget.UpdateDialog

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

/**
 * Private constructor plus the Holder object mean the only instance is Holder.instance, reached
 * through the companion.
 */
@SuppressLint("CheckResult")
class AppUpdateUtil private constructor() {
    /**
     * The JVM initialises this nested object on first access, so the single instance is created
     * lazily and only once.
     */
    private object Holder {
        val instance =
            AppUpdateUtil()
    }

    /**
     * Created once in showNotification and then reused, so UpdateHandler edits the same views that
     * the posted notification shows.
     */
    private var remoteViews: RemoteViews? = null

    companion object {
        val instance by lazy { Holder.instance }

        @JvmStatic
        fun getInstanceLazy() = instance
    }

    /**
     * Inner class, so it reads and writes the outer singleton's notification fields and listeners,
     * and it handles messages on the Looper it was built with.
     */
    inner class UpdateHandler(looper: Looper) : Handler(looper) {
        /**
         * Per handler instance, so the handler built in the error path starts its own throttle
         * window.
         */
        private var lastUpdateTime: Long? = null
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.apply {
                logDebug("RxDownload: msg.what: " + msg.what)
                // Messages are told apart only by what: 0 for progress, 1 for failure, 2 for
                // completion; any other value is ignored.
                if (this.what == progressMessageId) {
                    // refresh the progress at most once per second
                    if (lastUpdateTime == null) {
                        lastUpdateTime = System.currentTimeMillis()
                    }
                    // The first progress message only opens the window and is dropped. Example:
                    // messages at 0 ms, 400 ms and 1500 ms; the first two return here and the
                    // third redraws and restarts the window.
                    if (System.currentTimeMillis() - lastUpdateTime!! < 1000) {
                        return
                    }
                    lastUpdateTime = System.currentTimeMillis()
                    // startDownload puts the download Status itself in obj; a null obj skips the
                    // redraw.
                    val downloadStatus = msg.obj as Status?
                    downloadStatus?.let {
                        remoteViews?.setTextViewText(
                            R.id.progress_text,
                            "已下载"+downloadStatus.formatString()
                        )
                        // A zero total gives 0 instead of dividing by zero; 2,500 of 10,000 bytes
                        // gives 25.0, shown as 25.
                        val progress =
                            if (downloadStatus.totalSize == 0L)
                                0.0
                            else downloadStatus.downloadSize * 100.0 / downloadStatus.totalSize
                        forceProgressListener?.updateProgress(progress.toInt())
                        remoteViews?.setProgressBar(
                            R.id.progress,
                            100,
                            progress.toInt(),
                            false
                        )
                        // Changing the RemoteViews alone does not touch the shown notification; it
                        // must be rebuilt and posted again under the same id to replace it.
                        notificationBuilder?.setCustomContentView(remoteViews)
                        notificationManager?.notify(
                            notificationId,
                            notificationBuilder?.build()
                        )
                    }
                } else if (this.what == failedMessageId) {
                    // Resets the bar to 0 and makes the entry removable by tap via setAutoCancel.
                    remoteViews?.setTextViewText(R.id.progress_text, "下载失败")
                    remoteViews?.setProgressBar(R.id.progress, 100, 0, false)
                    notificationBuilder?.setCustomContentView(remoteViews)
                        ?.setAutoCancel(true)
                    notificationManager?.notify(
                        notificationId,
                        notificationBuilder?.build()
                    )
                    // The overlay stays on screen with the failure text, and only its bar is
                    // hidden.
                    forceProgressListener?.setText("下载失败")
                    forceProgressListener?.setBarVisibility(
                        View.GONE
                    )
                } else if (this.what == completeMessageId) {
                    // Completion removes the notification entirely and hides the overlay rather
                    // than showing 100%.
                    notificationManager?.cancel(notificationId)
                    forceProgressListener?.dismiss()
                }
            }
        }
    }

    /**
     * No reference to the thread is kept, so it cannot be joined or interrupted later.
     */
    private fun startThread(runnable: Runnable) {
        Thread(runnable).start()
    }

    //通知栏
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Fetched once from the system service and cached for later notify and cancel calls.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Every notify and the cancel use this one id, so each post replaces the single update entry.
     */
    private val notificationId = 13
    private val failedMessageId = 1
    private val completeMessageId = 2
    /**
     * These three ids must stay distinct because handleMessage picks its branch from them alone.
     */
    private var progressMessageId = 0

    /**
     * Assigned in startDownload; any message sent before that throws because the property is
     * uninitialised.
     */
    private lateinit var updateHandler: UpdateHandler
    private var statusListener: AppUpdateStatusInterface? = null
    private var appContext: Context? = null
    /**
     * Stays null unless initForceView succeeded, and every use goes through ?., so without the
     * overlay those calls do nothing.
     */
    private var forceProgressListener: AppUpdateForceProgressInterface? = null

    private fun setForceProgressListener(forceProgressListener: AppUpdateForceProgressInterface?) {
        this.forceProgressListener = forceProgressListener
    }

    /**
     * Needs an Activity whose content root is a FrameLayout; otherwise it returns without setting
     * a listener.
     */
    private fun initForceView(context: Context) {
        if (context !is Activity) {
            logDebug("initForceView context is not Activity")
            return
        }
        val contentView = context.findViewById<View>(android.R.id.content)
        if (contentView is FrameLayout) {
            val progressView =
                context.layoutInflater.inflate(R.layout.force_update_progress_view, null)
            val progressValue: TextView = progressView.findViewById(R.id.progress_value)
            val progressBar: ProgressBar = progressView.findViewById(R.id.progress_bar)
            val progressWrap: RelativeLayout = progressView.findViewById(R.id.progress_wrap)
            // An empty click listener makes the wrapper clickable, so it takes touches meant for
            // the views beneath it while it is visible.
            progressWrap.setOnClickListener {}
            setForceProgressListener(object : AppUpdateForceProgressInterface {
                override fun updateProgress(progress: Int) {
                    if (progressBar.visibility != View.VISIBLE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = progress
                    // Zero shows the preparing text; any other value fills the percent string with
                    // the number and a literal "%" as its two arguments.
                    if (progress == 0) {
                        progressValue.text = "准备下载"
                    } else {
                        progressValue.text = context.resources.getString(
                            R.string.downloaded_percent,
                            progress, "%"
                        )
                    }
                }

                override fun setBarVisibility(visibility: Int) {
                    progressBar.visibility = visibility
                }

                override fun setText(text: String) {
                    progressValue.text = text
                }

                override fun dismiss() {
                    progressWrap.visibility = View.GONE
                }

                override fun show() {
                    progressWrap.visibility = View.VISIBLE
                }

            })
            // Appended last, so it draws above the existing content; each call adds one more
            // overlay and replaces the listener with one bound to the new views.
            contentView.addView(progressView)
        }
    }

    /**
     * Called for every download status, so the builder is rebuilt and the notification posted
     * again each time, while the manager and RemoteViews are kept.
     */
    private fun showNotification(applicationContext: Context, appName: String, icon: Int) {
        if (notificationManager==null) {
            notificationManager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        }
        if (notificationManager==null) {
            return
        }
        val intent = Intent()
        intent.action = "acmestore_auto_update_pending_intent"
        val notificationChannelId =
            applicationContext.getString(R.string.default_notification_channel_id)
        // Only the first call creates the views, so progress text already set by the handler is
        // kept when the builder is rebuilt.
        if (remoteViews == null) {
            remoteViews =
                RemoteViews(applicationContext.packageName, R.layout.update_app_notification_layout)
        }
        // setOngoing(true) keeps the entry from being swiped away during the download; both
        // PendingIntents wrap the same bare action intent.
        notificationBuilder =
            NotificationCompat.Builder(applicationContext, notificationChannelId)
                .setSmallIcon(icon)
                .setContentTitle("${appName}正在更新")
                .setAutoCancel(false)
                .setCustomContentView(remoteViews)
                .setOngoing(true)
                .setContentIntent(
                    PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
                .setDeleteIntent(
                    PendingIntent.getActivity(
                        applicationContext,
                        0,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT
                    )
                )

        // From Android O a notification must name an existing channel; creating one that already
        // exists does not add a duplicate, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                notificationChannelId,
                "acmestore app update channel", NotificationManager.IMPORTANCE_LOW
            )
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        notificationManager!!.notify(notificationId, notificationBuilder?.build())
    }

    /**
     * Builds and shows a non-cancelable update dialog and returns it already showing. Both buttons
     * dereference statusListener with !!, so reset must not run while this dialog can still be
     * clicked.
     */
    fun showUpdateDialog(
        context: Context,
        info: AutoUpdateInfo,
        appUpdateStatusInterface: AppUpdateStatusInterface, ignoreVisibility: Int = View.VISIBLE
    ): UpdateDialog {
        this.statusListener = appUpdateStatusInterface
        val dialogBuilder = UpdateDialog.Builder(context)
        val downloadedFile =
            DownloadUtil.instance.getLocalFile(info.downloadUrl)
        // A local file that exists switches the dialog to its already-downloaded state; no
        // checksum is checked at this point.
        if (downloadedFile != null && downloadedFile.exists()) {
            dialogBuilder.setDownloaded(true)
        } else {
            dialogBuilder.setDownloaded(false)
        }
        dialogBuilder.setIgnoreVisibility(ignoreVisibility)
        val dialog = dialogBuilder
            .setUpdateInfo(info).setCancelable(false)
            .setNegativeButton(null, { dialog, which ->
                statusListener!!.onUpdateCancel(dialog, info)
            })
            .setPositiveButton(null, { dialog, which ->
                run {
                    // Only the exact text "Y" marks a forced update; null or any other value skips
                    // the overlay.
                    if (TextUtils.equals("Y", info.isForced)) {
                        initForceView(context)
                    }

                    // downloadedFile was looked up when the dialog was built and may be null or
                    // missing; the listener decides whether to install or download.
                    statusListener!!.onInstallClick(dialog, info, downloadedFile)
                }
            })
            .create()
        dialog.show()
        return dialog
    }

    /**
     * Does nothing when appUpdateInfo is null. Must be called on a thread with a Looper, because
     * the handler is bound to Looper.myLooper() and the !! throws otherwise.
     */
    fun startDownload(
        appUpdateInfo: AutoUpdateInfo?,
        fileN: String,
        applicationContext: Context,
        appName: String,
        icon: Int, debug: Boolean
    ) {
        appUpdateInfo?.apply {
            val downloadUrl = this.downloadUrl
            this@AppUpdateUtil.appContext = applicationContext
            val missionPath = if (debug) {
                FileUtils.internalFilePath
            } else {
                FileUtils.internalFilePath
            }
            val mission = Mission(downloadUrl, fileN, missionPath, true)
            updateHandler = UpdateHandler(Looper.myLooper()!!)
            // Shows the overlay only if initForceView set a listener earlier, for example from the
            // forced-update click.
            forceProgressListener?.show()
            DownloadUtil.instance.download(mission,
                Consumer {
                    showNotification(applicationContext, appName, icon)
                    // The array is created again for each status, so the check below always
                    // compares with 0: 3% is not posted, 40% is, and 100% never is.
                    val preProgress = intArrayOf(0)
                    val progress =
                        if (it.totalSize == 0L) 0 else (it.downloadSize * 100.0 / it.totalSize).toInt()
                    if (progress == 100 || progress - preProgress[0] <= 5) {
                    } else {
                        preProgress[0] = progress
                        updateHandler.sendMessage(
                            updateHandler.obtainMessage(progressMessageId, it)
                        )
                    }
                    // Every status is passed to DownloadUtil, whether or not a progress message
                    // was posted.
                    DownloadUtil.instance.updateStatus(it)
                    when (it) {
                        is Succeed -> {
                            logDebug("RxDownload: entered succeed")
                            // The two second pause runs on its own thread so it never blocks the
                            // download callback. File lookup happens on that thread too; getFile hands
                            // the file to installApk on the main thread, other UI work goes through updateHandler.
                            this@AppUpdateUtil.startThread(Runnable {
                                // An interrupt only logs its stack trace; the lookup and install
                                // still go ahead.
                                try {
                                    Thread.sleep(2000)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                DownloadUtil.instance
                                    .getFile(downloadUrl)
                                    .subscribe(
                                        {
                                            // A null or missing file sends the failure message; an
                                            // existing one first clears the notification and
                                            // overlay and then goes to the MD5 check in
                                            // installApk.
                                            if (it != null) {
                                                if (it.exists()) {
                                                    updateHandler.sendMessage(
                                                        updateHandler.obtainMessage(
                                                            completeMessageId
                                                        )
                                                    )
                                                    installApk(
                                                        it,
                                                        applicationContext,
                                                        appUpdateInfo.md5
                                                    )
                                                } else {
                                                    updateHandler.sendMessage(
                                                        updateHandler.obtainMessage(
                                                            failedMessageId
                                                        )
                                                    )
                                                }
                                            } else {
                                                updateHandler.sendMessage(
                                                    updateHandler.obtainMessage(
                                                        failedMessageId
                                                    )
                                                )
                                            }
                                        },
                                        {
                                            updateHandler.sendMessage(
                                                updateHandler.obtainMessage(
                                                    failedMessageId
                                                )
                                            )
                                        }
                                    )
                            })
                        }
                        is Failed -> {
                            logDebug("RxDownload: entered failed")
                            // On failure any partial file is deleted so the dialog will not treat
                            // it as downloaded, and the failure message is sent whether the lookup
                            // succeeds or errors.
                            DownloadUtil.instance.getFile(downloadUrl).subscribe(
                                {
                                    if (it != null && it.exists()){
                                        it.delete()
                                    }
                                    updateHandler.sendMessage(
                                        updateHandler.obtainMessage(
                                            failedMessageId
                                        )
                                    )
                                },
                                {
                                    updateHandler.sendMessage(
                                        updateHandler.obtainMessage(
                                            failedMessageId
                                        )
                                    )
                                }
                            )
                        }
                        is ApkInstallExtension.Installing -> {
                            logDebug("RxDownload, apk installing")
                        }
                        is ApkInstallExtension.Installed -> {
                            logDebug("RxDownload, apk installed")
                        }
                        else -> {
                        }
                    }
                },
                Consumer {
                    // A stream error uses a fallback text when the throwable has no message, then
                    // removes any partial file like the Failed branch.
                    logError(it.message ?: "serviceDownloadSingle error")
                    DownloadUtil.instance.getFile(downloadUrl).subscribe(
                        {
                            if (it != null && it.exists()) {
                                it.delete()
                            }
                            // A fresh handler is built on the current thread's Looper, so this
                            // callback must run on a Looper thread; being inner, it still updates
                            // the shared notification and overlay.
                            UpdateHandler(
                                Looper.myLooper()!!
                            ).apply {
                                sendMessage(
                                    obtainMessage(
                                        failedMessageId
                                    )
                                )
                            }
                        },
                        {
                            UpdateHandler(
                                Looper.myLooper()!!
                            ).apply {
                                sendMessage(
                                    obtainMessage(
                                        failedMessageId
                                    )
                                )
                            }
                        }
                    )
                })

        }
    }

    /**
     * A null or missing file returns silently. The package installer is only opened when the
     * file's MD5 matches the expected value.
     */
    fun installApk(file: File?, applicationContext: Context, downloadMd5: String) {
        if (file != null && file.exists()) {
            // Below Android N the installer is handed the file directly, so the file is made
            // readable by all users.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                file.setReadable(true, false)
            }
            val md5 = FileMd5Util.md5OfFile(file)
            // On a mismatch the file is deleted after the message, so a later showUpdateDialog
            // finds no file and shows the not-downloaded state.
            if (TextUtils.equals(downloadMd5, md5)) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // NEW_TASK is needed because the start goes through an application Context, not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val type = "application/vnd.android.package-archive"
                // From N on the installer gets the URI from FileUtils.getFileUri together with a
                // read grant instead of direct file access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                intent.setDataAndType(
                    FileUtils.getFileUri(file, applicationContext),
                    type
                )
                applicationContext.startActivity(intent)
            } else {
                com.galbeto.fauna.util.MsgUtil.showLongMessage(applicationContext, "文件校验失败，请重新下载")
                file.delete()
            }
        }
    }

    /**
     * Only clears the listeners; the handler, notification objects and any overlay view stay in
     * place.
     */
    fun reset() {
        this.statusListener = null
        forceProgressListener = null
    }
}
