/*
 * Downloads and refreshes Weex page files for the app on top of WeexDownloadUtil, choosing a
 * primary or fallback app key and secret from the build mode and the server hosts. downloadWeex
 * pages through a signed resource-list request. checkWeexFileServer instead fetches a pointer URL
 * whose body names a bz2 bundle list, then reuses or downloads, decompresses and reads that list.
 * Both paths gather WeexFileInfo entries and hand them to downloadWeexFiles. downloadSingleWeex
 * fetches one file with OkHttp on a worker thread, checks its MD5, records it with RxDownload and
 * reports the outcome as a local broadcast.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galbeto.fauna.doduo.api.WeexApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.config.instance
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.removeWhitespace
import com.galbeto.fauna.rxdownload3.RxDownload
import com.galbeto.fauna.rxdownload3.core.DownloadConfig
import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.Status
import com.galbeto.fauna.util.toLongValue
import com.galbeto.fauna.weex.bean.WeexFileInfo
import com.galbeto.fauna.weex.download.WeexDownloadMission
import com.galbeto.fauna.weex.download.WeexDownloadSqliteActor
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import com.galbeto.fauna.weex.download.decompressBz2

import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.io.IOException
import java.net.URI
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSource
import okio.buffer
import okio.sink

/**
 * Weex文件下载工具类
 */
class DoduoWeexDownloadUtil : WeexDownloadUtil() {

    /**
     * instance is created on first access by asking Holder, whose companion builds the single
     * DoduoWeexDownloadUtil when Holder's class is initialized, so every access returns the same
     * object.
     */
    companion object {
        val instance by lazy { Holder.instance.getInstance() }

        /**
         * Returns the same object as instance and triggers its lazy creation when needed.
         */
        fun getInstanceLazy() = instance
    }

    /**
     * 线上
     */
    private val primaryAppKey = "YOUR_PRIMARY_APP_KEY"
    /**
     * Paired with primaryAppKey: getWeexSecret picks this value in exactly the cases where
     * getWeexAppKey picks the primary key.
     */
    private val primarySecret = "YOUR_PRIMARY_SECRET"

    /**
     * 测试
     */
    private val fallbackAppKey = "YOUR_FALLBACK_APP_KEY"
    /**
     * Paired with fallbackAppKey and used when neither the online build nor the host check selects
     * the primary pair.
     */
    private val fallbackSecret = "YOUR_FALLBACK_SECRET"

    /**
     * Returns the primary app key, which getWeexAppKey uses for online builds and matching hosts.
     */
    override fun getWeexCachePath(): String {
        return primaryAppKey
    }

    /**
     * Returns the fallback app key, the last choice in getWeexAppKey.
     */
    override fun getWeexServerUrl(): String {
        return fallbackAppKey
    }

    /**
     * Online builds always get the primary key. Otherwise the store host is checked in the
     * configured URLs, and any other case gets the fallback key. For example, in a non-online
     * build whose web URL lacks the host and with https off, the result is the fallback key.
     */
    override fun getWeexAppKey(): String {
        return when {
            BuildInfo.isOnline() -> {
                //线上
                getWeexCachePath()
            }
            // && binds tighter than ||, so the https flag only guards the server-URL test; a web
            // URL containing the host selects the primary key on its own.
            DoduoCommonUtil.getInstance().getWebServerUrl().contains("www.store.example")
                    || SharedPreferencesManager.instance.isUseHttps
                    && DoduoCommonUtil.getInstance().getServerUrl().contains("www.store.example") -> {
                //线上域名用线上密钥，其它用测试密钥
                getWeexCachePath()
            }
            else -> {
                getWeexServerUrl()
            }
        }
    }

    /**
     * Appends one WeexDownloadMission built from the file info and returns without effect when
     * either argument is null. The MD5 is stored uppercased, matching the form that fileMd5
     * produces.
     */
    override fun addWeexFileToMissions(downloadList: MutableList<WeexDownloadMission>?,
                                       weexFileInfo: WeexFileInfo?) {
        if (downloadList == null || weexFileInfo == null) {
            return
        }
        val pathMap = buildWeexPathMap(weexFileInfo, DoduoApplication.instance.context,
                BuildInfo.isDebug(),
                "sqdd")

        // The !! assumes buildWeexPathMap always fills both the name and path entries; a missing
        // entry throws a NullPointerException here.
        val downloadFileName = pathMap[weexFileNameParam]!!
        val downloadFilePath = pathMap[weexFilePathParam]!!

        val downloadUrl = getDownloadFilePath(weexFileInfo)

        val mission =
                Mission(downloadUrl, downloadFileName, downloadFilePath)

        downloadList.add(WeexDownloadMission(mission, weexFileInfo.ver,
                weexFileInfo.md5.uppercase(Locale.getDefault()), weexFileInfo.name,
                weexFileInfo.downloadMode, weexFileInfo.path, weexFileInfo.bz2Path,
                true))
    }

    /**
     * Checks the bundle pointer and either reuses local files or downloads the bundle list. A null
     * or normal mode first stamps the last update time. The pointer body is stripped of whitespace
     * and compared with the stored real URL: on a match, the bz2 and txt files on disk decide what
     * work is left; otherwise the bundle is fetched again. Network failures are only logged, with
     * no broadcast.
     */
    override fun checkWeexFileServer(downloadMode: String?, list: List<WeexFileInfo>?,
                                     downloadAll: Boolean) {
        // Callers pass their own list, which the files read are added to.
        val fileList = list as MutableList<WeexFileInfo>?
        if (downloadMode == null || downloadMode == normalMode) {
            //普通下载、不需要下载的查询
            SharedPreferencesManager.instance.setLastWeexUpdateTime(System.currentTimeMillis())
        }

        // A saved bundle download URL takes priority; the resource-list URL from DoduoCommonUtil
        // is used only when none is stored.
        val getUrl = SharedPreferencesManager.instance.weexFilesBundleDownloadUrl
                ?: DoduoCommonUtil.getInstance().getAppResListUrl()
        getUrl.apply {
            Net.pureGet(this,
                    this,
                    object : Callback {
                        override fun onFailure(call: Call,
                                               e: IOException) {
                            ULog.errorRxDownload(
                                    e.message)
                        }

                        override fun onResponse(call: Call,
                                                response: Response) {
                            // A non-2xx response ends the check silently and leaves the stored
                            // real URL as it was.
                            if (!response.isSuccessful)
                                return
                            // A null body yields null here, which falls through to fetchFromUrl,
                            // and that method returns at once for a null or empty URL.
                            val newestRealDownloadUrl =
                                    response.body
                                            ?.string()
                                            ?.removeWhitespace()
                            val oldRealDownloadUrl =
                                    SharedPreferencesManager.instance.weexFilesBundleRealDownloadUrl

                            // The local copy is trusted only when both URLs exist and are equal,
                            // so the first run, with nothing stored, always downloads.
                            if (newestRealDownloadUrl != null &&
                                    oldRealDownloadUrl != null &&
                                    newestRealDownloadUrl == oldRealDownloadUrl) {
                                /**
                                 * 文件最新，则判断有没有解压过
                                 */
                                ULog.warning("本地为最新")

                                // The info is rebuilt the same way handleResponse builds it, so
                                // buildWeexPathMap yields the same local file name and directory
                                // that were used when the bundle was saved. For example, a URL
                                // path ending "/x/list" gives the name "list".
                                val weexFileInfo = WeexFileInfo()
                                weexFileInfo.type =
                                        resListType
                                val lastNamePath =
                                        URI(newestRealDownloadUrl).path
                                weexFileInfo.name =
                                        lastNamePath.substringAfterLast(
                                                "/")
                                weexFileInfo.bz2Path =
                                        newestRealDownloadUrl + bz2Suffix
                                val pathMap =
                                        buildWeexPathMap(
                                                weexFileInfo,
                                                DoduoApplication.instance.context,
                                                BuildInfo.isDebug(),
                                                "sqdd"
                                        )
                                val downloadFileName =
                                        pathMap[weexFileNameParam]!!
                                // The decompressed file name swaps bz2Suffix for txtSuffix, the
                                // same rule unzipInBackground uses for its output.
                                val unzipFileName =
                                        downloadFileName.replace(bz2Suffix, txtSuffix)
                                val downloadFilePath =
                                        pathMap[weexFilePathParam]

                                val bz2File =
                                        File(downloadFilePath, downloadFileName)
                                val unzipFile = File(
                                        downloadFilePath, unzipFileName
                                )
                                // Without the saved bz2 file, the whole bundle is downloaded again
                                // even though the URL is unchanged.
                                if (!bz2File.exists()) {
                                    ULog.warning("bz2文件不存在，重新下载")
                                    fetchFromUrl(
                                            newestRealDownloadUrl,
                                            downloadMode,
                                            fileList,
                                            downloadAll
                                    )
                                } else if (!unzipFile.exists()) {
                                    // The bz2 file exists but was never decompressed, so it is
                                    // passed with a null source and unzipInBackground decompresses
                                    // it without using the network.
                                    ULog.warning("txt文件不存在，解压使用")
                                    unzipInBackground(
                                            downloadFilePath!!,
                                            downloadFileName,
                                            null,
                                            bz2File,
                                            newestRealDownloadUrl,
                                            downloadMode,
                                            fileList,
                                            downloadAll
                                    )
                                } else {
                                    // Both files exist, so the txt is read right away on this
                                    // callback's thread without decompressing again.
                                    unzipAndNotify(
                                            downloadFilePath!!,
                                            unzipFileName,
                                            newestRealDownloadUrl,
                                            downloadMode,
                                            fileList,
                                            downloadAll
                                    )
                                }

                            } else {
                                // Taken when the URL changed, nothing was stored, or the body was
                                // empty.
                                fetchFromUrl(
                                        newestRealDownloadUrl,
                                        downloadMode,
                                        fileList,
                                        downloadAll
                                )
                            }
                        }
                    })
        }
    }

    /**
     * Sets RxDownload's global config through DownloadConfig.setConfig: notifications off,
     * database on, at most 5 concurrent tasks, and a WeexDownloadSqliteActor built from the given
     * context.
     */
    override fun setupWeexDownload(context: Context, debug: Boolean) {
        DownloadConfig.Builder.create(context)
                .setDebug(debug)
                .enableNotification(false)
                .enableDb(true)
                .setMaxConCurrentTask(5)
                .setActor(WeexDownloadSqliteActor(context))
                .let {
                    DownloadConfig.setConfig(it)
                }
    }

    /**
     * Requests one page starting at start with maxListSize entries and appends the results to a
     * list that is shared across pages. A full page triggers a recursive call at start +
     * maxListSize. A shorter page, an error or an empty page ends the paging, and only that final
     * callback calls downloadWeexFiles. For example, with a page size of 50 and 120 files,
     * requests go to 0, 50 and 100, and the third page of 20 ends the run.
     */
    override fun downloadWeex(start: Int,
                              downloadMode: String?,
                              list: List<WeexFileInfo>?, downloadAll: Boolean) {
        val fileList = list as MutableList<WeexFileInfo>?
        if (downloadMode == null || downloadMode == normalMode) {
            //普通下载、不需要下载的查询
            SharedPreferencesManager.instance.setLastWeexUpdateTime(System.currentTimeMillis())
        }
        // When the caller passes null, the first page creates the list and hands it to later
        // pages, so all pages fill one list.
        val newFileList = fileList ?: mutableListOf()
        // The same map supplies the request arguments and is signed by signParams with
        // getWeexSecret, so the values sent must be the ones signed. The download mode entry is
        // left out when null, and a null is then sent for it.
        val param = HashMap<String, String>().apply {
            put(appKeyParam, getWeexAppKey())
            put(pageSizeParam, maxListSize.toString())
            put(startParam, start.toString())
            put(platformParam, "android")
            put(timestampParam, System.currentTimeMillis().toString())
            put(appNameParam, "SQDD")
            if (downloadMode != null) {
                put(downloadModeParam, downloadMode)
            }
        }

        Net.subscribeSimpleSingle(
                Net.createService(WeexApi::class.java, true, "fauna")
                        .getResources(
                                param[platformParam],
                                param[pageSizeParam]!!.toInt(),
                                param[startParam]!!.toInt(),
                                param[appKeyParam],
                                param[timestampParam]!!.toLong(),
                                param[appNameParam],
                                param[downloadModeParam],
                                signParams(param, getWeexSecret())
                        ),
                object :
                        SimpleSingleObserver<Result<MutableList<WeexFileInfo>?>>() {
                    override fun onResult(result: Result<MutableList<WeexFileInfo>?>) {
                        super.onResult(result)
                        // finished starts as true, so a failed or empty page still delivers
                        // whatever earlier pages collected.
                        var finished = true
                        when {
                            result.success &&
                                    DoduoCommonUtil.getInstance().isNotEmptyList(
                                            result.data) -> {
                                newFileList.addAll(result.data!!)
                                // When the page is full, finished is false: the next page is
                                // requested from inside this callback, and this call skips
                                // downloadWeexFiles.
                                finished = result.data!!.size < maxListSize
                                if (!finished) {
                                    //开启下一页
                                    downloadWeex(
                                            start + maxListSize,
                                            downloadMode,
                                            newFileList,
                                            downloadAll
                                    )
                                }
                            }
                            else -> {
                                // The failure is only logged; finished stays true, so earlier
                                // pages are still processed below.
                                ULog.warning(result.errorMsg
                                        ?: "result.data is null")
                            }
                        }

                        //所有下载页请求完时执行
                        if (finished) {
                            // An empty total list sends nothing to downloadWeexFiles and produces
                            // no broadcast.
                            if (DoduoCommonUtil.getInstance().isNotEmptyList(
                                            newFileList)) {
                                downloadWeexFiles(
                                        newFileList,
                                        downloadAll,
                                        downloadMode
                                )
                            }
                        }
                    }
                })
    }

    /**
     * Downloads one file outside the RxDownload queue. A null info broadcasts failure with no URL
     * or name. Otherwise the file is fetched synchronously on a new single-thread executor,
     * written to the path from buildWeexPathMap and checked against its MD5. It is then recorded
     * with RxDownload, success is broadcast, and running and completed missions are stopped. Each
     * failure step broadcasts failure with the URL and name and returns.
     */
    override fun downloadSingleWeex(weexFileInfo: WeexFileInfo?) {
        if (weexFileInfo == null) {
            ULog.errorRxDownload("downloadWeexFileUseOkHttp, weexFileInfo is null")
            sendDownloadResultBroadcast(false, null, null, null, false)
            return
        }

        val downloadUrl = getDownloadFilePath(weexFileInfo)

        // A new OkHttpClient is created for each call to this method.
        val mOkHttpClient = OkHttpClient()

        val request = Request.Builder()
                .url(downloadUrl)
                .build()

        // The running and paused statuses are passed to observeMissions, and the subscription is
        // kept as observeStopAll so the worker can dispose it.
        val allStatusList = mutableListOf<String>()
        allStatusList.add(Status.STATUS_KEY_RUNNING)
        allStatusList.add(Status.STATUS_KEY_PAUSED)
        val observeStopAll = observeMissions(allStatusList)
                .subscribe {
                    object : MaybeObserver<Any> {
                        override fun onComplete() {
                            ULog.warning("stopAll onComplete[" + System.currentTimeMillis() + "]")
                        }

                        override fun onError(e: Throwable) {
                            ULog.errorRxDownload(
                                    "stopAll fail, msg[" + e.message + "], [" + System.currentTimeMillis() + "]")
                        }

                        override fun onSuccess(t: Any) {
                            ULog.warning("stopAll onSuccess[" + System.currentTimeMillis() + "]")
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    }
                }

        // A new one-thread executor is used for each call; shutdown right after submit lets the
        // queued task finish and then lets the thread end.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable {
            //同步下载文件
            val response = try {
                mOkHttpClient.newCall(request)
                        .execute()
            } catch (e: IOException) {
                ULog.errorRxDownload(
                        "downloadWeexFileUseOkHttp net error [" + e.message + "]")
                sendDownloadResultBroadcast(false, downloadUrl,
                        weexFileInfo.name, null, false)
                return@Runnable
            }

            ULog.warning("ok http download complete at [" + System.currentTimeMillis() + "]")
            // Closing the unsuccessful response releases its connection before the failure is
            // reported.
            if (!response.isSuccessful) {
                response.close()
                observeStopAll.dispose()
                sendDownloadResultBroadcast(false, downloadUrl, weexFileInfo.name,
                        null, false)
                return@Runnable
            }

            ULog.warning(
                    "ok http download complete 1 at [" + System.currentTimeMillis() + "]")
            val headers = response.headers
            val source = response.body
                    ?.source()
            if (source == null) {
                ULog.errorRxDownload(
                        "downloadWeexFileUseOkHttp, response.body()?.source() is null")
                sendDownloadResultBroadcast(false, downloadUrl,
                        weexFileInfo.name, null, false)
                return@Runnable
            }

            ULog.warning(
                    "ok http download complete 2 at [" + System.currentTimeMillis() + "]")
            val pathMap = buildWeexPathMap(weexFileInfo, DoduoApplication.instance.context,
                    BuildInfo.isDebug(),
                    "sqdd")

            val downloadFileName = pathMap[weexFileNameParam]
            val downloadFilePath = pathMap[weexFilePathParam]
            ULog.warning(
                    "ok http download complete 2-1 at [" + System.currentTimeMillis() + "]")
            //写入文件
            val downloadedFile = File(downloadFilePath, downloadFileName!!)
            try {
                // use closes the file sink even when writing throws; writeAll drains the whole
                // response source into the file.
                downloadedFile.sink().buffer().use {
                    it.writeAll(source)
                }
            } catch (e: Exception) {
                ULog.errorRxDownload(e.message)
                sendDownloadResultBroadcast(false, downloadUrl,
                        weexFileInfo.name, null, false)
                return@Runnable
            }

            //校验文件MD5
            val expectedMd5 = weexFileInfo.md5
            // The check is skipped when no MD5 is given. Otherwise the comparison ignores case, so
            // a server value "ab12…" matches the "AB12…" from fileMd5. A hashing error gives null,
            // which never matches, so the file is deleted and failure is reported.
            if (!expectedMd5.isNullOrEmpty()) {
                val actualMd5 = try {
                    fileMd5(downloadedFile)
                } catch (e: Exception) {
                    ULog.errorRxDownload(e.message)
                    null
                }
                if (!expectedMd5.equals(actualMd5, ignoreCase = true)) {
                    ULog.errorRxDownload(
                            "downloadWeexFileUseOkHttp, md5 mismatch for [" + weexFileInfo.name + "]")
                    downloadedFile.delete()
                    sendDownloadResultBroadcast(false, downloadUrl,
                            weexFileInfo.name, null, false)
                    return@Runnable
                }
            }

            // The next statement records the file as downloaded, with the MD5 uppercased as in
            // addWeexFileToMissions and the size taken from the Content-Length header through
            // toLongValue.
            ULog.warning(
                    "ok http download complete 5 at [" + System.currentTimeMillis() + "]")

            //记录已下载的任务
            RxDownload
                    .saveDownloadedMission(weexFileInfo.name, weexFileInfo.ver,
                            weexFileInfo.path, weexFileInfo.bz2Path,
                            weexFileInfo.md5.uppercase(
                                    Locale.getDefault()),
                            weexFileInfo.downloadMode,
                            downloadFileName!!, downloadFilePath!!,
                            headers
                                    .get("Content-Length")
                                    .toLongValue)
            ULog.warning(
                    "ok http download complete 6 at [" + System.currentTimeMillis() + "]")
            // The success broadcast carries the URL and name, without a download list.
            sendDownloadResultBroadcast(true, downloadUrl, weexFileInfo.name, null,
                    false)

            observeStopAll.dispose()

            // After a success, running and completed missions are stopped; subscribe is called
            // with no handlers, so the result is ignored.
            val list = ArrayList<String>()
            list.add(Status.STATUS_KEY_RUNNING)
            list.add(Status.STATUS_KEY_COMPLETED)
            stopMissions(list)
                    .subscribe()
        })
        executor.shutdown()

    }

    /**
     * Adapts a mission to the URL and name overload; a null mission sends neither extra.
     */
    override fun sendDownloadResultBroadcast(success: Boolean, mission: WeexDownloadMission?,
                                             downloadUrlList: ArrayList<String>?,
                                             alreadyUpdate: Boolean) {
        sendDownloadResultBroadcast(success, mission?.url, mission?.name,
                downloadUrlList, alreadyUpdate)
    }

    /**
     * Builds a broadcast with Constants.downloadResultAction and always includes "success". "url"
     * and "pageId" are added only when non-empty, and "downloadUrlList" only when non-null.
     * LocalBroadcastManager delivers it only to receivers registered in this process.
     */
    override fun sendDownloadResultBroadcast(success: Boolean, url: String?,
                                                   name: String?,
                                                   downloadUrlList: ArrayList<String>?,
                                                   alreadyUpdate: Boolean) {
        val intent = Intent().apply {
            action = Constants.downloadResultAction
            putExtra("success", success)
            if (!url.isNullOrEmpty()) {
                putExtra("url", url)
            }
            if (!name.isNullOrEmpty()) {
                putExtra("pageId", name)
            }
            //非惰性模式时附带alreadyUpdate
            if (!TextUtils.equals(downloadModeParam, lazyMode)) {
                putExtra("alreadyUpdate", alreadyUpdate)
            }
            if (downloadUrlList != null) {
                putStringArrayListExtra("downloadUrlList", downloadUrlList)
            }
        }
        // sendBroadcast returns false when no receiver matched the intent, and that result is only
        // logged.
        val sendResult =
                LocalBroadcastManager.getInstance(DoduoApplication.instance.context)
                        .sendBroadcast(intent)
        ULog.warning(
                "==========================================sendResult: $sendResult; success: $success")
    }

    /**
     * Returns the primary secret, chosen by getWeexSecret under the same conditions that select
     * primaryAppKey.
     */
    override fun getWeexBasePath(): String {
        return primarySecret
    }

    /**
     * Returns the fallback secret, the last choice in getWeexSecret.
     */
    override fun getWeexUrlPath(): String {
        return fallbackSecret
    }

    /**
     * This uses the same host rule as getWeexAppKey but chooses between the two secrets.
     * downloadWeex sends getWeexAppKey under appKeyParam and signs with this secret, so both
     * must keep the same rule to pick from the same primary or fallback pair.
     */
    override fun getWeexSecret(): String {
        return when {
            BuildInfo.isOnline() -> {
                //线上
                getWeexBasePath()
            }
            DoduoCommonUtil.getInstance().getWebServerUrl().contains("www.store.example")
                    || SharedPreferencesManager.instance.isUseHttps
                    && DoduoCommonUtil.getInstance().getServerUrl().contains("www.store.example") -> {
                //线上域名用线上密钥，其它用测试密钥
                getWeexBasePath()
            }
            else -> {
                getWeexUrlPath()
            }
        }
    }

    /**
     * 单例持有类
     */
    private class Holder private constructor() {

        /**
         * instance and util are both created during Holder's class initialization, which the JVM
         * runs once and guards across threads.
         */
        companion object {
            val instance = Holder()
            private val util = DoduoWeexDownloadUtil()
        }

        fun getInstance(): DoduoWeexDownloadUtil {
            return util
        }
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks, so large files are never held in memory,
     * and returns 32 uppercase hex digits.
     */
    private fun fileMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") {
            // Masking with 0xff turns a negative byte such as -1 into 255 and so gives "FF", not a
            // sign-extended value; Locale.US keeps the digits ASCII.
            String.format(Locale.US, "%02X", it.toInt() and 0xff)
        }
    }

    /**
     * Reads the decompressed list file through readWeexFileInfoList, passing the mode, if any, in
     * the status list. It appends the entries to the caller's list, or to a new one, and starts
     * downloadWeexFiles. The stored real URL is updated only when the combined list is non-empty,
     * so an empty read with no caller entries leaves the old URL, and the next check downloads
     * again.
     */
    private fun unzipAndNotify(downloadFilePath: String,
                               unzipFileName: String,
                               newestRealDownloadUrl: String,
                               downloadMode: String?,
                               fileList: MutableList<WeexFileInfo>?,
                               downloadAll: Boolean) {
        val allStatusList = arrayListOf<String>()
        if (downloadMode != null) {
            allStatusList.add(downloadMode)
        }
        //读取解压后的文件列表
        val subFileList = fileList
                ?: mutableListOf()
        subFileList.addAll(
                readWeexFileInfoList(downloadFilePath + File.separator + unzipFileName,
                        allStatusList))

        if (subFileList.isNotEmpty()) {
            SharedPreferencesManager
                    .instance
                    .setWeexFilesBundleRealDownloadUrl(newestRealDownloadUrl)
            downloadWeexFiles(subFileList, downloadAll, downloadMode)
        }
    }

    /**
     * A null or empty URL ends the work silently. Otherwise the bundle is requested, failures are
     * only logged, and any response goes to handleResponse.
     */
    private fun fetchFromUrl(newestRealDownloadUrl: String?,
                             downloadMode: String?,
                             fileList: MutableList<WeexFileInfo>?,
                             downloadAll: Boolean) {
        if (newestRealDownloadUrl.isNullOrEmpty())
            //url为空直接结束
            return
        val url = newestRealDownloadUrl

        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ULog.errorRxDownload(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                handleResponse(url, response, downloadMode, fileList, downloadAll)
            }
        }

        Net.pureGet(url, url, callback)
    }

    /**
     * Turns a bundle response into a saved file. The info gets the same type, name and bz2Path
     * that checkWeexFileServer builds on its reuse path, so both resolve the same local file. A
     * non-2xx response is closed and dropped, and a missing body source ends the work with no
     * broadcast.
     */
    private fun handleResponse(url: String,
                               response: Response,
                               downloadMode: String?,
                               fileList: MutableList<WeexFileInfo>?,
                               downloadAll: Boolean) {
        val newestRealDownloadUrl = url.removeWhitespace()
        val fullUrlPath = URI(newestRealDownloadUrl).path
        val lastNameIndex = fullUrlPath.substringAfterLast("/")
        if (!response.isSuccessful) {
            //请求失败
            response.close()
            return
        }
        val source = response.body
                ?.source()
        if (source == null) {
            //http源为空，无法解压
            return
        }
        val weexFileInfo = WeexFileInfo()
        weexFileInfo.type = resListType
        weexFileInfo.name = lastNameIndex
        weexFileInfo.bz2Path = (newestRealDownloadUrl
                + bz2Suffix)
        val pathMap = buildWeexPathMap(weexFileInfo, DoduoApplication.instance.context,
                BuildInfo.isDebug(),
                "sqdd")

        val downloadFileName = pathMap[weexFileNameParam]
        val downloadFilePath = pathMap[weexFilePathParam]!!

        //在子线程保存到本地并解压
        unzipInBackground(downloadFilePath, downloadFileName!!, source,
                null, newestRealDownloadUrl, downloadMode, fileList, downloadAll)
    }

    /**
     * Saves the bz2 file when it is not already on disk, then decompresses it on a new
     * single-thread executor. Callers pass either an existing bz2File or a response source. The
     * output name swaps bz2Suffix for txtSuffix. When decompressBz2 reports failure, nothing is
     * read and the stored URL is not updated.
     */
    private fun unzipInBackground(downloadFilePath: String,
                                  downloadFileName: String, source: BufferedSource?,
                                  bz2File: File?,
                                  newestRealDownloadUrl: String,
                                  downloadMode: String?,
                                  fileList: MutableList<WeexFileInfo>?,
                                  downloadAll: Boolean) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable {
            // An existing bz2 file is used as it is, which is the path checkWeexFileServer takes
            // with a null source.
            val finalBz2File = if (bz2File != null &&
                    bz2File.exists()) {
                bz2File
            } else {
                var savedFile: File? = null
                try {
                    savedFile = File(downloadFilePath, downloadFileName)
                    savedFile.sink().buffer().use {
                        it.writeAll(source!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                savedFile ?: return@Runnable
            }
            val unzipFileName = downloadFileName
                    .replace(bz2Suffix, txtSuffix)
            // A successful decompression continues into unzipAndNotify on this worker thread.
            if (finalBz2File.decompressBz2(
                            downloadFilePath,
                            unzipFileName)) {
                //处理下载内容
                unzipAndNotify(downloadFilePath, unzipFileName,
                        newestRealDownloadUrl, downloadMode, fileList,
                        downloadAll)
            }
        }
        )
        // shutdown lets the submitted task run to the end and then lets the executor's thread end.
        executor.shutdown()
    }
}
