/*
 * Lets a Weex page pick a video, then shrinks it into app-private storage on a background thread,
 * with the bitrate capped so the output stays under a size limit. pickVideo opens the system
 * picker. handlePickResult takes the returned Intent, resolves its Uri to a file path, reads the
 * video's metadata and starts compressVideoAsync. The worker thread runs processVideo, whose
 * progress listener drives onCompressProgress; that method updates the dialog and, when
 * compression finishes, hands the file info to the activity's jsCallback. Every Context here is
 * cast to WeexActivity, and maxFileSize is shared state read each time a compression starts.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.google.gson.Gson
import com.hw.videoprocessor.VideoProcessor
import com.taobao.weex.WXSDKInstance
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.PickedFileInfo
import com.galbeto.fauna.doduo.api.entity.WeexCallbackResult
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.logInfoToFile
import com.galbeto.fauna.doduo.util.runOnUiThread
import java.io.File

object WeexVideoUtil {
  // maximum size of the compressed video, in MB
  private var maxFileSize: Int = 20

  /**
   * Value is in MB and is read by processVideo only when a compression begins, so it affects later
   * compressions, not one already running.
   */
  fun setMaxFileSize(maxFileSize: Int) {
    this.maxFileSize = maxFileSize
  }

  private fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
  }

  private fun isDownloadsDocument(uri: Uri): Boolean {
    return "com.android.providers.downloads.documents" == uri.authority
  }

  private fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
  }

  /**
   * Returns the DATA column of the first row. It gives null when the uri is null, the query
   * returns no cursor, or there are no rows; use closes the cursor on every path.
   */
  private fun queryFilePath(
    context: Context,
    uri: Uri?,
    selection: String?,
    selectionArgs: Array<String>?
  ): String? {
    if (uri == null) {
      return null
    }

    val projection = arrayOf(MediaStore.MediaColumns.DATA)
    var result: String? = null
    val cursor =
      context.contentResolver.query(uri, projection, selection, selectionArgs, null)
    cursor?.use { it ->
      if (it.moveToFirst()) {
        result = it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
      }
    }

    return result
  }

  /**
   * Document Uris are dispatched by authority, other content Uris are queried directly, and file
   * Uris return their own path; anything else, and any Android version below KitKat, yields null.
   */
  fun getPathFromUri(
    context: Context,
    uri: Uri
  ): String? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // 4.4以下
      return null
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
      DocumentsContract.isDocumentUri(
        context, uri
      )
    ) {
      // 4.4以上，是Document类型
      return if (isExternalStorageDocument(uri)) { // 外部存储文件
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        val type = split[0]
        // A docId such as "primary:Movies/a.mp4" maps to the external storage root plus
        // "/Movies/a.mp4"; ids on any other volume give null.
        if ("primary".equals(type, ignoreCase = true)) {
          Environment.getExternalStorageDirectory().toString() + "/" + split[1]
        } else null
      } else if (isDownloadsDocument(uri)) { // 下载的文件
        val id = DocumentsContract.getDocumentId(uri)
        // The downloads document id must parse as a Long, or toLong throws NumberFormatException.
        val contentUri = ContentUris.withAppendedId(
          Uri.parse("content://downloads/public_downloads"),
          id.toLong()
        )
        queryFilePath(context, contentUri, null, null)
      } else if (isMediaDocument(uri)) { // 媒体文件类型
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        val type = split[0]
        val contentUri = when (type) {
          "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
          "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
          "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
          else -> null
        }
        // For "video:42" this queries the video table with _id=42; an unknown type leaves
        // contentUri null, so queryFilePath returns null.
        queryFilePath(context, contentUri, "_id=?", arrayOf(split[1]))
      } else null
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
      return queryFilePath(context, uri, null, null)
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
      return uri.path
    }
    return null
  }

  /**
   * With userId 7 and deviceId "abc" this gives "blob:7.abc."; null arguments appear as the text
   * "null".
   */
  fun buildBlobPrefix(
    userId: Int?,
    deviceId: String?
  ): String {
    return "blob:" + userId + "." + deviceId + "."
  }

  /**
   * A non-null result is always an empty list, returned as soon as compression is started; the
   * picked file reaches the page later through jsCallback. A null result means nothing was
   * started, and the dialog is dismissed first.
   */
  fun handlePickResult(
    mContext: Context?,
    data: Intent?,
    requestCode: Int?
  ): ArrayList<PickedFileInfo>? {
    if (mContext == null || data == null || data.data == null) {
      dismissProgressDialog(mContext)
      return null
    }
    val fileList = ArrayList<PickedFileInfo>()
    val uri: Uri = data.data!!
    val filePath = getPathFromUri(mContext, uri) ?: run {
      dismissProgressDialog(mContext)
      return null
    }

    val retriever = MediaMetadataRetriever()
    try {
      // An unreadable path makes setDataSource throw, so the retriever is released before
      // returning null.
      retriever.setDataSource(filePath)
    } catch (e: Exception) {
      retriever.release()
      dismissProgressDialog(mContext)
      return null
    }
    // Width and height stay null when the metadata is missing and are then logged as "null";
    // bitrate and duration fall back to 0.
    val originWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
    val originHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
    var bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt() ?: 0
    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
    retriever.release()

    var widthText = originWidth.toString()
    var heightText = originHeight.toString()
    var bitrateText = bitrate.toString()
    var durationText = duration.toString()
    // Estimate for logging only: 8,000,000 bps over 30000 ms gives 8e6 / 8 * 30 / 1e6 = 30 MB.
    val fileSizeMb = bitrate.toFloat() / 8 * (duration.toFloat() / 1000) / 1000 / 1000

    logInfoToFile("compressVideo, originWidth: $widthText, originHeight: $heightText, bitrate: $bitrateText, duration: $durationText, fileSize: ${fileSizeMb}MB")

    // Both ids are read here, on the calling thread, and passed on to the worker.
    val uploader = SharedPreferencesManager.getInstance().userId
    val deviceId = DoduoCommonUtil.getInstance().oaidOrImei
    // compress
    compressVideoAsync(mContext, filePath, duration, bitrate, uploader, deviceId)

    // callback when the compress finish
    return fileList
  }

  /**
   * Runs on the worker thread; any exception it throws is caught in compressVideoAsync.
   */
  private fun processVideo(
    context: Context,
    videoDuration: Int,
    videoBitrate: Int,
    originFileName: String,
    originFile: File,
    originFileExtension: String,
    pickedFileInfo: PickedFileInfo,
    uploader: Int?,
    deviceId: String?,
    filePath: String
    ) {
    val rootPath = context.getDir("uploadVideos", Context.MODE_PRIVATE).absolutePath + File.separator
    var rootDir = File(rootPath)
    if (!rootDir.exists()) {
      rootDir.mkdirs()
    }

    val secondCount = videoDuration.toFloat() / 1000
    // size = bitrate(bPs) * second(s)
    // bitrate = size / second * 8
    val maxSize = (maxFileSize * 1000 * 1000 / secondCount * 8).toInt()
    logInfoToFile("compressVideo, maxBitrate is $maxSize")

    val bitrate = if (videoBitrate > maxSize) {
      maxSize
    } else {
      videoBitrate
    }

    var savedFile = File(rootPath, originFileName)
    // A name clash such as "clip.mp4" becomes "clip_<uptimeMillis>.mp4".
    if (savedFile.exists()) {
      savedFile = File(rootPath, originFile.nameWithoutExtension + '_' + SystemClock.uptimeMillis() + '.' + originFileExtension)
    }
    // The path is set before encoding starts because onCompressProgress reports this same object.
    pickedFileInfo.path =  buildBlobPrefix(uploader, deviceId) + savedFile.absolutePath
    VideoProcessor.processor(context)
    .input(filePath)
      .bitrate(bitrate)
    .output(savedFile.absolutePath)
      .progressListener { onCompressProgress(context, savedFile, pickedFileInfo, it) }
    .process()
  }

  /**
   * A name such as "clip.mov" becomes "clip.mov.mp4" with extension "mp4", while names that
   * already end in ".mp4" keep their own extension.
   */
  private fun compressVideoAsync(
    context: Context,
    filePath: String,
    videoDuration: Int,
    videoBitrate: Int,
    uploader: Int?,
    deviceId: String?
  ) {
    val originFile = File(filePath)
    val pickedFileInfo = PickedFileInfo()
    var originFileName = originFile.name
    logInfoToFile("originFileName: $originFileName")
    val originFileExtension: String
    if (originFileName.endsWith(".mp4", ignoreCase = true)) {
      originFileExtension = originFile.extension
    } else {
      originFileExtension = "mp4"
      originFileName += ".mp4"
    }
    pickedFileInfo.name = originFileName
    pickedFileInfo.originPath = filePath

    // Shown on the calling thread before the worker starts, so the dialog is up before any
    // progress arrives.
    showProgress(context, "视频压缩中...")

    // Thread (BackGround)
    Thread {
      // On failure the dialog is dismissed on the UI thread and jsCallback receives status false
      // with no data, invoked from the worker thread.
      try {
        processVideo(context, videoDuration, videoBitrate, originFileName, originFile, originFileExtension, pickedFileInfo, uploader, deviceId, filePath)
      } catch (e: Exception) {
        logInfoToFile("compressVideo failed: ${e.message}")
        context.runOnUiThread {
          dismissProgressDialog(context)
        }
        val result = WeexCallbackResult<ArrayList<PickedFileInfo>>()
        result.status = false
        (context as WeexActivity).jsCallback?.invoke(result)
      }
    }.start()
  }

  /**
   * Every call posts a dialog update, but completion is recognized only when progress equals
   * exactly 1.0f.
   */
  private fun onCompressProgress(
    context: Context,
    savedFile: File,
    pickedFileInfo: PickedFileInfo,
    progress: Float
  ) {
    context.runOnUiThread {
      // Progress 0.456 is shown as 45%.
      val percent = (progress * 100).toInt()
      showProgress(context, "正在压缩中...${percent}%")
    }

    if (progress == 1.0f) {
      ULog.info("compress complete, savedFile existed: ${savedFile.exists()}")
      context.runOnUiThread {
        dismissProgressDialog(context)
      }

      // The result holds a single-item list and is delivered on the thread that reports progress,
      // without being posted to the UI thread.
      val result = WeexCallbackResult<ArrayList<PickedFileInfo>>()
      result.status = true
      val fiList = ArrayList<PickedFileInfo>()
      fiList.add(pickedFileInfo)
      result.data = fiList
      val retstr = Gson().toJson(pickedFileInfo)
      logInfoToFile(retstr)
      (context as WeexActivity).jsCallback?.invoke(result)
    }
  }

  /**
   * A null context is ignored. Otherwise this reuses the activity's one dialog, changing its
   * message and calling show again.
   */
  private fun showProgress(
    context: Context?,
    msg: String?
  ) {
    if (context == null) {
      return
    }

    (context as WeexActivity).progressDialog?.setMessage(msg)
    context.progressDialog?.show()
    return
  }

  private fun dismissProgressDialog(context: Context?) {
    if (context == null) {
      return
    }
    (context as WeexActivity).progressDialog?.dismiss()
  }

  /**
   * The Weex instance's context must be a WeexActivity. The picked Uri comes back as that
   * activity's result, under Constants.pickVideoRequestCode.
   */
  fun pickVideo(mWXSDKInstance: WXSDKInstance) {
    val pickIntent = Intent(
      Intent.ACTION_PICK,
      MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    )
    (mWXSDKInstance.context as WeexActivity).startActivityForResult(
      pickIntent,
      Constants.pickVideoRequestCode
    )
  }
}
