/*
 * Keeps a persisted queue of media upload tasks for a Weex page, uploads their files and reports
 * progress. createAndUploadTask stores each task in two places: the store for its file type maps a
 * random UUID to the JSON of the page's params (file list, bizUrl, status, timestamps), and an
 * MMKV store named by that UUID maps each file path to its PickedFileInfo. An upload gets an auth
 * token, either the cached one or a freshly fetched one, and uploadSubMMKV moves the task to
 * taskUploading and hands each existing file to ParallelUploader. Each upload callback goes
 * through updateUploadStatus, which writes the result into both stores; once every file has
 * succeeded, handleSubMMKV posts the file list to bizUrl and then deletes the task and its local
 * files. Progress reaches the Weex page as a global event and a floating ball as local broadcasts,
 * while markUploadingTasksFailed and deleteUnusedFiles let interrupted tasks be cleaned up and
 * started again.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taobao.weex.WXSDKInstance
import com.tencent.mmkv.MMKV
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity
import com.galbeto.fauna.doduo.api.CommonApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.PickedFileInfo
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.WeexUploadFileErrorInfo
import com.galbeto.fauna.doduo.api.entity.WeexUploadFileTaskInfo
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.logDebug
import com.galbeto.fauna.doduo.util.logDebugToFile
import com.galbeto.fauna.doduo.util.logInfo
import com.galbeto.fauna.doduo.util.logInfoToFile
import com.galbeto.fauna.doduo.util.toJson2
import com.galbeto.fauna.squpyun.common.ParallelUploader
import com.galbeto.fauna.squpyun.common.UpConfig
import com.galbeto.fauna.util.DateUtils
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.io.extension
import kotlin.collections.ArrayList
import kotlin.collections.Map

//weex图片上传
class WeexMediaUtil {

  /**
   * Builds and stores a new task from the Weex params and returns its UUID. It returns null when
   * imgList or bizUrl is missing or invalid, when the type's private directory holds no files, or
   * when the parsed list is empty. If none of the listed files exists, the UUID is still returned
   * but nothing is written to the type store, and the first uploadSubMMKV call then finds an empty
   * sub store and drops the id.
   */
  private fun createTaskMMKV(
    mContext: Context,
    params: Map<String, Any?>?,
    fileType: MMKVUtil.FileType
  ): String? {
    //1.创建本地缓存对网络请求的业务参数做缓存，分别保存每条任务，本地文件列表和网络请求的入参
    val doduoCommonUtil = DoduoCommonUtil.getInstance()
    if (params != null && doduoCommonUtil.containsValidKey(params, imgListKey) && doduoCommonUtil.containsValidKey(
        params,
        bizUrlKey
      )
    ) {
      // The directory name depends on the type: Photo uses "uploadPhotos" and Video uses
      // "uploadVideos". deleteUnusedFiles and reportDiagnostics use the same names, so they must
      // stay in step.
      val uploadType = when (fileType) {
        MMKVUtil.FileType.Photo -> {
          "uploadPhotos"
        }
        MMKVUtil.FileType.Video -> {
          "uploadVideos"
        }
      }
      //判断本地文件目录是否为空，若目录为空直接返回
      val fileDirPath =
        mContext.getDir(uploadType, Context.MODE_PRIVATE).absolutePath + File.separator

      // File.listFiles returns null when the path is not a readable directory, so the check below
      // treats both null and an empty array as empty.
      val filesFromLocalDirectory = File(fileDirPath).listFiles()
      val isFilesFromLocalDirectoryEmpty =
        filesFromLocalDirectory == null || filesFromLocalDirectory.isEmpty()
      if (isFilesFromLocalDirectoryEmpty) {
        //清空weex回调_需要上传的资源列表缓存
        MMKVUtil.instance.removeAllByType(fileType)
        return null
      }
      val imgList = formatFileList(params)
      if (doduoCommonUtil.isEmptyList(imgList)) return null
      // The same UUID is the task's key in the type store and the ID of the sub store that holds
      // its per-file records.
      val mainKey = UUID.randomUUID().toString()
      val mainMMKV = MMKVUtil.instance.getMMKVById(mainKey)

      //判断拿到的任务参数上的图片列表是否真的存在本地，若不存在，将不上传
      val fileListExist = ArrayList<PickedFileInfo>()
      // Each existing file gets a fresh gmtCreate and a retry count of 0 and is stored under its
      // original path. That path may start with "blob:", so every reader must pass the key through
      // toLocalPath again before opening the file.
      imgList!!.forEach {
        val itemPath = toLocalPath(it.path)
        val itemFile = File(itemPath)
        if (itemFile.exists()) {
          fileListExist.add(it)
          it.gmtCreate = System.currentTimeMillis()
          it.retryTimesCount = 0
          MMKVUtil.instance.encodeValue(it.path, it, mainMMKV)
        }
      }

      //拷贝weex端的参数
      val mutableParam = HashMap<String, Any?>()
      // The Weex map is read-only, so it is copied into a HashMap. Every incoming key is kept,
      // including params, bizType, cdnUrl and delaySec, which later steps read back.
      params.forEach {
        mutableParam[it.key] = it.value
      }

      // The list is narrowed to the files that exist. The bookkeeping fields start as: the
      // creation time used for expiry, not yet notified, taskInit, and 0 retries.
      mutableParam[imgListKey] = fileListExist
      mutableParam[taskInitTimeKey] = System.currentTimeMillis()
      mutableParam[alreadyNotifyServerKey] = false
      mutableParam[taskStatusKey] = taskInitStatus
      mutableParam[retryTimesKey] = 0

      //存在需要上传的图片才进行业务请求的缓存，否则跳过缓存
      val shouldUpload = doduoCommonUtil.isNotEmptyList(fileListExist)
      if (shouldUpload) {
        // After Gson stores the map and reads it back as Map<String, Any>, numbers come back as
        // Double. That is why later readers check both Double and Long or Int.
        val gsonString = Gson().toJson(mutableParam)
        logInfoToFile("mmapID: 【$mainKey】, gsonString: 【$gsonString】")
        MMKVUtil.instance.encodeValue(
          mainKey,
          gsonString,
          MMKVUtil.instance.getMMKVByType(fileType)
        )
      }
      //调试版本打印缓存内容
      if (BuildInfo.isDebug) {
        MMKVUtil.instance.logAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
        MMKVUtil.instance.logAllKeys(mainMMKV)
      }
      return mainKey
    }
    return null
  }

  /**
   * Sends the full task summary list for this type (possibly null) to the Weex page as the global
   * event "uploadWorkOrderImgEvent". With a null instance only the log line is written.
   */
  private fun fireUploadEvent(mWXSDKInstance: WXSDKInstance?, fileType: MMKVUtil.FileType) {
    val tasks = getUploadTaskInfos(fileType)
    val param = HashMap<String, Any?>()
    param["tasks"] = tasks
    logInfo(
      "fireGlobalEventCallback: mWXSDKInstance is null: ${mWXSDKInstance == null} key: uploadWorkOrderImgEvent, value: [${
        param.toJson2()
      }]"
    )
    mWXSDKInstance?.fireGlobalEventCallback("uploadWorkOrderImgEvent", param)
  }

  /**
   * Delegates to startTaskUpload with the same arguments in a different order.
   */
  private fun uploadSingleTask(
    subMmapID: String, mWXSDKInstance: WXSDKInstance? = null,
    fileType: MMKVUtil.FileType, forceRetry: Boolean
  ) {
    startTaskUpload(subMmapID, mWXSDKInstance, forceRetry, fileType)
  }

  //发送悬浮球更新广播
  private fun sendFloatBallBroadcast(action: String, max: Int, progress: Int) {
    // Any receiver must listen for this action name. The "action" extra is "update" or "dismiss",
    // and "max" and "progress" are file counts.
    val intent = Intent()
    intent.action = "doduo_weex_media_update_action"
    intent.putExtra("action", action)
    intent.putExtra("max", max)
    intent.putExtra("progress", progress)
    LocalBroadcastManager.getInstance(DoduoApplication.instance.context).sendBroadcast(intent)
  }

  /**
   * Only Photo tasks are counted. max is the total number of files in all stored tasks, and
   * progress is how many of them have uploadResult "success". For example, a task with 3 files (2
   * succeeded) plus a task with 2 files (none succeeded) sends "update" with 5 and 2. When no task
   * is stored, "dismiss" is sent instead.
   */
  private fun setFloatBallMaxAndProgress() {
    val currentTaskJsonList = getTaskJsonList(MMKVUtil.FileType.Photo)
    logInfo(Gson().toJson(currentTaskJsonList))

    if (currentTaskJsonList.isNullOrEmpty()) {
      sendFloatBallBroadcast("dismiss", 0, 0)
      return
    }

    val max = mutableListOf<PickedFileInfo>()
    val progress = mutableListOf<PickedFileInfo>()
    currentTaskJsonList.forEach { strMap ->
      val taskItem: MutableMap<String, Any> =
        Gson().fromJson(strMap, object : TypeToken<MutableMap<String, Any>>() {}.type)
      val isEmptyMap = taskItem.isEmpty()
      if (!isEmptyMap) {
        val imgList = formatFileList(taskItem)
        val isEmptyImgList = imgList.isNullOrEmpty()
        if (!isEmptyImgList) {
          max.addAll(imgList as ArrayList)
          val successImgs = mutableListOf<PickedFileInfo>()
          imgList.forEach {
            if (it.uploadResult == successValue) {
              successImgs.add(it)
            }
          }
          successImgs.forEach {
            progress.add(it)
          }
        }
      }
    }
    logInfo("max: ${max.size}, progress: ${progress.size}")
    sendFloatBallBroadcast("update", max.size, progress.size)
  }

  /**
   * Catches any exception, for example from a malformed stored JSON, so that updating the floating
   * ball cannot interrupt the upload or status code that calls it.
   */
  private fun updateFloatBallSafely() {
    try {
      setFloatBallMaxAndProgress()
    } catch (e: Exception) {
      logDebug(e.message)
    }
  }

  /**
   * Uses the cached valid token if there is one. Otherwise it clears the stored token, fetches a
   * new one from the "launa" service, stores it and then uploads. If the fetch fails or returns no
   * data, nothing happens and the task keeps its stored status.
   */
  private fun startTaskUpload(
    subMmapID: String,
    mWXSDKInstance: WXSDKInstance? = null, forceRetry: Boolean, fileType: MMKVUtil.FileType
  ) {
    val authorToken = DoduoCommonUtil.getInstance().getValidAuthToken()
    if (authorToken == null) {
      SharedPreferencesManager.requireInstance().setTransferAuthorToken(null)
      Net.subscribeSimpleSingle(
        Net.createService(CommonApi::class.java, true, "launa")
          .getAuthorToken(),
        object : SimpleSingleObserver<Result<AuthorizationToken>>() {
          override fun onResult(result: Result<AuthorizationToken>) {
            super.onResult(result)
            if (result.success && result.data != null) {
              SharedPreferencesManager.requireInstance().setTransferAuthorToken(result.data)
              uploadSubMMKV(
                subMmapID,
                result.data,
                mWXSDKInstance, forceRetry, fileType
              )
            }
          }
        }
      )
    } else {
      uploadSubMMKV(subMmapID, authorToken, mWXSDKInstance, forceRetry, fileType)
    }
  }

  /**
   * Each task is started with the same token, and each uploadSubMMKV call decides independently
   * whether its task runs.
   */
  private fun uploadSubMMKVList(
    mmapIDList: Array<String>, authorizationToken: AuthorizationToken?,
    mWXSDKInstance: WXSDKInstance? = null, forceRetry: Boolean = false, fileType: MMKVUtil.FileType
  ) {
    //逐个上传每个任务
    mmapIDList.forEach {
      uploadSubMMKV(it, authorizationToken, mWXSDKInstance, forceRetry, fileType)
    }
  }

  //上传附件，上传完成后将业务参数提交到bizUrl
  //通过mmapID->taskStatus进行任务上传状态管理，便于重传和查看问题
  private fun uploadSubMMKV(
    mmapID: String, authorizationToken: AuthorizationToken?,
    mWXSDKInstance: WXSDKInstance? = null, forceRetry: Boolean = false, fileType: MMKVUtil.FileType
  ) {
    // A null token ends the call with no status change, so callers must obtain a token first, as
    // startTaskUpload and uploadMultipleTasks do.
    if (authorizationToken == null) return
    val mmkv = MMKV.mmkvWithID(mmapID)
    if (mmkv == null) {
      return
    }
    val subKeyList = mmkv.allKeys()
    // A task whose sub store has no file records is removed from the type store here.
    if (subKeyList.isNullOrEmpty()) {
      MMKVUtil.instance.removeKey(mmapID, MMKVUtil.instance.getMMKVByType(fileType))
      return
    }
    val uriPrefix = authorizationToken.uriPrefix
    // The trailing separator is removed because the prefix is joined directly with cdnUrl below to
    // form the upload directory.
    val formattedPrefix = uriPrefix?.removeSuffix(File.separator)
    val params = formatParamsBackToMap(mmapID, fileType)
    // The untouched JSON is kept so that an expired task can be written back exactly as it was,
    // undoing the status and retry changes made just below.
    val originalParamsJson = Gson().toJson(params)
    if (DoduoCommonUtil.getInstance().containsValidKey(params, taskStatusKey)) {
      val taskStatus = params!![taskStatusKey].toString()
      logInfoToFile("taskStatus: $taskStatus")
      // The status acts as a state machine. taskUploading is skipped so the same task is not
      // uploaded twice in parallel. taskFail and taskInit both become taskUploading, and taskFail
      // also increments retryTimes. taskCompleted only rechecks the server notification.
      when (taskStatus) {
        taskUploadingStatus -> {
          logInfoToFile("currentTaskStatus: $taskStatus, should not upload again")
          return
        }
        taskFailStatus -> {
          params[taskStatusKey] = taskUploadingStatus
          // retryTimes is a Double after a Gson round trip and an Int in a freshly built map, and
          // a missing value counts as 0. A stored 2 is read as 2.0, becomes 2 and is saved as 3.
          params[retryTimesKey] = ((params[retryTimesKey] as? Double)?.toInt() ?: run {
            (params[retryTimesKey] as? Int)
          } ?: 0) + 1
        }
        taskInitStatus -> {
          params[taskStatusKey] = taskUploadingStatus
        }
        taskCompletedStatus -> {
          logInfoToFile("currentTaskStatus: $taskStatus, should not upload again, check task notify server status")
          checkNotifyServerStatus(mmapID, fileType, mWXSDKInstance)
          return
        }
      }
      // The new status and request time are saved before any upload starts, so a second call made
      // meanwhile sees taskUploading and stops.
      params[lastRequestTimeKey] = System.currentTimeMillis()
      MMKVUtil.instance.encodeValue(
        mmapID,
        Gson().toJson(params),
        MMKVUtil.instance.getMMKVByType(fileType)
      )
    }
    logInfo("forceRetry: $forceRetry")
    // forceRetry skips the expiry check, so an old task can still be uploaded on explicit request.
    if (!forceRetry) {
      //判断子任务是否过期，超过最大重传时间后就不再重传
      val currentTimeMillis = System.currentTimeMillis()
      // A missing creation time gives 0, and the condition below treats 0 as "never expires".
      val taskInitTimeMillis = when (val p = params?.get(taskInitTimeKey)) {
        is Double -> {
          p.toLong()
        }
        is Long -> {
          p
        }
        else -> {
          0L
        }
      }
      val expireDurationMillis =
        SharedPreferencesManager.requireInstance().uploadTaskExpireDuration!!
      logInfo("taskInitTime is $taskInitTimeMillis, System.currentTimeMillis() - taskInitTime > SharedPreferencesManager.getInstance().uploadTaskExpireDuration!! is ${(currentTimeMillis - taskInitTimeMillis) > expireDurationMillis}")
      // With an expire duration of 86,400,000 ms, a task created 90,000,000 ms ago counts as
      // expired. Its original JSON is restored, so for example a taskFail task stays taskFail with
      // an unchanged retry count.
      if (taskInitTimeMillis != 0L && (currentTimeMillis - taskInitTimeMillis) > expireDurationMillis) {
        logInfoToFile("current task expired, will not upload")
        if (params != null) {
          MMKVUtil.instance.encodeValue(
            mmapID,
            originalParamsJson,
            MMKVUtil.instance.getMMKVByType(fileType)
          )
        }
        return
      }
    }
    val cdnUrl = "${params?.get("cdnUrl")}"
    updateFloatBallSafely()
    //使用并行上传
    val parallelUploader = ParallelUploader().apply {
      timeout =
        if (fileType == MMKVUtil.FileType.Video) videoUploadTimeout else imageUploadTimeout
    }
    // Keys are the stored file paths. A key whose local file no longer exists is skipped without
    // any result being recorded for it.
    subKeyList.forEach {
      val itemPath = toLocalPath(it)
      val itemFile = File(itemPath)
      if (itemFile.exists()) {
        // If a record cannot be decoded, it is treated as null, and the file is then handled as
        // never uploaded.
        val itemPickerFileInfo: PickedFileInfo? = try {
          MMKVUtil.instance.decodeValue(
            MMKVUtil.MMKVType.PARCELABLE,
            it,
            null,
            PickedFileInfo::class.java,
            mmkv
          ) as PickedFileInfo
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
        // buildUploadPath returns the realUploadPath recorded earlier when there is one, so a
        // retried file goes to the same remote path.
        val uploadPath = buildUploadPath(itemFile, "$formattedPrefix$cdnUrl", itemPickerFileInfo)
        logInfoToFile("uploadPath: $uploadPath")
        if (uploadPath != null) {
          //6小时内上传成功过的文件不必再上传，直接使用上次上传成功的文件路径
          if (itemPickerFileInfo != null && TextUtils.equals(itemPickerFileInfo.uploadResult, successValue)) {
            val lastUploadSuccessTime = itemPickerFileInfo.uploadTime ?: 0
            val currentSubstractLastUploadSuccess =
              System.currentTimeMillis() - lastUploadSuccessTime
            if (currentSubstractLastUploadSuccess < uploadValidDurationMillis) {
              logInfoToFile("文件[$it]距离上次上传成功小于六小时，不用重新上传")
              updateUploadStatus(
                mmapID,
                true,
                it,
                uploadPath,
                formattedPrefix,
                authorizationToken.transferDir, checkSubTask = true, fileType = fileType
              )
              // This only moves on to the next key; the remaining files are still processed.
              return@forEach
            } else {
              logInfoToFile("文件[${it}]距离上次上传成功超过六小时，重新上传")
            }
          }
          // Uri.fromFile gives a file: URI, so getMimeType takes the type from the file extension.
          val uri = Uri.fromFile(itemFile)
          val mimeType = getMimeType(uri)
          logInfoToFile("mimeType: $mimeType")
          val retryTimes = itemPickerFileInfo?.retryTimesCount ?: 0
          // A file that has already failed before is reported once before the upload and once in
          // the callback, marked "start" and "end", so the retry can be followed in the error
          // reports.
          if (retryTimes > 0) {
            logInfoToFile("before upload, retryTimes : ${itemPickerFileInfo?.retryTimesCount}")
            DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
              requestUrl = uploadPath
              wxRequestJson = Gson().toJson(itemPickerFileInfo)
              currentTimeMills = System.currentTimeMillis()
              errorType = "imageUpload"
              extra = "retry upload times[${itemPickerFileInfo?.retryTimesCount ?: 0}] start"
            })
          }
          // The callback runs once per file, and every call goes through updateUploadStatus. The
          // call that records the last missing result decides whether the task is complete.
          parallelUploader.upload(
            itemFile, uploadPath, gmtTime, authorizationToken.authorization,
            "${authorizationToken.expire}", mimeType, authorizationToken.uriPrefix
          ) { isSuccess, response, exception ->
            logInfoToFile("parallelUploader isSuccess: $isSuccess, error: ${exception?.message}, uploadPath: $uploadPath")
            if ((itemPickerFileInfo?.retryTimesCount ?: 0) > 0) {
              logInfoToFile("before upload, retryTimes : ${itemPickerFileInfo?.retryTimesCount}")
              DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
                requestUrl = uploadPath
                wxRequestJson = Gson().toJson(itemPickerFileInfo)
                currentTimeMills = System.currentTimeMillis()
                errorType = "imageUpload"
                extra = "retry upload times[${itemPickerFileInfo?.retryTimesCount ?: 0}] end"
              })
            }
            updateUploadStatus(
              mmapID,
              isSuccess,
              it,
              uploadPath,
              formattedPrefix,
              authorizationToken.transferDir, exception?.message, mWXSDKInstance, true, fileType
            )
          }
        }
      }
    }
  }

  /**
   * Runs for tasks already marked taskCompleted. If alreadyNotifyServer is true it is reset to
   * false and saved, and in both cases handleSubMMKV then posts the file list to bizUrl again.
   */
  private fun checkNotifyServerStatus(
    mmapID: String,
    fileType: MMKVUtil.FileType, mWXSDKInstance: WXSDKInstance?
  ) {
    logInfoToFile("checkNotifyServerStatus")
    val params = formatParamsBackToMap(mmapID, fileType)
    val alreadyNotifyServer =
      DoduoCommonUtil.getInstance().containsValidKey(params, alreadyNotifyServerKey) &&
          params!![alreadyNotifyServerKey] as Boolean
    if (params == null) {
      logInfoToFile("checkNotifyServerStatus, alreadyNotifyServer is true. param is null")
      return
    }
    if (alreadyNotifyServer) {
      logInfoToFile("checkNotifyServerStatus, alreadyNotifyServer is true. change alreadyNotifyServer to false, trigger notify server function")
      params[alreadyNotifyServerKey] = false
      MMKVUtil.instance.encodeValue(
        mmapID,
        Gson().toJson(params),
        MMKVUtil.instance.getMMKVByType(fileType)
      )
    }
    logInfoToFile("checkNotifyServerStatus, alreadyNotifyServer is false, goto handleSubMMKV function")
    handleSubMMKV(mmapID, mWXSDKInstance, fileType)
  }

  /**
   * Builds the body for bizUrl. It holds the page's own "params" value, bizType, and a fileList
   * with one entry per successfully uploaded file: name, path (the relative upload path from
   * updateUploadStatus) and localPath (the original path). The request is sent after a delay, and
   * only when the URL maps to a known service.
   */
  private fun handleSubMMKV(
    subMmapID: String,
    mWXSDKInstance: WXSDKInstance?,
    fileType: MMKVUtil.FileType
  ) {
    val params = formatParamsBackToMap(subMmapID, fileType)
    val imgList = formatFileList(params)
    if (imgList.isNullOrEmpty()) {
      return
    }
    logInfoToFile("upload complete, params: [${Gson().toJson(params)}]")
    val noticeParam = HashMap<String, Any>()
    val paramsValue = if (DoduoCommonUtil.getInstance().containsValidKey(params, paramsKey)) params!![paramsKey] else null
    paramsValue?.let {
      noticeParam[paramsKey] = it
    }
    val bizType = if (DoduoCommonUtil.getInstance().containsValidKey(params, bizTypeKey)) params!![bizTypeKey].toString() else null
    bizType?.let {
      noticeParam[bizTypeKey] = it
    }
    val pickerFileInfoList = mutableListOf<PickedFileInfo>()
    val uploadedList = mutableListOf<PickedFileInfo>()
    imgList.forEach {
      if (it.uploadResult == successValue) {
        uploadedList.add(it)
      }
    }
    uploadedList.forEach {
      //重新构造一个对象，只提交名称、上传路径和本地路径
      val tempInfo = PickedFileInfo().apply {
        name = it.name
        path = it.uploadPath
        localPath = it.path
      }
      pickerFileInfoList.add(tempInfo)
    }
    noticeParam["fileList"] = pickerFileInfoList
    // An empty bizUrl means nothing is posted, and the task stays stored with its current status.
    val bizUrl = params!![bizUrlKey] as String?
    if (TextUtils.isEmpty(bizUrl)) {
      return
    }
    //根据bizUrl选择对应的服务
    val service = when {
      bizUrl!!.contains("launa") -> {
        "launa"
      }
      bizUrl.contains("fauna") -> {
        "fauna"
      }
      else -> {
        null
      }
    }
    if (service != null) {
      //delaySec
      var delay = 10 * 1000L
      if (DoduoCommonUtil.getInstance().containsValidKey(params, delaySecKey)) {
        delay = (params[delaySecKey].toString().toDouble() * 1000).toLong()
      }
      logInfoToFile("delaySec: $delay")
      Net.subscribeSimpleSingleAfterDelay(Net.createService(CommonApi::class.java, true, service)
        .postToUrl(bizUrl, noticeParam), object : SimpleSingleObserver<Result<Any>>() {
        // On success the task is marked notified and saved, then deleted together with its local
        // files. On failure the cached token is cleared so the next attempt fetches a new one.
        // Either way the Weex page receives the refreshed task list.
        override fun onResult(result: Result<Any>) {
          super.onResult(result)
          if (result.success) {
            params[alreadyNotifyServerKey] = true
            MMKVUtil.instance.encodeValue(
              subMmapID,
              Gson().toJson(params),
              MMKVUtil.instance.getMMKVByType(fileType)
            )
            logInfoToFile("processCdnFile result success, change alreadyNotifyServer value true")
            //提交成功之后删除该mmapID
            deleteSubMMKV(subMmapID, fileType)
          } else {
            logDebugToFile("bizUrl response isSuccess==false: ${result.errorMsg}")
            SharedPreferencesManager.requireInstance().setTransferAuthorToken(null)
          }
          fireUploadEvent(mWXSDKInstance, fileType)
        }

        // A network error also clears the token and refreshes the page. It then reports the body
        // that was sent.
        override fun onError(e: Throwable) {
          logDebugToFile("bizUrl response error: ${e.message}")
          SharedPreferencesManager.requireInstance().setTransferAuthorToken(null)
          fireUploadEvent(mWXSDKInstance, fileType)
          DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
            extra = e.message
            requestUrl = bizUrl
            wxRequestJson = Gson().toJson(noticeParam)
            currentTimeMills = System.currentTimeMillis()
            errorType = "imageUpload"
          })
        }
      }, delay)
    }
  }

  /**
   * Removes every per-file record, then the task's entry in the type store, then the local files,
   * and finally hides the floating ball if no photo task is left. A missing or empty sub store
   * returns early and leaves the task entry in place.
   */
  private fun deleteSubMMKV(subMmapID: String, fileType: MMKVUtil.FileType) {
    logInfoToFile("deleteSubMMKV, $subMmapID")
    //删除子map，和对应的本地文件
    val mmkv = MMKV.mmkvWithID(subMmapID)
    if (mmkv == null) {
      return
    }
    val subKeyList = mmkv.allKeys()
    if (subKeyList.isNullOrEmpty()) {
      return
    }
    subKeyList.forEach {
      MMKVUtil.instance.removeKey(it, mmkv)
    }
    MMKVUtil.instance.removeKey(subMmapID, MMKVUtil.instance.getMMKVByType(fileType))
    subKeyList.forEach {
      val itemPath = toLocalPath(it)
      val itemFile = File(itemPath)
      if (itemFile.exists()) {
        val deleteResult = itemFile.delete()
        logInfoToFile("$it, deleteResult: $deleteResult")
      }
    }
    dismissFloatBallIfEmpty()
  }

  //最后当移除任务后，没有任务列表了，消掉悬浮窗
  private fun dismissFloatBallIfEmpty() {
    try {
      // Only Photo tasks are checked, matching the counting in setFloatBallMaxAndProgress.
      val currentTaskJsonList = getTaskJsonList(MMKVUtil.FileType.Photo)
      if (currentTaskJsonList.isNullOrEmpty()) {
        sendFloatBallBroadcast("dismiss", 0, 0)
      }
    } catch (e: Exception) {
      logDebug(e.message)
    }
  }

  /**
   * Serializing imgList and parsing it again turns whatever it holds into
   * ArrayList<PickedFileInfo>: PickedFileInfo objects in a fresh map, or generic maps after a JSON
   * parse. A missing key serializes to "null", which parses back to null.
   */
  private fun formatFileList(params: Map<String, Any?>?): ArrayList<PickedFileInfo>? {
    if (params == null) {
      return null
    }
    val gsonImgListJson = Gson().toJson(params[imgListKey])
    return Gson().fromJson(gsonImgListJson,
      object : TypeToken<ArrayList<PickedFileInfo>>() {}.type
    )
  }

  /**
   * Reads the task's JSON string from the type store and parses it into a mutable map. A missing
   * entry gives a null string, and Gson returns null for it.
   */
  private fun formatParamsBackToMap(
    key: String,
    fileType: MMKVUtil.FileType
  ): MutableMap<String, Any?>? {
    val jsonStringAgain = MMKVUtil.instance.decodeValue(
      MMKVUtil.MMKVType.STRING,
      key,
      null,
      null,
      MMKVUtil.instance.getMMKVByType(fileType)
    ) as String?
    return Gson().fromJson<MutableMap<String, Any?>>(
      jsonStringAgain,
      object : TypeToken<MutableMap<String, Any>>() {}.type
    )
  }

  /**
   * Returns the raw JSON string of every task of the given type, skipping keys that have no string
   * value. It returns null when the store has no keys.
   */
  private fun getTaskJsonList(fileType: MMKVUtil.FileType): ArrayList<String>? {
    val mainKeyList = MMKVUtil.instance.getAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
    if (mainKeyList.isNullOrEmpty()) {
      return null
    }
    val taskPhotoList = ArrayList<String>()
    for (i in mainKeyList.indices) {
      val item = mainKeyList[i]
      val jsonStringAgain = MMKVUtil.instance.decodeValue(
        MMKVUtil.MMKVType.STRING,
        item,
        null,
        null,
        MMKVUtil.instance.getMMKVByType(fileType)
      ) as String?
      jsonStringAgain?.let {
        taskPhotoList.add(jsonStringAgain)
      }
    }
    return taskPhotoList
  }

  /**
   * Builds the summary the Weex page receives for one task. needUploadedCount counts the files not
   * yet successful, so 5 files with 3 successes give 2. imgs lists only the failed files. A task
   * with an empty file list gives null and is left out.
   */
  private fun buildUploadTaskInfo(
    subMmapID: String?,
    fileType: MMKVUtil.FileType
  ): WeexUploadFileTaskInfo? {
    if (subMmapID == null) return null
    val uploadTaskParams = formatParamsBackToMap(subMmapID, fileType)
    val imgList = formatFileList(uploadTaskParams)
    //empty的任务，暂时没场景使用
    if (DoduoCommonUtil.getInstance().isEmptyList(imgList)) return null
    //收集上传失败的文件
    val errorList = ArrayList<WeexUploadFileErrorInfo>()
    imgList!!.forEach {
      if (it.uploadResult == failValue) {
        val fileErrorInfo = WeexUploadFileErrorInfo()
        fileErrorInfo.path = it.path
        fileErrorInfo.desc = it.errorMsg
        fileErrorInfo.fileType = when (fileType) {
          MMKVUtil.FileType.Photo -> {
            "image"
          }
          MMKVUtil.FileType.Video -> {
            "video"
          }
        }
        errorList.add(fileErrorInfo)
      }
    }

    // An empty error list is only logged, and the summary is still returned.
    if (DoduoCommonUtil.getInstance().isEmptyList(errorList)) {
      logInfoToFile("errorList is null")
    }

    return WeexUploadFileTaskInfo().apply {
      taskId = subMmapID
      json = if (DoduoCommonUtil.getInstance().containsValidKey(
          uploadTaskParams, paramsKey
        )
      ) uploadTaskParams!![paramsKey] else null
      var needUploadedCount = imgList.size
      imgList.forEach {
        if (TextUtils.equals(it.uploadResult, successValue)) {
          needUploadedCount--
        }
      }
      this.needUploadedCount = needUploadedCount
      imgs = errorList
      // Timestamps are Double after a Gson round trip or Long in a fresh map, and a missing value
      // gives 0.
      val taskInitTimeMillis = when (val p = uploadTaskParams?.get(taskInitTimeKey)) {
        is Double -> {
          p.toLong()
        }
        is Long -> {
          p
        }
        else -> {
          0L
        }
      }
      createTime = taskInitTimeMillis
      val lastRequestTimeMillis = when (val p = uploadTaskParams?.get(lastRequestTimeKey)) {
        is Double -> {
          p.toLong()
        }
        is Long -> {
          p
        }
        else -> {
          0L
        }
      }
      lastRequestTime = lastRequestTimeMillis

      // Same handling as the timestamps, but for an integer count.
      val retryTimes = when (val times = uploadTaskParams?.get(retryTimesKey)) {
        is Double -> {
          times.toInt()
        }
        is Int -> {
          times
        }
        else -> {
          0
        }
      }
      this.retryTimes = retryTimes

      //uploading 正在上传
      //fail 上传失败
      this.status = when (uploadTaskParams?.get(taskStatusKey)) {
        taskUploadingStatus -> {
          "uploading"
        }
        taskFailStatus -> {
          "fail"
        }
        else -> {
          uploadTaskParams?.get(taskStatusKey).toString()
        }
      }
    }
  }

  //GMT格式的当前时间
  val gmtTime: String
    get() {
      // Formats the current moment with an English day and month name and the GMT zone. The result
      // is passed to ParallelUploader as the date of each upload request.
      val df =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
      df.timeZone = TimeZone.getTimeZone("GMT")
      return df.format(Date())
    }

  //生成文件的上传路径
  fun buildUploadPath(
    file: File?,
    uriPrefix: String? = null,
    pickedFileInfo: PickedFileInfo? = null
  ): String? {
    // If the file info already has a realUploadPath, that path is returned unchanged. Otherwise
    // the name is userId.deviceId.timestamp.uuid.extension, placed under uriPrefix or, without a
    // prefix, under a date folder. Prefix "/a" and prefix "/a/" both give "/a/<name>", because
    // only one separator is inserted.
    if (file == null) {
      return null
    }
    if (pickedFileInfo?.realUploadPath != null) {
      return pickedFileInfo.realUploadPath
    }
    val currentDate = Date()
    val currentTime = DateUtils.convertDateToSimpleYMD(currentDate)
    val currentTimeWithHHmmssSS = DateUtils.convertDateToyyyyMMddHHmmssss(currentDate)
    val fileName = UUID.randomUUID().toString()
    var uploadPath: String? = null
    val userId = SharedPreferencesManager.requireInstance().userId
    val userAndroidId = DoduoCommonUtil.getInstance().oaidOrImei
    if (uriPrefix == null) {
      uploadPath = "" + currentTime + File.separator + userId + "." + userAndroidId + "." +
          currentTimeWithHHmmssSS + "." + fileName + "." + file.extension
    } else {
      uploadPath = if (uriPrefix.endsWith(File.separator)) {
        "" + uriPrefix + userId + "." + userAndroidId + "." + currentTimeWithHHmmssSS +
            "." + fileName + "." + file.extension
      } else {
        "" + uriPrefix + File.separator + userId + "." + userAndroidId + "." + currentTimeWithHHmmssSS +
            "." + fileName + "." + file.extension
      }
    }
    return uploadPath
  }

  /**
   * 获取上传任务信息列表
   */
  fun getUploadTaskInfos(fileType: MMKVUtil.FileType): List<WeexUploadFileTaskInfo>? {
    // Returns null when no task of this type is stored. Otherwise it returns one summary per task
    // and skips tasks whose file list is empty.
    val mainKeyList = MMKVUtil.instance.getAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
    if (mainKeyList.isNullOrEmpty()) {
      return null
    }
    val taskPhotoList = ArrayList<WeexUploadFileTaskInfo>()
    mainKeyList.forEach {

      val itemFileTaskInfo = buildUploadTaskInfo(it, fileType)
      if (itemFileTaskInfo != null) {
        taskPhotoList.add(itemFileTaskInfo)
      }
    }
    return taskPhotoList
  }

  /**
   * 更新文件上传状态
   */
  private fun updateUploadStatus(
    subMmapID: String,
    isSuccess: Boolean,
    path: String, uploadPath: String,
    uriPrefix: String? = null, transferDir: String? = null,
    errorMsg: String? = null,
    mWXSDKInstance: WXSDKInstance? = null,
    checkSubTask: Boolean = false,
    fileType: MMKVUtil.FileType
  ) {
    // Derives the path reported to the server: the URI prefix is removed and transferDir is put in
    // front. With uploadPath "/up/cdn/x.jpg", uriPrefix "/up" and transferDir "dir/", the result
    // is "/cdn/x.jpg" and then "dir/cdn/x.jpg". The full uploadPath is kept separately as
    // realUploadPath.
    var resultUploadPath = uploadPath
    if (!TextUtils.isEmpty(uriPrefix)) {
      resultUploadPath = if (uriPrefix!!.startsWith(File.separator)) {
        uploadPath.removePrefix(uriPrefix)
      } else {
        uploadPath.removePrefix("${File.separator}$uriPrefix")
      }
    }
    if (!TextUtils.isEmpty(transferDir)) {
      resultUploadPath = if (transferDir!!.endsWith(File.separator)) {
        transferDir.removeSuffix(File.separator) + resultUploadPath
      } else {
        transferDir + resultUploadPath
      }
    }
    //1.获取需要上传的路径
    val uploadTaskParams = formatParamsBackToMap(subMmapID, fileType)
    val imgList = formatFileList(uploadTaskParams)
    // Without a stored file list there is nothing to update, so neither store is changed.
    if (imgList.isNullOrEmpty()) {
      return
    }
    //2.获取对应路径的文件对象，设置状态'上传成功或失败'
    val subMMKV = MMKV.mmkvWithID(subMmapID) ?: return
    //2.1单文件的修改
    val curFileInfo = MMKVUtil.instance.decodeValue(
      MMKVUtil.MMKVType.PARCELABLE,
      path,
      null,
      PickedFileInfo::class.java,
      subMMKV
    ) as PickedFileInfo?
    curFileInfo?.let {
      // Updates the per-file record in the sub store. A failure adds 1 to retryTimesCount, with
      // null counting as 0.
      it.uploadPath = resultUploadPath
      it.realUploadPath = uploadPath
      val uploadResult = if (isSuccess) {
        it.uploadTime = System.currentTimeMillis()
        successValue
      } else {
        //上传失败，失败次数+1
        logInfoToFile("retryTimes is ${it.retryTimesCount}")
        it.retryTimesCount = it.retryTimesCount?.plus(1) ?: 1
        it.errorMsg = errorMsg
        failValue
      }
      it.uploadResult = uploadResult
      MMKVUtil.instance.encodeValue(path, it, subMMKV)
      if (!isSuccess) {
        // Only the prefix, directory and expiry of the token go into the report. The cached token
        // is then cleared so the next attempt fetches a new one.
        DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
          requestUrl = uploadPath
          wxRequestJson = Gson().toJson(it)
          currentTimeMills = System.currentTimeMillis()
          errorType = "imageUpload"
          SharedPreferencesManager.requireInstance().getTransferAuthorToken()?.let { token ->
            //不上报签名信息
            extra = Gson().toJson(
              mapOf(
                "uriPrefix" to token.uriPrefix,
                "transferDir" to token.transferDir,
                "expire" to token.expire
              )
            )
          }
        })
        SharedPreferencesManager.requireInstance().setTransferAuthorToken(null)
      }
    }
    //2.2更新任务参数中的文件列表
    val virtualFileInfo = imgList.find {
      it.path == path
    }

    virtualFileInfo?.let {
      it.uploadPath = resultUploadPath
      it.realUploadPath = uploadPath
      val uploadResult = if (isSuccess) {
        it.uploadTime = System.currentTimeMillis()
        successValue
      } else {
        it.errorMsg = errorMsg
        failValue
      }
      it.uploadResult = uploadResult
    }


    // Once the task has been notified, the change to the list is not saved and no event is fired.
    val alreadyNotifyServer =
      DoduoCommonUtil.getInstance().containsValidKey(
        uploadTaskParams,
        alreadyNotifyServerKey
      ) && uploadTaskParams!![alreadyNotifyServerKey] as Boolean
    if (alreadyNotifyServer) {
      return
    }
    //3.检查主请求参数 -> imgList是不是所有的图片都拿到了成功或者失败状态
    var allUploadFinish = true
    var allUploadSuccess = true
    //4.所有任务完成"并且"均上传成功，就修改任务状态为完成
    imgList.forEach {
      if (it.uploadResult == null) {
        allUploadFinish = false
      }
      if (TextUtils.isEmpty(it.uploadResult) || TextUtils.equals(it.uploadResult, failValue)) {
        allUploadSuccess = false
      }
    }
    if (allUploadFinish && !allUploadSuccess) {
      logDebugToFile("complete but not allUploadSuccess, mark task status as fail, ${Gson().toJson(uploadTaskParams)}")
      uploadTaskParams!![taskStatusKey] = taskFailStatus
    }
    if (allUploadFinish && allUploadSuccess) {
      val notifyServerStatus = DoduoCommonUtil.getInstance().containsValidKey(
        uploadTaskParams, alreadyNotifyServerKey
      ) && uploadTaskParams!![alreadyNotifyServerKey] as Boolean
      if (notifyServerStatus) {
        logDebugToFile("alreadyNotifyServer, return, ${Gson().toJson(uploadTaskParams)}")
        return
      }
      logInfoToFile("complete and allUploadSuccess, mark task status as complete")
      uploadTaskParams!![taskStatusKey] = taskCompletedStatus
    }
    //4.1更新后的params放回mainMMKV
    uploadTaskParams!![imgListKey] = imgList
    MMKVUtil.instance.encodeValue(
      subMmapID,
      Gson().toJson(uploadTaskParams),
      MMKVUtil.instance.getMMKVByType(fileType)
    )

    updateFloatBallSafely()

    //5.任务全部上传成功则提交bizUrl，并通知weex端任务状态
    logInfoToFile("handleMainMMKV, complete: $allUploadFinish, allUploadSuccess: $allUploadSuccess")
    // Notification is only started once everything has succeeded, but the Weex page is refreshed
    // after every recorded result.
    if (allUploadFinish && allUploadSuccess) {
      handleSubMMKV(subMmapID, mWXSDKInstance, fileType)
    }
    fireUploadEvent(mWXSDKInstance, fileType)
  }

  //创建上传任务并开始上传
  fun createAndUploadTask(
    mContext: Context,
    params: Map<String, Any?>?,
    mWXSDKInstance: WXSDKInstance? = null,
    fileType: MMKVUtil.FileType
  ) {
    // Creating a task with the given params and starting its upload without forceRetry, so the
    // expiry check applies.
    val mmapID = createTaskMMKV(mContext, params, fileType) ?: return
    startTaskUpload(mmapID, mWXSDKInstance, false, fileType)
  }

  /**
   * A task left in taskUploading would be skipped by uploadSubMMKV forever. Moving it to taskFail
   * lets the next upload attempt pick it up and count a retry.
   */
  fun markUploadingTasksFailed(fileType: MMKVUtil.FileType) {
    //将正在上传的任务置为失败
    val mainKeyList = MMKVUtil.instance.getAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
    if (mainKeyList.isNullOrEmpty()) {
      return
    }
    mainKeyList.forEach { mmapID ->
      val params = formatParamsBackToMap(mmapID, fileType)
      params?.let {
        val currentTaskStatus = params[taskStatusKey].toString()
        logInfoToFile("current mission taskStatus, $currentTaskStatus")
        if (currentTaskStatus == taskUploadingStatus) {
          params[taskStatusKey] = taskFailStatus
          MMKVUtil.instance.encodeValue(
            mmapID,
            Gson().toJson(params),
            MMKVUtil.instance.getMMKVByType(fileType)
          )
        }
      }

    }
  }

  //配置上传参数
  fun configureUploadConfig() {
    // Sets process-wide UpConfig fields. The block size is 2 * 1024 * 1024 = 2,097,152 bytes.
    UpConfig.WRITE_TIMEOUT = 600
    UpConfig.READ_TIMEOUT = 600
    UpConfig.CONNECT_TIMEOUT = 600
    UpConfig.RETRY_TIME = 3
    UpConfig.BLOCK_SIZE = 2 * 1024 * 1024
  }

  //weex端打开图片选择器
  fun openMediaPicker(
    context: Context,
    maxCount: Int,
    uploadType: String?,
    watermark: String?,
    fileType: MMKVUtil.FileType?
  ) {
    // Photo requires the context to be a BaseActivity and opens SelectPhotosActivity, passing the
    // count as a string. Video requires a WeexActivity and opens the gallery picker; if that
    // throws, it falls back to a document picker limited to video/mp4. The result comes back to
    // the activity under the matching request code, and a null type only shows a message.
    logInfo("maxCount: $maxCount, uploadType: $uploadType, watermark: $watermark")

    when (fileType) {
      MMKVUtil.FileType.Photo -> {
        val activity = context as BaseActivity

        val extras = Bundle().apply {
          putString("picNumber", maxCount.toString())
          putString("uploadType", uploadType)
          watermark?.let {
            putString("watermark", it)
          }
        }
        val REQUEST_CODE_PICK = Constants.selectPhotosRequestCode
        val selectPhotosIntent = Intent(activity, SelectPhotosActivity::class.java).apply {
          putExtras(extras)
        }
        activity.startActivityForResult(selectPhotosIntent, REQUEST_CODE_PICK)
        activity.overridePendingTransition(
          R.anim.slide_in_right,
          R.anim.activity_close_enter
        )
      }
      MMKVUtil.FileType.Video -> {
        //打开视频选择器
        try {
          val pickIntent = Intent(Intent.ACTION_PICK,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
          val weexActivity = context as WeexActivity
          weexActivity.startActivityForResult(pickIntent,
            Constants.pickVideoRequestCode)
        } catch (e: Exception) {
          logDebugToFile("open gallery fail: ${e.message}")
          val pickIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).setType("video/mp4")
          val weexActivity = context as WeexActivity
          weexActivity.startActivityForResult(pickIntent,
            Constants.pickVideoRequestCode)
        }
      }
      else -> {
        MsgUtil.showShortMessage(context, "can not find your choose")
      }
    }
  }

  fun uploadMultipleTasks(
    subMmapIDList: Array<String>,
    mWXSDKInstance: WXSDKInstance? = null, fileType: MMKVUtil.FileType, forceRetry: Boolean
  ) {
    // A single id goes through the startTaskUpload path. Several ids share one token lookup or
    // fetch.
    if (subMmapIDList.size == 1) {
      uploadSingleTask(subMmapIDList[0], mWXSDKInstance, fileType, forceRetry)
      return
    }
    val authorToken = DoduoCommonUtil.getInstance().getValidAuthToken()
    if (authorToken == null) {
      SharedPreferencesManager.requireInstance().setTransferAuthorToken(null)
      Net.subscribeSimpleSingle(
        Net.createService(CommonApi::class.java, true, "launa")
          .getAuthorToken(),
        object : SimpleSingleObserver<Result<AuthorizationToken>>() {
          override fun onResult(result: Result<AuthorizationToken>) {
            super.onResult(result)
            if (result.success && result.data != null) {
              SharedPreferencesManager.requireInstance().setTransferAuthorToken(result.data)
              uploadSubMMKVList(
                subMmapIDList, result.data,
                mWXSDKInstance, forceRetry, fileType
              )
            }
          }
        }
      )
    } else {
      uploadSubMMKVList(
        subMmapIDList, authorToken, mWXSDKInstance,
        forceRetry, fileType
      )
    }
  }

  /**
   * Removes the task entry first, then each per-file record and its local file. A blank id does
   * nothing, and an empty sub store leaves only the task entry removed.
   */
  fun deleteTask(taskId: String?, fileType: MMKVUtil.FileType) {
    if (taskId.isNullOrEmpty()) {
      return
    }
    MMKVUtil.instance.removeKey(taskId, MMKVUtil.instance.getMMKVByType(fileType))
    logInfoToFile("deleteTask, remove task [$taskId]")

    val subMMKV = MMKVUtil.instance.getMMKVById(taskId)
    val submmapIdList = subMMKV.allKeys()
    if (submmapIdList.isNullOrEmpty()) {
      logInfoToFile("deleteTask, sub keys is null")
      return
    }

    submmapIdList.forEach { key ->
      val itemPath = toLocalPath(key)
      val imgFile = File(itemPath)
      if (imgFile.exists()) {
        imgFile.delete().let {
          logInfoToFile("deleteTask, delete file[$key], result [$it]")
        }
      }
      MMKVUtil.instance.removeKey(key, subMMKV)
      logInfoToFile("deleteTask, delete sub task item [$key]")
    }
  }

  //主map和子map要对应起来，删除已完成并通知服务端的任务和不在上传队列中的文件，然后重新上传剩余任务
  fun deleteUnusedFiles(mWXSDKInstance: WXSDKInstance?, justRetry: Boolean = true, fileType: MMKVUtil.FileType) {
    // With justRetry true, nothing is deleted beyond finished and notified tasks, and every
    // remaining task is retried. With justRetry false, caches are also cleared when the directory
    // is empty, and files that no stored task refers to are deleted.
    logInfoToFile("deleteUnusedFiles, justRetry: $justRetry, fileType: ${fileType.name}")
    if (BuildInfo.isDebug) {
      MMKVUtil.instance.logAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
    }

    //获取文件根路径
    val uploadType = when (fileType) {
      MMKVUtil.FileType.Photo -> {
        "uploadPhotos"
      }
      MMKVUtil.FileType.Video -> {
        "uploadVideos"
      }
    }
    val fileDirPath = DoduoApplication.instance.context.getDir(
      uploadType,
      Context.MODE_PRIVATE
    ).absolutePath + File.separator
    val fileList = File(fileDirPath).listFiles()
    if (fileList.isNullOrEmpty()) {
      if (!justRetry) {
        logInfoToFile("directory contains nothing, clear ${fileType.name} mmkv")
        MMKVUtil.instance.removeAllByType(fileType)
      }
      return
    }
    //获取主map列表和主map下所有的mmapid子map
    val mainKeyList = MMKVUtil.instance.getAllKeys(MMKVUtil.instance.getMMKVByType(fileType))
    if (mainKeyList.isNullOrEmpty()) {
      if (!justRetry) {
        logInfoToFile("${fileType.name} mainKeyList is null or empty, just delete all files")
        fileList.forEach {
          it.delete()
        }
      }
      return
    }

    // A task that is both notified and taskCompleted loses its per-file records and its entry in
    // the type store. Its ids are still in mainKeyList and are retried below, where the now-empty
    // sub store makes uploadSubMMKV drop them.
    mainKeyList.forEach { mmapID ->
      val param = formatParamsBackToMap(mmapID, fileType)
      param?.run {
        val alreadyNotifyServer = get(alreadyNotifyServerKey) as Boolean
        val taskStatus = this[taskStatusKey].toString()
        if (alreadyNotifyServer && taskStatus == taskCompletedStatus) {
          logInfoToFile("deleteUnusedFiles, current mission[$mmapID], [${Gson().toJson(param)}] already completed and notified server, delete it")
          val subMMKV = MMKV.mmkvWithID(mmapID) ?: return
          val subKeyList = subMMKV.allKeys()
          if (subKeyList.isNullOrEmpty()) {
            logInfoToFile("deleteUnusedFiles, current mission[$mmapID] have no sub keys.")
          } else {
            logInfoToFile("deleteUnusedFiles, current mission[$mmapID] have sub keys.")
            subKeyList.forEach {
              //删除对应缓存path=》PickedFileInfo
              MMKVUtil.instance.removeKey(it, subMMKV)
            }
          }
          //检查完主map就把主map删除
          MMKVUtil.instance.removeKey(mmapID, MMKVUtil.instance.getMMKVByType(fileType))
        }
      }
    }

    //收集缓存中所有待上传文件的本地路径
    val subMainKeyList = ArrayList<String>()
    // Collects the local path of every file still listed by a stored task. Tasks removed above
    // parse to null and add nothing.
    mainKeyList.forEach { mmapID ->
      val param = formatParamsBackToMap(mmapID, fileType)
      val imgList = formatFileList(param)
      if (imgList.isNullOrEmpty()) {
        return@forEach
      }
      imgList.forEach {
        if (it.path == null) {
          return@forEach
        }
        val itemPath = toLocalPath(it.path)
        subMainKeyList.add(itemPath)
      }
    }
    if (subMainKeyList.isEmpty()) {
      return
    }
    if (!justRetry) {
      fileList.forEach { file ->
        //缓存列表不包括当前file对象，清理该文件，因为不会再次使用
        subMainKeyList.find {
          it == file.absolutePath
        }.run {
          if (this.isNullOrEmpty()) {
            logInfoToFile("file: [${file.absolutePath}] don't contain in upload queue, delete it")
            file.delete()
          }
        }
      }
    }
    // Retries every task with forceRetry false, so expired tasks are left as they are.
    uploadMultipleTasks(mainKeyList, mWXSDKInstance, fileType, false)
  }

  //上报上传状态
  fun reportDiagnostics() {
    // Collects the device, OS, app version and user id, the raw and summarized photo tasks, and
    // the names in the photo directory. Everything is sent as the JSON "extra" of one error
    // report, with placeholder text when a list is empty.
    val params = HashMap<String, Any?>().apply {
      DoduoCommonUtil.getInstance().oaidOrImei.let {
        this["deviceId"] = it
      }
      "Android|${android.os.Build.BRAND}|${android.os.Build.MODEL}|${android.os.Build.VERSION.RELEASE}".let {
        this["osVersion"] = it
      }
      DoduoCommonUtil.getInstance().androidVersionName.let {
        this["appVersion"] = it
      }
      SharedPreferencesManager.requireInstance().getAnyUserInfo()?.id.let {
        this["userInfo"] = it
      }
      val fileType = MMKVUtil.FileType.Photo
      getTaskJsonList(fileType).let {
        if (DoduoCommonUtil.getInstance().isNotEmptyList(it)) {
          this["taskList"] = it
        } else {
          this["taskList"] = "current task list is null"
        }
      }
      getUploadTaskInfos(fileType).let {
        this["weexTaskList"] = it
      }
      val list = ArrayList<String>()
      val fileDirPath = DoduoApplication.instance.context.getDir(
        "uploadPhotos",
        Context.MODE_PRIVATE
      ).absolutePath+ File.separator
      val file = File(fileDirPath)
      if (file.exists() && file.isDirectory) {
        val files = file.listFiles()
        if (files.isNotEmpty()) {
          files.forEach {
            list.add(it.name)
          }
        }
      }
      if (DoduoCommonUtil.getInstance().isNotEmptyList(list)) {
        this["fileNameList"] = list
      } else {
        this["fileNameList"] = "curren file directory is null"
      }
    }
    DoduoCommonUtil.getInstance().reportNetError(NetErrorRequestParam().apply {
      errorType = "imageUpload"
      currentTimeMills = System.currentTimeMillis()
      extra = Gson().toJson(params)
    })
  }

  /**
   * A content: URI asks the ContentResolver for its type. Any other URI maps its lowercased
   * extension, so ".../IMG.JPG" gives "jpg" and then "image/jpeg". An unknown extension gives
   * null.
   */
  fun getMimeType(uri: Uri): String? {
    val mimeType: String?
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
      val cr: ContentResolver =
        DoduoApplication.instance.context.contentResolver
      mimeType = cr.getType(uri)
    } else {
      val fileExtension = MimeTypeMap.getFileExtensionFromUrl(
        uri
          .toString()
      )
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
        fileExtension
          .lowercase()
      )
    }
    return mimeType
  }

  /**
   * A null path gives "", and a path without "blob:" is returned as is. After "blob:", when
   * splitting on "." gives more than two parts, the first two parts and their dots are cut off:
   * "blob:a.b./data/x.jpg" becomes "/data/x.jpg", while "blob:/data/x.jpg" only loses its prefix.
   */
  fun toLocalPath(path: String?): String {
    if (path == null) {
      return ""
    }
    if (!path.startsWith("blob:")) {
      return path
    }
    var originSource = path.substring(5)
    //截取原生文件路径
    val originSourceSplit = originSource.split(".")
    if (originSourceSplit.size > 2) {
      originSource =
        originSource.substring(originSourceSplit[0].length + originSourceSplit[1].length + 2)
    }
    return originSource
  }

  private object Holder {
    val weexMediaUtil = WeexMediaUtil()
  }

  companion object {
    /**
     * Every caller shares this one lazily created instance held by Holder.
     */
    val instance: WeexMediaUtil by lazy { Holder.weexMediaUtil }
    /**
     * Upload timeouts handed to ParallelUploader: video gets ten times the image value.
     */
    const val videoUploadTimeout = 600 * 10
    const val imageUploadTimeout = 600

    const val imgListKey = "imgList"
    const val paramsKey = "params"
    const val bizUrlKey = "bizUrl"
    const val bizTypeKey = "bizType"
    const val taskInitTimeKey = "taskInitTime"
    const val delaySecKey = "delaySec"
    const val alreadyNotifyServerKey = "alreadyNotifyServer"
    const val taskStatusKey = "taskStatus"
    const val retryTimesKey = "retryTimes"
    const val lastRequestTimeKey = "lastRequestTime"

    /**
     * Values stored in PickedFileInfo.uploadResult. null means the file has no result yet.
     */
    const val successValue = "success"
    const val failValue = "fail"

    /**
     * Task states stored under taskStatusKey and checked by uploadSubMMKV, updateUploadStatus and
     * deleteUnusedFiles.
     */
    const val taskInitStatus = "taskInit"
    const val taskUploadingStatus = "taskUploading"
    const val taskCompletedStatus = "taskCompleted"
    const val taskFailStatus = "taskFail"

    /**
     * 1000 * 60 * 60 * 6 = 21,600,000 ms. A successful upload younger than this is reused instead
     * of being uploaded again.
     */
    const val uploadValidDurationMillis = (1000 * 60 * 60 * 6).toInt()
  }
}
