/*
 * Handles Weex image and video events by name: picking media, deleting picked local files,
 * starting uploads, listing upload tasks, retrying a task and deleting a task. Each branch
 * compares eventName with a WeexImageEventNameEnum entry name and checks its required keys with
 * containsValidKey. When a key is missing the branch returns without calling the callback. The
 * pick branch stores the JS callback on the WeexActivity for a later answer. Remove and getTask
 * answer at once, while upload, retry and deleteTask pass the work to WeexMediaUtil. Wherever
 * fileType is read, "image" and any unknown value both mean Photo; only "video" means Video.
 */
package com.galbeto.fauna.doduo.weex

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.PickedFileInfo
import com.galbeto.fauna.doduo.api.entity.WeexCallbackResult
import com.galbeto.fauna.doduo.api.entity.WeexUploadFileTaskInfo
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.logDebugToFile
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexVideoUtil
import com.galbeto.fauna.weex.base.WeexModule
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import java.io.File
import java.util.Locale

class DoduoImageWeexModule: WeexModule() {

    /**
     * An unknown or unmatched event name falls through every branch and does nothing.
     */
    override fun handleEvent(eventName: String?, params: Map<String, Any?>?, callback: JSCallback?) {
        if (eventName == null) {
            return
        }
        if (eventName == WeexImageEventNameEnum.pick.name) {
            // 选取文件
            if (params == null || !DoduoCommonUtil.getInstance().containsValidKey(params, "maxCount")) {
                return
            }
            ULog.debug("ImageEvent, pick params [${Gson().toJson(params)}]")
            // 从参数解析选项
            val maxCount = params["maxCount"] as Int
            var watermark: String? = null
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "watermark")) {
                watermark = params["watermark"].toString()
            }
            // uploadType：video 为视频，其余按图片处理
            var uploadType = "default"
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "uploadType")) {
                uploadType = params["uploadType"].toString()
            }
            // 可以在事件中设置单个文件的大小上限
            if (DoduoCommonUtil.getInstance().containsValidKey(params, "maxFileSize")) {
                // The value is parsed through its string form, so both 10 and "10" give 10; a
                // non-numeric value throws NumberFormatException.
                WeexVideoUtil.setMaxFileSize(params["maxFileSize"].toString().toInt())
            }
            // 保存传入的 JS 回调
            callback?.let { (mWXSDKInstance.context as WeexActivity).setPickCallback(it) }
            // The comparison ignores case, so "VIDEO" or "Video" selects Video. The raw uploadType
            // string is passed on unchanged as well.
            val fileType = if (uploadType.lowercase(Locale.getDefault()) == "video") MMKVUtil.FileType.Video else MMKVUtil.FileType.Photo
            WeexMediaUtil.instance.openMediaPicker(mWXSDKInstance.context, maxCount, uploadType, watermark, fileType)
        } else if (eventName == WeexImageEventNameEnum.remove.name) {
            if (params == null || !DoduoCommonUtil.getInstance().containsValidKey(params, "images")) {
                return
            }
            ULog.debug("ImageEvent, remove images [${Gson().toJson(params)}]")
            // The images value is read through its toString form, which must be a JSON array of
            // PickedFileInfo.
            val objStr = params["images"].toString()
            val imgList = Gson().fromJson<ArrayList<PickedFileInfo>>(objStr, object : TypeToken<ArrayList<PickedFileInfo>>() {}.type)
            // An empty list returns without invoking the callback.
            if (imgList.isEmpty()) {
                return
            }
            // Only failed items are returned, each carrying an errorMsg, and status is true even
            // when some deletions failed. For example, with three images where one file is
            // missing, data holds that single item with "file is not existed".
            val weexCallbackResult = WeexCallbackResult<List<*>>()
            val list = ArrayList<PickedFileInfo>()
            imgList.forEach { item ->
                if (item.path == null) {
                    item.errorMsg = "path is null"
                    list.add(item)
                } else {
                    // The path from JS is converted with toLocalPath before it is checked and
                    // deleted.
                    val file = File(WeexMediaUtil.instance.toLocalPath(item.path!!))
                    if (file.exists()) {
                        val deleted = file.delete()
                        ULog.debug("remove, delete file ${item.path} $deleted")
                        if (!deleted) {
                            item.errorMsg = "file delete failed"
                            list.add(item)
                        }
                    } else {
                        item.errorMsg = "file is not existed"
                        list.add(item)
                    }
                }
            }
            weexCallbackResult.status = true
            weexCallbackResult.data = list
            callback?.invoke(weexCallbackResult)
        } else if (eventName == WeexImageEventNameEnum.upload.name) {
            ULog.verbose("ImageEvent.upload, param[${Gson().toJson(params)}]")
            // uploadType 用于区分视频和图片
            val uploadType = if (DoduoCommonUtil.getInstance().containsValidKey(params, "fileType")) {
                val fileType = params!!["fileType"].toString()
                if (fileType == "image") MMKVUtil.FileType.Photo else if (fileType == "video") MMKVUtil.FileType.Video else MMKVUtil.FileType.Photo
            } else {
                MMKVUtil.FileType.Photo
            }
            // 去掉列表中的重复项
            val newParams = HashMap<String, Any?>()
            // Every entry is copied into newParams unchanged except imgList, which is
            // deduplicated.
            params!!.forEach {
                val key = it.key
                val value = it.value
                if (key == "imgList") {
                    // A serialize-then-parse round trip turns whatever structure the bridge
                    // delivered into typed PickedFileInfo objects.
                    val imageList: List<PickedFileInfo> = Gson().fromJson(Gson().toJson(value), object : com.google.gson.reflect.TypeToken<ArrayList<PickedFileInfo?>?>() {}.type)
                    if (imageList.isEmpty()) {
                        // An empty imgList is left out of newParams altogether rather than copied
                        // across as empty.
                        return@forEach
                    }
                    val uniqueMap = LinkedHashMap<String, PickedFileInfo>()
                    var hasDuplicate = false
                    imageList.forEach { info ->
                        if (info.path == null || uniqueMap.containsKey(info.path)) {
                            hasDuplicate = true
                        } else {
                            uniqueMap[info.path!!] = info
                        }
                    }
                    // 将结果埋点上报
                    if (hasDuplicate) {
                        DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
                            // The report carries the original params, including the dropped
                            // entries.
                            wxResponseJson = Gson().toJson(params)
                            errorType = "imageUpload"
                            extra = "exist duplicated image path"
                        })
                    }
                    newParams[key] = uniqueMap.values.toList()
                } else {
                    newParams[key] = value
                }
            }
            ULog.debug("ImageEvent.upload, after check: [${Gson().toJson(newParams)}]")
            // 开始上传
            WeexMediaUtil.instance.createAndUploadTask(mWXSDKInstance.context, newParams, mWXSDKInstance, uploadType)
        } else if (eventName == WeexImageEventNameEnum.getTask.name) {
            // 给出 JS 回调
            if (callback != null) {
                val weexCallbackResult = WeexCallbackResult<Any>()
                val dataMap = HashMap<String, Any>()
                // Photo tasks are listed before video tasks, and a null or empty list from either
                // type is skipped.
                val photoInfos = WeexMediaUtil.instance.getUploadTaskInfos(MMKVUtil.FileType.Photo)
                val videoInfos = WeexMediaUtil.instance.getUploadTaskInfos(MMKVUtil.FileType.Video)
                val infos = ArrayList<WeexUploadFileTaskInfo>()
                if (DoduoCommonUtil.getInstance().isNotEmptyList(photoInfos)) {
                    infos.addAll(photoInfos!!)
                }
                if (DoduoCommonUtil.getInstance().isNotEmptyList(videoInfos)) {
                    infos.addAll(videoInfos!!)
                }
                dataMap["tasks"] = infos
                weexCallbackResult.data = dataMap
                weexCallbackResult.status = true
                weexCallbackResult.errorMsg = null
                callback.invoke(weexCallbackResult)
            }
        } else if (eventName == WeexImageEventNameEnum.retry.name) {
            // params may be null here; the `!!` on the next line runs only after this check has
            // passed.
            if (!DoduoCommonUtil.getInstance().containsValidKey(params, "taskId")) {
                return
            }
            val taskId = params!!["taskId"].toString()
            // 从传入的参数里面去重试
            val uploadType = if (DoduoCommonUtil.getInstance().containsValidKey(params, "fileType")) {
                val fileType = params["fileType"].toString()
                if (fileType == "image") MMKVUtil.FileType.Photo else if (fileType == "video") MMKVUtil.FileType.Video else MMKVUtil.FileType.Photo
            } else {
                MMKVUtil.FileType.Photo
            }
            // The single task id is wrapped in an array for the multi-task API.
            WeexMediaUtil.instance.uploadMultipleTasks(arrayOf(taskId), mWXSDKInstance, uploadType, true)
        } else if (eventName == WeexImageEventNameEnum.deleteTask.name) {
            if (!DoduoCommonUtil.getInstance().containsValidKey(params, "taskId")) {
                return
            }
            val taskId = params!!["taskId"].toString()
            // fileType 区分图片和视频
            val uploadType = if (DoduoCommonUtil.getInstance().containsValidKey(params, "fileType")) {
                val fileType = params["fileType"].toString()
                if (fileType == "image") MMKVUtil.FileType.Photo else if (fileType == "video") MMKVUtil.FileType.Video else MMKVUtil.FileType.Photo
            } else {
                MMKVUtil.FileType.Photo
            }
            // A failing delete is only logged to file; JS receives no callback either way.
            try {
                WeexMediaUtil.instance.deleteTask(taskId, uploadType)
            } catch (e: Exception) {
                e.message.logDebugToFile()
            }
        }
    }
}
