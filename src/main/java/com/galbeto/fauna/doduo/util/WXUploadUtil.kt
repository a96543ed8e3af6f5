/*
 * Lets a Weex page pick a video from the device gallery, re-encode it and upload it, then hands
 * the server's response back to the page's JavaScript callback. Everything runs through one shared
 * instance whose fields are filled by pickVideo, so pickVideo must run before handleVideoUri or
 * any helper that reads the lateinit Weex instance. handleVideoUri estimates the file size from
 * its metadata and picks a bitrate, compressVideo re-encodes on a worker thread, and uploadVideo
 * posts the result as a multipart request. A second route, fetchTokenAndUpload, gets an
 * authorization token, from cache or the API, and sends the file through the parallel block
 * uploader.
 */
package com.galbeto.fauna.doduo.util

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.CommonApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleObserver
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.squpyun.common.ParallelUploader
import com.galbeto.fauna.squpyun.common.UpConfig
import com.galbeto.fauna.squpyun.listener.UpCompleteListener
import com.galbeto.fauna.util.MsgUtil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class WXUploadUtil private constructor() {

    /**
     * Set by pickVideo; its context is cast to WeexActivity wherever it is used, so the page must
     * be hosted by that activity.
     */
    private lateinit var mWXSDKInstance: WXSDKInstance
    private var params: Map<String, Any>? = null
    private var filePath: String? = null
    private var callback: JSCallback? = null
    private var tag: String? = null
    /**
     * Size limit in MB used to choose between the original bitrate and the computed target
     * bitrate.
     */
    private var maxSizeMb: Int = 10

    companion object {

        /**
         * Lazily created, process-wide instance, so a second pickVideo overwrites the callback and
         * settings of any pick still in progress.
         */
        val instance by lazy { Holder.instance }

    }

    /**
     * Only stores the request state and opens the gallery picker with REQUEST_CODE_PICK_VIDEO; the
     * rest of the flow starts when handleVideoUri receives the chosen URI.
     */
    fun pickVideo(mWXSDKInstance: WXSDKInstance, filePath: String?, tag: String?, params: Map<String, Any>?, maxSizeMb: Int, callback: JSCallback?) {
        this.mWXSDKInstance = mWXSDKInstance
        this.callback = callback
        this.tag = tag
        this.filePath = filePath
        this.params = params
        this.maxSizeMb = maxSizeMb
        val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        (mWXSDKInstance.context as WeexActivity).startActivityForResult(intent, Constants.REQUEST_CODE_PICK_VIDEO)
    }

    private fun dismissProgressDialog() {
        (mWXSDKInstance.context as WeexActivity).progressDialog?.dismiss()
    }

    /**
     * Resolves the content URI to a file path, reads width, height, bitrate and duration, and
     * passes the path on for re-encoding.
     */
    fun handleVideoUri(videoUri: Uri) {
        this.showProgress("正在处理视频...")
        val filePathColumn = arrayOf(android.provider.MediaStore.Video.Media.DATA)
        val cursor = mWXSDKInstance.context.contentResolver.query(videoUri, filePathColumn, null, null, null)
        // If the query yields no cursor or no path, the dialog is closed and nothing further
        // happens.
        val videoPath = cursor?.use {
            it.moveToFirst()
            val columnIndex = it.getColumnIndex(filePathColumn[0])
            it.getString(columnIndex)
        } ?: run {
            this.dismissProgressDialog()
            return
        }
        val metadataRetriever = MediaMetadataRetriever()
        metadataRetriever.setDataSource(videoPath)
        // extractMetadata returns null for a missing key, and parseInt throws on null, so the
        // video must carry all four values.
        val originWidth = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
        val originHeight = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
        val originBitrate = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
        val duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        metadataRetriever.release()
        /* 计算视频大小(MB)的方法是: (bitrate / 8(bit->B)) * (duration / 1000(毫秒->秒)) / 1000 / 1000(B->MB) */
        val size = ((originBitrate / 8f) * (duration / 1000f) / 1000f / 1000f)
        ULog.i("compressVideo, originWidth: $originWidth, originHeight: $originHeight, bitrate: $originBitrate, duration: $duration, fileSize: ${size}MB")
        ULog.i("compressVideo, current video size is $size")
        // Example: an 8,000,000 bit/s, 30,000 ms clip gives 1,000,000 B/s × 30 s = 30 MB, and 30
        // is not below 10, so the computed bitrate is used. The size is truncated first, so 9.9 MB
        // counts as 9 and keeps its original bitrate.
        if (size.toInt() < maxSizeMb) {
            compressVideo(videoPath, duration, originBitrate)
        } else {
            compressVideo(videoPath, duration, null)
        }
    }

    private fun compressVideo(path: String, duration: Int, bitrate: Int?) {
        // Below Lollipop the user only sees a dialog asking them to shrink the video themselves;
        // no upload takes place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.dismissProgressDialog()
            MsgUtil.confirmWithoutCancel(mWXSDKInstance.context, "您的手机不支持压缩视频，请自行压缩视频至${maxSizeMb}MB", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        } else {
            this.showProgress("视频过大，压缩中...")
            // Re-encoding blocks, so it runs on a new thread; process() returns only when encoding
            // ends, and the upload follows after that.
            Thread(Runnable {
                val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + "videoCompress" + File.separator
                val desDir = File(folderPath)
                if (!desDir.exists()) {
                    desDir.mkdirs()
                }
                // 按压缩后约 20MB 的大小计算码率(bit/s)
                val maxBitrate = (20000000 / (duration / 1000f) * 8).toInt()
                ULog.i("compressVideo, maxBitrate is $maxBitrate")
                // The uptime in milliseconds makes each output name differ between runs.
                val outputPath = folderPath + "compressed-" + SystemClock.uptimeMillis() + ".mp4"
                VideoProcessor
                        .processor(this.mWXSDKInstance.context)
                        .a(path)
                        .a(bitrate ?: maxBitrate)
                        .b(outputPath)
                        .progressListener(object : VideoProgressListener {
                            // Progress arrives as a fraction on the worker thread, so the dialog
                            // is updated on the UI thread; 0.42 is shown as 42%.
                            override fun onProgress(progress: Float) {
                                (this@WXUploadUtil.mWXSDKInstance.context as WeexActivity).runOnUiThread {
                                    this@WXUploadUtil.showProgress("正在压缩中...${(progress * 100).toInt()}%")
                                }
                            }
                        })
                        .process()
                (this.mWXSDKInstance.context as WeexActivity).runOnUiThread {
                    this.uploadVideo(outputPath)
                }
            }).start()
        }
    }

    /**
     * Uses the cached token when one exists. Otherwise it clears the stored token, requests a new
     * one, stores it and uploads only when the result is marked successful and carries data.
     */
    private fun fetchTokenAndUpload(path: String) {
        this.showProgress("正在上传视频...")
        DoduoCommonUtil
                .instance
                .authorizationToken
                ?.let {
                    this.uploadFile(path, it)
                }
                ?: run {
                    SharedPreferencesManager.instance.authorizationToken = null
                    val commonApi = Net.create(CommonApi::class.java, true, "launa") as CommonApi
                    Net.subscribe(commonApi.fetchAuthorizationToken(), object : SimpleObserver<Result<AuthorizationToken>>() {
                        override fun onSuccess(result: Result<AuthorizationToken>) {
                            super.onSuccess(result)
                            if (result.success && result.data != null) {
                                SharedPreferencesManager.instance.authorizationToken = result.data
                                this@WXUploadUtil.uploadFile(path, result.data!!)
                            }
                        }
                    })
                }
    }

    private fun uploadFile(path: String, token: AuthorizationToken) {
        val uploadFile = File(path)
        val mediaUtil = WeexMediaUtil.instance
        // A trailing separator is removed from the prefix before it is joined into the upload
        // path.
        val uploadPath = mediaUtil.getUploadPath(uploadFile, token.uriPrefix?.removeSuffix(File.separator), null)
        // 配置上传文件分割块尺寸为 4M
        UpConfig.BLOCK_SIZE = 128 * 32 * 1024
        val parallelUploader = ParallelUploader()
        parallelUploader.setTimeout(600)
        val mediaPath = mediaUtil.getMediaPath(Uri.fromFile(uploadFile))
        parallelUploader.upload(uploadFile, uploadPath, WeexMediaUtil.instance.bucket, token.authorization, token.expire.toString(), mediaPath, token.uriPrefix, object : UpCompleteListener {
            // Success and failure both just close the dialog and log; the JavaScript callback is
            // not invoked on this route.
            override fun onComplete(isSuccess: Boolean, result: String?) {
                this@WXUploadUtil.dismissProgressDialog()
                ULog.log("parallelUploader isSuccess: $isSuccess, result: $result, uploadPath: $uploadPath")
            }
        })
    }

    /**
     * One activity-owned dialog is reused, with only its message swapped at each stage.
     */
    private fun showProgress(message: String) {
        (mWXSDKInstance.context as WeexActivity).progressDialog?.setMessage(message)
        (mWXSDKInstance.context as WeexActivity).progressDialog?.show()
    }

    /**
     * Sends the file as the "file_data" part plus a "fileFormat" field holding "video" to the
     * helperCenter upload endpoint.
     */
    private fun uploadVideo(path: String) {
        this.showProgress("正在上传视频...")
        val videoFile = File(path)
        ULog.i("select video, videoPath: $path, file.exists: ${videoFile.exists()}")
        val requestVideo = RequestBody.create(MediaType.b("video/*"), videoFile)
        val videoPart = MultipartBody.Part.createFormData("file_data", videoFile.name, requestVideo)
        val metaDataBody = HashMap<String, RequestBody>()
        val imageFormatBody = RequestBody.create(MediaType.b("multipart/form-data"), "video")
        metaDataBody["fileFormat"] = imageFormatBody
        val commonApi = Net.create(CommonApi::class.java, true, "launa") as CommonApi
        Net.subscribe(commonApi.uploadFile("helperCenter/uploadFile", metaDataBody, videoPart), object : SimpleObserver<Result<Any>>() {
            // On error the dialog closes, but the page's callback gets no reply.
            override fun onError(e: Throwable) {
                super.onError(e)
                this@WXUploadUtil.dismissProgressDialog()
            }

            override fun onSuccess(result: Result<Any>) {
                super.onSuccess(result)
                this@WXUploadUtil.dismissProgressDialog()
                ULog.i("video result, ${result.data}")
                // The page receives a one-element list with the server data as a string; a null
                // callback is skipped.
                callback?.invoke(arrayListOf(result.data.toString()))
            }

        })
    }

    /**
     * Holder object creates the single instance on its first access.
     */
    private object Holder {
        val instance = WXUploadUtil()
    }

}
