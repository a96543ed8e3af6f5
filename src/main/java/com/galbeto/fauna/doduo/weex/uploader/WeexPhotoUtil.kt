/*
 * Compresses picked photos into the app-private uploadPhotos directory and reports each as a
 * PickedFileInfo whose path is a blob string built from user id, device id and the copy's
 * location. startCompress runs one batch asynchronously: it resets shared state, numbers the batch
 * and queues one compressAndNotify task per URI on a shared pool. Each task reports to updateMap,
 * which sends the successful results to the JavaScript callback once every URI is accounted for.
 * compressPickedFiles does the same work synchronously and returns the list. The two synchronized
 * methods share one lock, so a new batch cannot reset state in the middle of a count.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils

import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.PickedFileInfo
import com.galbeto.fauna.doduo.api.entity.WeexCallbackResult
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ImageCompressorUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.logDebugToFile
import com.galbeto.fauna.doduo.util.logInfoToFile

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object WeexPhotoUtil {
    /**
     * Callback of the current batch; it is replaced on each startCompress and cleared by
     * clearState.
     */
    private var callback: JSCallback? = null

    /**
     * Created on the first batch and reused afterwards.
     */
    private var executor: ExecutorService? = null

    /**
     * Outcome per URI of the current batch, with the empty sentinel marking failures; its size
     * compared with pickedList decides completion.
     */
    private val compressMap = ConcurrentHashMap<String, PickedFileInfo>()
    /**
     * URIs of the current batch, in the order the results are returned.
     */
    private val pickedList = ArrayList<String>()

    private var batchId = 0
    /**
     * Each worker thread stores the id of the batch its current task belongs to, so updateMap can
     * drop reports from tasks of an older batch that finish late.
     */
    private val batchTag = ThreadLocal<Int>()

    /**
     * Stored for a failed URI so that it still counts toward completion but is left out of the
     * results.
     */
    private val emptyPickedFileInfo = PickedFileInfo()

    /**
     * Returns null for a null URI, a missing path or file, or a missing compressed file. An
     * exception while compressing is logged, and null is returned.
     */
    private fun compressPickedFile(context: Context, uriString: String?, uploadType: String, userId: Int?, deviceId: String?): PickedFileInfo? {
        if (uriString == null) {
            return null
        }

        val pickedFileInfo = PickedFileInfo()

        val uri = Uri.parse(uriString)
        val path = uri.path
        if (path == null) {
            return null
        }

        val file = File(path)
        if (!file.exists()) {
            return null
        }

        val destinationPath = context.getDir("uploadPhotos", Context.MODE_PRIVATE).absolutePath + File.separator
        var fileName = file.name

        logInfoToFile("originFileName: $fileName")

        val fileExtension: String

        // Names ending in png, jpg or jpeg, in any case, keep their extension; any other name gets
        // .jpg appended, so IMG_1 becomes IMG_1.jpg and a.webp becomes a.webp.jpg.
        if (!fileName.endsWith(".png", true)) {
            if (!fileName.endsWith(".jpg", true)) {
                if (!fileName.endsWith(".jpeg", true)) {
                    fileExtension = "jpg"
                    fileName += ".$fileExtension"
                } else {
                    fileExtension = file.extension
                }
            } else {
                fileExtension = file.extension
            }
        } else {
            fileExtension = file.extension
        }

        pickedFileInfo.name = fileName
        pickedFileInfo.originPath = path

        val type = DoduoCommonUtil.getInstance().getUploadPhotoType(uploadType)

        try {
            var destFile = File(destinationPath, fileName)

            // On a name clash, the original base name plus the current millis is used; for
            // example, IMG_1 becomes IMG_1_<millis>.jpg.
            if (destFile.exists()) {
                destFile = File(destinationPath, "${file.nameWithoutExtension}_${System.currentTimeMillis()}.$fileExtension")
            }

            // The path is set before compressing, but the info is returned only if the compressed
            // file exists afterwards.
            pickedFileInfo.path = "blob:$userId.$deviceId.${destFile.absolutePath}"

            val compressedFile = ImageCompressorUtil.instance.compressToDestination(path, destinationPath, type, destFile.name)
            if (compressedFile == null || !compressedFile.exists()) {
                return null
            }
        } catch (exception: Exception) {
            logDebugToFile("compress file error: ${exception.message}")
            return null
        }

        // 获得返回值
        return pickedFileInfo
    }

    /**
     * Takes the same steps as compressPickedFile, but sends the outcome to updateMap instead of
     * returning it. Once the URI is non-null, each exit reports exactly once, which the completion
     * count relies on.
     */
    private fun compressAndNotify(context: Context, uriString: String?, uploadType: String, userId: Int?, deviceId: String?) {
        if (uriString == null) {
            return
        }

        val pickedFileInfo = PickedFileInfo()

        val uri = Uri.parse(uriString)
        val path = uri.path
        if (path == null) {
            updateMap(context, uriString, null)
            return
        }

        val file = File(path)
        if (!file.exists()) {
            updateMap(context, uriString, null)
            return
        }

        val destinationPath = context.getDir("uploadPhotos", Context.MODE_PRIVATE).absolutePath + File.separator
        var fileName = file.name

        logInfoToFile("originFileName: $fileName")

        val fileExtension: String

        if (!fileName.endsWith(".png", true)) {
            if (!fileName.endsWith(".jpg", true)) {
                if (!fileName.endsWith(".jpeg", true)) {
                    fileExtension = "jpg"
                    fileName += ".$fileExtension"
                } else {
                    fileExtension = file.extension
                }
            } else {
                fileExtension = file.extension
            }
        } else {
            fileExtension = file.extension
        }

        pickedFileInfo.name = fileName
        pickedFileInfo.originPath = path

        val type = DoduoCommonUtil.getInstance().getUploadPhotoType(uploadType)

        try {
            var destFile = File(destinationPath, fileName)

            // createNewFile reserves the name atomically, so two tasks in one batch whose files
            // share a name do not write to the same destination. The task that finds the name
            // taken falls back to a timestamped name.
            if (!destFile.createNewFile()) {
                destFile = File(destinationPath, "${file.nameWithoutExtension}_${System.currentTimeMillis()}.$fileExtension")
            }

            pickedFileInfo.path = "blob:$userId.$deviceId.${destFile.absolutePath}"

            val compressedFile = ImageCompressorUtil.instance.compressToDestination(path, destinationPath, type, destFile.name)
            if (compressedFile == null || !compressedFile.exists()) {
                updateMap(context, uriString, null)
                return
            }
        } catch (exception: Exception) {
            logDebugToFile("compress file error: ${exception.message}")
            updateMap(context, uriString, null)
            return
        }
        updateMap(context, uriString, pickedFileInfo)
    }

    /**
     * batchId is left untouched, so stale tasks stay detectable after a reset.
     */
    private fun clearState() {
        pickedList.clear()
        compressMap.clear()
        callback = null
    }

    @Synchronized
    private fun updateMap(context: Context, uriString: String, pickedFileInfo: PickedFileInfo?) {
        // Reports from a thread tagged with an older batch are dropped, so they cannot fill the
        // new batch's map.
        if (batchTag.get() != batchId) {
            return
        }
        if (pickedFileInfo == null) {
            ULog.wtf(
                "WeexPhotoUtil, " +
                        "updateMap, " +
                        "find a emptyPickedFileInfo, uri: $uriString"
            )

            compressMap[uriString] = emptyPickedFileInfo
        } else {
            compressMap[uriString] = pickedFileInfo
        }

        // The loading text shows finished over total, for example 2/5 after two of five reports.
        val isWeexActivity = context is WeexActivity
        if (isWeexActivity) {
            (context as WeexActivity).updateLoadingText("\u6b63\u5728\u5904\u7406\u4e2d(${compressMap.size}/${pickedList.size})")
        }

        ULog.wtf(
            "WeexPhotoUtil, " +
                    "updateMap: uri: $uriString, " +
                    "compressMap.size: ${compressMap.size}, " +
                    "pickedList.size: ${pickedList.size}, " +
                    "pickedFileInfo is null: ${pickedFileInfo == null}"
        )

        // For picks [a, b, c] where b failed, the map reaches three entries and the callback gets
        // [a, c] in pick order.
        if (compressMap.size == pickedList.size) {
            ULog.wtf("WeexPhotoUtil, updateMap, fire")
            val compressedUrls = ArrayList<PickedFileInfo>()

            pickedList.forEach {
                val file = compressMap[it]
                if (file != emptyPickedFileInfo) {
                    ULog.wtf("WeexPhotoUtil, updateMap, not emptyPickedFileInfo, add $it")
                    compressedUrls.add(file!!)
                }
            }

            ULog.wtf("WeexPhotoUtil, end compress at ${SystemClock.uptimeMillis()}")
            // Status is true even when every file failed, in which case the list is empty.
            callback?.let {
                it.invoke(WeexCallbackResult<ArrayList<PickedFileInfo>>().apply {
                    this.status = true
                    data = compressedUrls
                })
            }

            if (isWeexActivity) {
                (context as WeexActivity).dismissLoading()
            }
        }
    }

    @Synchronized
    fun startCompress(context: Context?, data: Intent?, jsCallback: JSCallback?) {
        ULog.wtf("WeexPhotoUtil, start compress at ${SystemClock.uptimeMillis()}")
        // A null context or intent returns without calling the callback.
        if (context == null) return
        if (data == null) return

        clearState()
        batchId++

        val uri = data.getStringExtra("picUri")
        // Paths from pickList come first, and the single picUri, if any, is appended last.
        val pathList = data.getStringArrayListExtra("pickList")
        val uploadType = data.getStringExtra("uploadType") ?: "default"

        pathList?.let {
            if (it.isNotEmpty()) {
                pickedList.addAll(it)
            }
        }

        if (!TextUtils.isEmpty(uri)) {
            pickedList.add(uri!!)
        }

        // With nothing picked, no loading is shown and the callback is never called.
        if (pickedList.isEmpty()) {
            return
        }

        if (context is WeexActivity) {
            context.showLoading("\u6b63\u5728\u5904\u7406\u4e2d(${compressMap.size}/${pickedList.size})")
        }

        // Set before any task is queued, so the updateMap call that completes the batch can see
        // it.
        callback = jsCallback

        if (executor == null) {
            executor = Executors.newCachedThreadPool()
        }

        val userId = SharedPreferencesManager.getInstance().userId
        val deviceId = DoduoCommonUtil.getInstance().oaidOrImei

        for (item in pickedList) {
            // Copied into a local so each task carries the id of the batch that queued it, not the
            // value of batchId when it runs.
            val batch = batchId
            executor?.execute {
                batchTag.set(batch)
                compressAndNotify(context, item, uploadType, userId, deviceId)
            }
        }
    }

    /**
     * Runs every compression on the calling thread without touching the shared batch state. Failed
     * items are skipped, so the result can be shorter than the input.
     */
    fun compressPickedFiles(context: Context?, data: Intent?):ArrayList<PickedFileInfo>?{
        if (context == null) return null
        if (data == null) return null

        val uri = data.getStringExtra("picUri")
        val tempPickList = data.getStringArrayListExtra("pickList")
        val uploadType = data.getStringExtra("uploadType") ?: "default"

        val pickList = tempPickList ?: ArrayList()

        if (!TextUtils.isEmpty(uri)) {
            pickList.add(uri!!)
        }

        val userId = SharedPreferencesManager.getInstance().userId
        val deviceId = DoduoCommonUtil.getInstance().oaidOrImei

        val result = ArrayList<PickedFileInfo>()
        logInfoToFile("before compress, ${System.currentTimeMillis()}")
        for (item in pickList) {
            val tempFileInfo = compressPickedFile(context, item, uploadType, userId, deviceId) ?: continue
            result.add(tempFileInfo)
        }
        logInfoToFile("after compress, ${System.currentTimeMillis()}")

        return result
    }
}
