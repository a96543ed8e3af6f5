/*
 * Uploads photos chosen on a selection screen and sends the server's answers to a Weex JS
 * callback. One shared instance holds the state of the current upload session.
 * startWeexPhotoSelection stores the callback, target URL, server type and form parameters, clears
 * earlier results and opens SelectPhotosActivity. uploadPhotos takes the chosen paths and sends
 * them. Up to three files go out at once, and larger sets go in batches of three, with each
 * success in onResult starting the next batch. The callback fires when every file has succeeded,
 * or on the first error with the results gathered so far.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity
import com.galbeto.fauna.doduo.api.CommonApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The private constructor and Holder allow only one instance, so every field is shared across
 * calls, and starting a new session overwrites the previous session's callback, URL and lists.
 */
class WxUploadPhotoUtil private constructor() {

    /**
     * Set by startWeexPhotoSelection. onError sets it to null, so a session reports an error at
     * most once and later successes no longer invoke it.
     */
    private var callback: JSCallback? = null
    private var wxInstance: WXSDKInstance? = null
    private var folderName: String? = null
    private var uploadUrl: String? = null
    private var serverType: String? = null
    private var uploadParams: Map<String, Any>? = null
    /**
     * Counts only successful uploads and drives both the progress text and the batch starts; it is
     * reset by uploadPhotos, not by clearLists.
     */
    private var uploadedCount = 0
    /**
     * Its size is compared with fileList.size to decide that every file has finished.
     */
    private var resultMap = hashMapOf<String, Any>()    //存放上传成功的图片文件的上传结果
    private var resultPaths = arrayListOf<String>()     //存放上传成功后返回的图片路径
    /**
     * Holds results that are not strings, in the order the uploads complete.
     */
    private var resultData = arrayListOf<Any>()
    /**
     * Replaced by a new list in uploadPhotos rather than refilled.
     */
    private var fileList = arrayListOf<File>()  // 图片文件集合

    // 每批上传的照片个数
    private val batchSize = 3

    private object Holder {
        val util = WxUploadPhotoUtil()
    }

    companion object {
        /**
         * Both lazy and the Holder object defer creating the instance until first access.
         */
        val instance: WxUploadPhotoUtil by lazy { Holder.util }
    }

    /**
     * 路径集合转文件集合
     */
    private fun toFileList(array: ArrayList<String>): ArrayList<File> {
        val l = arrayListOf<File>()
        for (s in array) {
            l.add(File(s))
        }
        return l
    }

    /**
     * 清空文件集合
     */
    private fun clearLists() {
        fileList.clear()
        resultMap.clear()
        resultPaths.clear()
        resultData.clear()
    }

    /**
     * 收集所有图片上传成功后返回的路径
     */
    private fun collectResultPaths() {
        // Walks fileList rather than the map, so the paths come out in selection order and files
        // without a stored result are skipped; the cast expects every stored result to be a
        // String.
        val tempList = arrayListOf<File>()
        fileList.forEach {
            if (resultMap.containsKey(it.absolutePath)) {
                tempList.add(it)
            }
        }
        tempList.forEach {
            resultPaths.add(resultMap[it.absolutePath] as String)
        }
    }

    /**
     * 上传图片文件
     */
    private fun uploadFile(file: File) {
        val photoRB = file.asRequestBody("image/*".toMediaTypeOrNull())
        val photoBody = MultipartBody.Part.createFormData("file", file.name, photoRB)
        val single =
                if (!TextUtils.isEmpty(uploadUrl) && uploadParams != null) {
                    // 请求体表单数据
                    val reqBodyMap = hashMapOf<String, RequestBody>()
                    // Each parameter value is turned into text with toString and sent as its own
                    // multipart form part next to the file part.
                    uploadParams!!.keys.forEach {
                        reqBodyMap[it] = uploadParams!![it].toString()
                                .toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    }
                    if (serverType == "launa") {
                        // The prefixed URL is written back into the field, so later files in the
                        // same session find the prefix already there; for example "upload/img"
                        // becomes "/launa/upload/img".
                        if (!uploadUrl!!.startsWith("/launa"))
                            uploadUrl = "/launa/$uploadUrl"
                        val api = Net.createService(CommonApi::class.java, true, system = "launa")
                        api.uploadFileToUrl(uploadUrl!!, reqBodyMap, photoBody)
                    } else {
                        if (!uploadUrl!!.startsWith("/fauna"))
                            uploadUrl = "/fauna/$uploadUrl"
                        val api = Net.createService(CommonApi::class.java, true, system = "fauna")
                        api.uploadFileToUrl(uploadUrl!!, reqBodyMap, photoBody)
                    }
                } else {
                    // With no URL or no parameters, the file goes to uploadPic under folderName,
                    // which startWeexPhotoSelection has already set to a non-null value.
                    val api = Net.createService(CommonApi::class.java, true, system = "fauna")
                    api.uploadPic(folderName ?: "", photoBody)
                }
        Net.subscribeSimpleSingle(single, object : SimpleSingleObserver<Result<Any>>() {
            override fun onResult(result: Result<Any>) {
                // With 7 files, the second success shows "2/7".
                ++uploadedCount
                // 更新上传进度提示
                (wxInstance!!.context as WeexActivity).progressDialog!!.setMessage("正在上传中..." + uploadedCount + "/" + fileList.size)
                resultMap[file.absolutePath] = result.data!!
                // 当fileList.size大于batchSize时，才开始分批上传，每传完一批再上传下一批
                if (fileList.size > batchSize &&
                        (uploadedCount != fileList.size)) {
                    // Starts the next batch once uploadedCount reaches a multiple of batchSize.
                    // For example, with 7 files the first 3 upload together, the 3rd success calls
                    // uploadBatch(3) for files 3 to 5, and the 6th calls uploadBatch(6) for file
                    // 6. The loop stops once j * batchSize passes the count. Failures go to
                    // onError and are not counted, so after one the later batches never start and
                    // onError passes the results collected so far to the callback.
                    for (j in 1 until Int.MAX_VALUE) {
                        if (uploadedCount == batchSize * j) {
                            uploadBatch(uploadedCount)
                            break
                        }
                        if (j * batchSize > uploadedCount) {
                            break
                        }
                    }
                }
                // The type of result.data decides what the callback gets: String results are sent
                // as the ordered path list, and anything else is sent as resultData.
                if (result.data is String) {
                    if (resultMap.size == fileList.size) {
                        collectResultPaths()
                        callback?.invoke(resultPaths)
                    }
                } else {
                    if (result.data != null)
                        resultData.add(result.data!!)
                    if (resultMap.size == fileList.size)
                        callback?.invoke(resultData)
                }
                // The dialog closes here only after every file has succeeded; on failure, onError
                // closes it.
                if (wxInstance != null && wxInstance!!.context is WeexActivity &&
                        resultMap.size == fileList.size)
                    (wxInstance!!.context as WeexActivity).progressDialog!!.dismiss()
            }

            override fun onError(e: Throwable) {
                ULog.errorWithTag(e.message)
                // The callback is copied and cleared first, so failures from other files still in
                // flight in the same batch do not report again.
                val cb = callback
                if (cb != null) {
                    callback = null
                    // An empty resultData means the results so far were strings, or there were
                    // none, so the ordered path list is sent.
                    if (resultData.isEmpty()) {
                        collectResultPaths()
                        cb.invoke(resultPaths)
                    } else {
                        cb.invoke(resultData)
                    }
                }
                if (wxInstance != null && wxInstance!!.context is WeexActivity) {
                    (wxInstance!!.context as WeexActivity).progressDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * 分批上传
     */
    fun uploadBatch(start: Int) {
        // The end index is clamped to the list size: with 7 files, start 3 gives end 6, and start
        // 6 gives end 7.
        val end =
                if (start + batchSize < fileList.size) start + batchSize
                else fileList.size
        // subList is a view backed by fileList, covering indices from start up to but not
        // including end.
        val sublist = fileList.subList(start, end)
        if (DoduoCommonUtil.getInstance().isNotEmptyList(sublist)) {
            sublist.forEach {
                uploadFile(it)
            }
        }
    }

    /**
     * 从wx页面跳转到相册选择页面
     */
    fun startWeexPhotoSelection(
            wxsdkInstance: WXSDKInstance,
            count: Int, folderName: String?, uploadUrl: String?,
            serverType: String?, uploadType: String?, uploadParam: Map<String, Any>?,
            callback: JSCallback?, watermark: String?, selectSource: String?
    ) {
        this.callback = callback
        this.wxInstance = wxsdkInstance
        this.uploadUrl = uploadUrl
        this.serverType = serverType
        this.uploadParams = uploadParam
        // A null folderName is stored as "", so uploadFile's fallback never sees null.
        this.folderName = when {
            folderName != null -> folderName
            else -> ""
        }
        // Only the lists are cleared; uploadedCount is reset later in uploadPhotos.
        clearLists()
        // The cast requires the Weex instance's context to be a BaseActivity.
        val weexActivity = wxsdkInstance.context as BaseActivity
        val intent = Intent(weexActivity, SelectPhotosActivity::class.java)
        val bundle = Bundle()
        // The count is passed as a string under "picNumber".
        bundle.putString("picNumber", count.toString())
        bundle.putString("uploadType", uploadType)
        if (watermark != null) bundle.putString("watermark", watermark)
        if (selectSource != null) bundle.putString("selectSource", selectSource)
        intent.putExtras(bundle)
        // Uses a different request code from startPhotoSelection, so the selection result can be
        // told apart from the native flow.
        weexActivity.startActivityForResult(intent, Constants.getRequestCodeWeex())
        weexActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }

    /**
     * native页面跳转到相册选择页面
     */
    fun startPhotoSelection(
            context: Context, count: Int, uploadType: String?,
            watermark: String?
    ) {
        // No session state is stored here, so any later upload uses whatever callback and URL the
        // last Weex session left.
        val activity = context as BaseActivity
        val intent = Intent(activity, SelectPhotosActivity::class.java)
        val bundle = Bundle()
        bundle.putString("picNumber", count.toString())
        bundle.putString("uploadType", uploadType)
        if (watermark != null) bundle.putString("watermark", watermark)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, Constants.getRequestCodePhoto())
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }

    /**
     * 上传图片
     */
    fun uploadPhotos(array: ArrayList<String>) {
        // The count is reset before sending, because the batch logic compares it with multiples of
        // batchSize starting from zero.
        uploadedCount = 0
        fileList = toFileList(array)
        // Three or fewer files are all sent at once; more start with the first batch at index 0.
        if (fileList.size <= batchSize) {
            fileList.forEach {
                // 直接上传
                uploadFile(it)
            }
        } else {
            // 分批上传
            uploadBatch(uploadedCount)
        }
    }

}
