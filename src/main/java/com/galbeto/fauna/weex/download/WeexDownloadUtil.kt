/*
 * Decides which Weex files need fetching by comparing server-provided WeexFileInfo entries with
 * stored download missions, then starts the downloads, checks them by MD5 and unpacks bz2 archives
 * on demand. In the batch path, downloadWeexFiles reads all missions and runs
 * checkMissionNeedsDownload for each entry to fill a mission list. dispatchBatchDownload and
 * startDownloads then run that list, and their status callbacks verify or clean up files and send
 * result broadcasts. A single entry with raised priority instead goes through getMissionsByName
 * and onSingleMissionList. loadWeexFile later returns the usable .weex.js file, and helpers read
 * tab-separated info files, read script text from disk or assets, and sign request parameters.
 */
package com.galbeto.fauna.weex.download

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import org.apache.commons.codec.digest.DigestUtils
import com.taobao.weex.utils.WXFileUtils
import com.taobao.weex.utils.WXLogUtils
import com.galbeto.fauna.rxdownload3.DownloadUtil
import com.galbeto.fauna.rxdownload3.FileMd5Util
import com.galbeto.fauna.rxdownload3.core.Failed
import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.Succeed
import com.galbeto.fauna.rxdownload3.helper.logd
import com.galbeto.fauna.rxdownload3.helper.loge
import com.galbeto.fauna.weex.bean.WeexFileInfo
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okio.buffer
import okio.source
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Subclasses supply storage paths, credentials, server checks, how a WeexFileInfo becomes a
 * WeexDownloadMission, and how results are broadcast. This class holds the decision, verification
 * and cleanup logic built on the inherited download calls.
 */
abstract class WeexDownloadUtil : DownloadUtil() {
    abstract fun checkWeexFileServer(mode: String? = null, list: List<WeexFileInfo>? = null, needResult: Boolean = false)

    abstract fun setupWeexDownload(context: Context, debug: Boolean)

    /**
     * Every broadcast made in this class uses this mission-based overload. alreadyUpdate is true
     * only when a batch found nothing to download.
     */
    abstract fun sendDownloadResultBroadcast(
        success: Boolean,
        mission: WeexDownloadMission? = null,
        downloadUrlList: ArrayList<String>? = null,
        alreadyUpdate: Boolean
    )

    abstract fun sendDownloadResultBroadcast(
        success: Boolean,
        url: String?,
        name: String?,
        downloadUrlList: ArrayList<String>? = null,
        alreadyUpdate: Boolean
    )

    abstract fun getWeexCachePath(): String
    abstract fun getWeexBasePath(): String
    abstract fun getWeexUrlPath(): String
    abstract fun getWeexAppKey(): String
    abstract fun getWeexSecret(): String
    abstract fun getWeexServerUrl(): String
    /**
     * Called with the list being collected for a batch, so the implementation is expected to
     * append a mission built from weexFileInfo to downloadList.
     */
    abstract fun addWeexFileToMissions(downloadList: MutableList<WeexDownloadMission>?, weexFileInfo: WeexFileInfo?)

    /**
     * The single-file path calls this when a download is needed, and also when looking up existing
     * missions fails.
     */
    abstract fun downloadSingleWeex(weexFileInfo: WeexFileInfo?)

    @Deprecated("use checkWeexFileServer")
    abstract fun downloadWeex(
        start: Int,
        mode: String?,
        list: List<WeexFileInfo>?,
        needResult: Boolean = false
    )

    /**
     * Maps a mission URL to its unpacked script file: a path ending in ".weex.js" is kept,
     * otherwise every ".bz2" is replaced, e.g. "dir/home.bz2" becomes "dir/home.weex.js".
     */
    private fun resolveWeexFile(url: String?): File? {
        if (url == null) return null
        return if (url.endsWith(weexJsSuffix)) {
            File(url)
        } else {
            val weexFilePath = url.replace(bz2Suffix, weexJsSuffix)
            File(weexFilePath)
        }
    }

    companion object {
        @JvmStatic
        val defaultPriority = 0

        @JvmStatic
        val appKeyParam = "appKey"

        @JvmStatic
        val pageSizeParam = "pageSize"

        @JvmStatic
        val startParam = "start"

        @JvmStatic
        val platformParam = "platform"

        @JvmStatic
        val timestampParam = "timestamp"

        @JvmStatic
        val nameParam = "name"

        @JvmStatic
        val appNameParam = "appName"

        @JvmStatic
        val downloadModeParam = "downloadMode"

        @JvmStatic
        val normalMode = "normal"

        /**
         * When no explicit download mode is passed, entries in this mode are never queued by batch
         * or single checks.
         */
        @JvmStatic
        val lazyMode = "lazy"

        /**
         * In this mode the batch broadcasts the list of mission URLs about to be updated before
         * downloading.
         */
        @JvmStatic
        val bootMode = "boot"

        @JvmStatic
        val weexJsSuffix = ".weex.js"

        @JvmStatic
        val bz2Suffix = ".bz2"

        @JvmStatic
        val txtSuffix = ".txt"

        @JvmStatic
        val weexFilePathParam = "weexFilePath"

        @JvmStatic
        val weexFileNameParam = "weexFileName"

        @JvmStatic
        val weexFilesDir = "weex_files"

        @JvmStatic
        val maxListSize = 500

        @JvmStatic
        val weexType = "weex"

        @JvmStatic
        val imageType = "image"

        @JvmStatic
        val resListType = "resList"

        /**
         * Runs inside Maybe.create after unpacking. It compares the unpacked file's MD5 with
         * mission.md5 by exact string equality, and on mismatch emits an error carrying both
         * values plus the archive's MD5 for diagnosis.
         */
        @JvmStatic
        private fun checkWeexFileMd5(
            weexFilePath: String,
            mission: WeexDownloadMission,
            bz2File: File,
            emitter: MaybeEmitter<File>
        ) {
            val weexFile = File(weexFilePath)
            val weexMd5 = FileMd5Util.md5OfFile(weexFile)
            if (!TextUtils.equals(weexMd5, mission.md5)) {
                emitter.onError(
                    RuntimeException(
                        "check md5 fail, [" + mission.saveName + "], mission md5["
                                + mission.md5 + "], file md5 [" + weexMd5 + "], weexFilePath[" + weexFilePath
                                + "], bz2 md5[" + FileMd5Util.md5OfFile(bz2File) + "]"
                    )
                )
            } else {
                emitter.onSuccess(weexFile)
            }
        }

        @JvmStatic
        private fun emitExistingFile(weexFile: File, it: MaybeEmitter<File>) {
            it.onSuccess(weexFile)
        }
    }

    /**
     * Checks, in order, that the local file exists, the stored URL equals bz2Path (or path when
     * bz2Path is null), the stored MD5 equals the uppercased server MD5, and the download mode
     * matches; the first mismatch marks the mission stale. A stale mission is removed via
     * deleteMission and, unless it is lazy with no mode given, re-added to weexFileList. The
     * single path passes a null list, so only the decision and the deletion apply there.
     */
    private fun checkMissionNeedsDownload(
        weexFileInfo: WeexFileInfo,
        mission: Mission,
        mode: String?,
        weexFileList: ArrayList<WeexDownloadMission>?
    ): Boolean {
        var needDownloadBz2 = false

        logd("handleSingleWeexFileInfo, mission[" + Gson().toJson(mission) + "]")
        logd("handleSingleWeexFileInfo, weexFileInfo[" + Gson().toJson(weexFileInfo) + "]")
        // Throws ClassCastException if the stored mission is some other Mission subtype; the batch
        // caller filters for WeexDownloadMission before calling.
        val downloadedMission = mission as WeexDownloadMission
        val existingMissionUrl = downloadedMission.url
        val existingMissionMd5 = downloadedMission.md5
        val existingMissionDownloadMode = downloadedMission.downloadMode
        val weexFile = getLocalFile(existingMissionUrl)

        if (weexFile == null || !weexFile.exists()) {
            needDownloadBz2 = true
            logd("文件不存在，重新下载")
        } else {
            if (!TextUtils.equals(existingMissionUrl, weexFileInfo.bz2Path ?: weexFileInfo.path)) {
                needDownloadBz2 = true
                logd("文件存在，url不一致，重新下载")
            } else {
                // Only the server value is uppercased, so stored missions must hold uppercase MD5,
                // e.g. stored "AB12" matches server "ab12" but stored "ab12" never does.
                if (!TextUtils.equals(existingMissionMd5, weexFileInfo.md5.uppercase(Locale.getDefault()))) {
                    needDownloadBz2 = true
                    logd("文件存在，url一致，md5不一致，重新下载")
                } else {
                    if (!TextUtils.equals(existingMissionDownloadMode, weexFileInfo.downloadMode)) {
                        needDownloadBz2 = true
                        logd("文件存在，url一致，md5一致，downloadMode不一致时，重新下载")
                    }
                }
            }
        }

        if (needDownloadBz2) {
            // The old record goes first, so a re-added mission for the same entry does not sit
            // beside the stale one.
            deleteMission(existingMissionUrl, false)
            if (mode == null && TextUtils.equals(weexFileInfo.downloadMode, lazyMode)) {
                logd(
                    """
                        batch download detect lazy mission[${weexFileInfo.name}] changed, 
                        delete the file to trigger file download the next time enter the page
                        """.trimIndent()
                )
            }
            // With no mode, a changed lazy entry is only dropped and not queued, so it is fetched
            // only by a later call that passes a mode.
            if (!(mode == null && TextUtils.equals(weexFileInfo.downloadMode, lazyMode)) && weexFileList != null) {
                logd("batch download add [${weexFileInfo.name}] to download list")
                addWeexFileToMissions(weexFileList, weexFileInfo)
            }
        }
        return needDownloadBz2
    }

    /**
     * Prefers bz2Path, then path, then an empty string. The same choice serves as the mission URL
     * and decides whether the saved name gets the bz2 suffix.
     */
    fun getDownloadFilePath(weexFileInfo: WeexFileInfo): String {
        return weexFileInfo.bz2Path ?: weexFileInfo.path ?: ""
    }

    /**
     * Builds the save folder and file name for an entry. The folder is the private weex_files dir,
     * plus a folder for a known type (an unknown type adds none), plus every name segment before
     * the last slash, creating each folder on the way. Example: type "weex", name
     * "shop/home.weex.js" and bz2Path "x/home.bz2" give "<weex_files>/weex/shop" and "home.bz2".
     */
    fun buildWeexPathMap(
        weexFileInfo: WeexFileInfo,
        context: Context,
        debug: Boolean,
        folderName: String
    ): HashMap<String, String> {
        var weexFilePath = context.getDir(weexFilesDir, Context.MODE_PRIVATE).absolutePath + File.separator
        // type
        if (!TextUtils.isEmpty(weexFileInfo.type)) {
            when (weexFileInfo.type) {
                weexType -> weexFilePath += weexType + File.separator
                imageType -> weexFilePath += imageType + File.separator
                resListType -> weexFilePath += resListType + File.separator
            }
            // create top level sub folder
            val typeTopFolder = File(weexFilePath)
            if (!typeTopFolder.exists()) {
                try {
                    typeTopFolder.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val naming = weexFileInfo.name.split("/")
        if (naming.size > 1) {
            for (index in 0 until naming.size - 1) {
                weexFilePath += naming[index] + File.separator
                // create top level sub folder
                val nameTopFolder = File(weexFilePath)
                if (!nameTopFolder.exists()) {
                    try {
                        nameTopFolder.mkdirs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // 去掉尾部的分隔符
        if (weexFilePath.endsWith("/")) {
            // The path always ends with a separator at this point, so the returned folder path
            // never has a trailing one.
            weexFilePath = weexFilePath.substring(0, weexFilePath.length - 1)
        }
        // The test is on "bz2" without the dot. The last name segment loses ".weex.js" and gains
        // ".bz2" only for archive URLs.
        val weexFileName = if (getDownloadFilePath(weexFileInfo).endsWith("bz2")) {
            naming[naming.size - 1].removeSuffix(weexJsSuffix) + bz2Suffix
        } else {
            naming[naming.size - 1]
        }

        val weexPathMap = HashMap<String, String>()
        weexPathMap[weexFilePathParam] = weexFilePath
        weexPathMap[weexFileNameParam] = weexFileName
        return weexPathMap
    }

    /**
     * Returns the unpacked script for a mission. Non-bz2 URLs go straight to getFile. For archives
     * the target is savePath plus the last segment of mission.name: it is reused when its MD5
     * matches, otherwise deleted and unpacked again from the archive, which must already exist
     * locally.
     */
    fun loadWeexFile(mission: WeexDownloadMission?): Maybe<File> {
        if (mission == null) {
            return Maybe.error(java.lang.RuntimeException("mission is null"))
        }
        val originUrl = mission.url
        if (TextUtils.isEmpty(originUrl)) {
            return Maybe.error(java.lang.RuntimeException("url is null"))
        }
        if (!originUrl.endsWith("bz2")) {
            return getFile(originUrl)
        }
        // split always yields at least one element, so the last segment exists once name is
        // non-null.
        val naming = mission.name?.split("/")
            ?: return Maybe.error(java.lang.RuntimeException("mission.name is wrong format"))
        val weexFilePath = mission.savePath + File.separator + naming[naming.size - 1]
        val weexFile = File(weexFilePath)
        val bz2 = getLocalFile(originUrl)
        if (bz2 == null || !bz2.exists()) {
            return Maybe.error(java.lang.RuntimeException("No such file"))
        }
        if (weexFile.exists()) {
            val fileMd5 = FileMd5Util.md5OfFile(weexFile)
            if (TextUtils.equals(fileMd5, mission.md5)) {
                logd("存在新的weex文件，直接返回")
                // The existing file is emitted on a new thread, so subscribers see the same
                // threading as the unpack path.
                return Maybe.create<File> { emitExistingFile(weexFile, it) }
                    .subscribeOn(Schedulers.newThread())
            } else {
                val isFileDelete = weexFile.delete()
                logd("本地weex文件[" + fileMd5 + "]和数据库中md5[" + mission.md5 + "]不一致, 删除weex文件, [" + isFileDelete + "]")
            }
        }

        // 解压文件
        logd("即将去解压")
        val timeline = System.currentTimeMillis()
        // Unpacking runs right here on the caller's thread, before any subscription, so calling
        // loadWeexFile blocks for the unpack time even if the Maybe is never subscribed.
        val isUnZipSuccessful = bz2.unzipMission(mission)
        if (!isUnZipSuccessful) {
            return Maybe.error(java.lang.RuntimeException("unzip file fail"))
        }
        loge("unzip time cost [" + (System.currentTimeMillis() - timeline) + "]")

        // Only the MD5 check is deferred into the Maybe; a mismatch there arrives as onError, not
        // as an empty result.
        return Maybe.create<File> { emitter ->
            checkWeexFileMd5(
                weexFilePath,
                mission,
                bz2,
                emitter
            )
        }.subscribeOn(Schedulers.newThread())
    }

    // 按名称从信息文件中查找单个weex文件信息
    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchFieldException::class
    )
    /**
     * Returns the first row whose name equals weexFileName, or null when the file is missing,
     * empty or has no such row. Each row builds a fresh WeexFileInfo by reflection, which needs a
     * no-arg constructor, and sets each header column's field to the raw String cell. A header
     * column with no matching field throws NoSuchFieldException, and a row with fewer cells than
     * the header throws IndexOutOfBoundsException.
     */
    fun readWeexFileInfo(path: String, weexFileName: String): WeexFileInfo? {
        var weexFile = File(path)
        if (!weexFile.exists()) return null
        // Both use blocks close the file on every return and exception, including the early null
        // returns.
        weexFile.source().use { fileSource ->
            fileSource.buffer().use { source ->
                // 解析第一行
                val firstLine = source.readUtf8Line() ?: return null
                val columnMap = parseColumnMap(firstLine) ?: return null
                // 解析单个weex信息
                val weexStrGson = Gson()
                logd(weexStrGson.toJson(columnMap))
                var weexFileInfo: WeexFileInfo? = null
                while (true) {
                    val weexStr = source.readUtf8Line() ?: break
                    val tempLineValueList = weexStr.split("\t")
                    // 反射，用key指定fieldName，把value值设置给fieldName
                    val weexFileInfoClass = Class.forName(WeexFileInfo::class.java.name)
                    val singleWeexFileResult = weexFileInfoClass.newInstance() as WeexFileInfo
                    for (everyColumn in columnMap.entries) {
                        val declaredField = weexFileInfoClass.getDeclaredField(everyColumn.value)
                        declaredField.isAccessible = true
                        // Values are stored as strings as-is, so every mapped field must be a
                        // String-typed field.
                        declaredField[singleWeexFileResult] = tempLineValueList[everyColumn.key]
                    }
                    if (singleWeexFileResult.name == weexFileName) {
                        weexFileInfo = singleWeexFileResult
                        break
                    }
                }
                logd(Gson().toJson(weexFileInfo))
                return weexFileInfo
            }
        }
    }

    // 读取信息文件中的weex文件信息列表，按downloadModeList过滤
    fun readWeexFileInfoList(path: String, downloadModeList: ArrayList<String>?): ArrayList<WeexFileInfo> {
        // Parses rows exactly as readWeexFileInfo does but keeps them all. A null or empty
        // downloadModeList keeps every row, otherwise only rows whose downloadMode is listed. A
        // missing or empty file yields an empty list, never null.
        val weexFileInfoList = ArrayList<WeexFileInfo>()
        var weexFile = File(path)
        if (!weexFile.exists()) return weexFileInfoList
        weexFile.source().use { fileSource ->
            fileSource.buffer().use { source ->
                // 解析第一行
                val firstLine = source.readUtf8Line() ?: return weexFileInfoList
                val columnMap = parseColumnMap(firstLine) ?: return weexFileInfoList
                // 解析单个weex信息
                val weexStrGson = Gson()
                logd(weexStrGson.toJson(columnMap))
                while (true) {
                    val weexStr = source.readUtf8Line() ?: break
                    val tempLineValueList = weexStr.split("\t")
                    // 反射，用key指定fieldName，把value值设置给fieldName
                    val weexFileInfoClass = Class.forName(WeexFileInfo::class.java.name)
                    val singleWeexFileResult = weexFileInfoClass.newInstance() as WeexFileInfo
                    for (everyColumn in columnMap.entries) {
                        val declaredField = weexFileInfoClass.getDeclaredField(everyColumn.value)
                        declaredField.isAccessible = true
                        declaredField[singleWeexFileResult] = tempLineValueList[everyColumn.key]
                    }

                    if (downloadModeList != null && downloadModeList.isNotEmpty()) {
                        // 判断是否包含在downloadModeList中
                        if (!downloadModeList.contains(singleWeexFileResult.downloadMode)) continue
                    }
                    // 添加到weexFileInfoList
                    weexFileInfoList.add(singleWeexFileResult)
                }
                logd("weexFileInfoList size is ${weexFileInfoList.size}")
                logd(Gson().toJson(weexFileInfoList))
                return weexFileInfoList
            }
        }
    }

    // 第一行的格式为字段名与属性名映射，例如：name	ver	path	md5 ==> {0=name, 1=ver, 2=path, 3=md5}
    // 后面的每一行为照这个排列的属性值
    private fun parseColumnMap(firstLine: String?): HashMap<Int, String>? {
        if (firstLine == null) return null
        // Builds the map from column index to field name, e.g. the header
        // "name\tbz2_path\tdownload_mode" gives {0=name, 1=bz2Path, 2=downloadMode}. Each part
        // after the first has its first character uppercased.
        val firstLineValueList = firstLine.split("\t")
        // 下划线分隔的列名转换为驼峰字段名
        val columnMap = HashMap<Int, String>()
        for (index in firstLineValueList.indices) {
            val originWeexFileName = firstLineValueList[index]
            val languageNamingList = originWeexFileName.split("_")
            if (languageNamingList.size == 1) {
                columnMap[index] = languageNamingList[0]
            } else {
                var combineField = languageNamingList[0]
                for (i in 1 until languageNamingList.size) {
                    val everyPartStr = languageNamingList[i]
                    combineField += everyPartStr.capitalize(Locale.getDefault())
                }
                columnMap[index] = combineField
            }
        }
        return columnMap
    }

    /**
     * Used for non-bz2 downloads. The file's MD5 must equal the uppercased mission MD5. On
     * mismatch the downloaded file and the file at savePath/saveName are deleted, after the
     * failure broadcast when notification is on.
     */
    private fun verifyDownloadedFile(
        file: File,
        downloadMission: WeexDownloadMission,
        notifyResult1: Boolean
    ) {
        val fileMd5 = FileMd5Util.md5OfFile(file)
        logd("fileMd5: $fileMd5; missionMd5: ${downloadMission.md5?.uppercase(Locale.getDefault())}")
        if (TextUtils.equals(fileMd5, downloadMission.md5?.uppercase(Locale.getDefault()))) {
            logd("==================: md5 check pass [" + downloadMission.saveName + "]")
            if (notifyResult1) {
                val successFlag = true
                sendDownloadResultBroadcast(successFlag, downloadMission, null, false)
            }
        } else {
            logd("==================: md5 check fail, delete the file [" + downloadMission.saveName + "]")
            if (notifyResult1) {
                val successFlag = false
                sendDownloadResultBroadcast(successFlag, downloadMission, null, false)
            }

            // delete the bad file
            file.delete()
            val unZipFile = File(
                downloadMission.savePath
                        + File.separator + downloadMission.saveName
            )
            if (unZipFile.exists()) {
                unZipFile.delete()
            }
        }
    }

    /**
     * Starts every mission through serviceDownloadSingle and reacts only to Succeed and Failed;
     * other statuses are just passed to updateStatus. When priority is above default, each
     * terminal status or start error calls startAll(missionList), pairing with the stopAll done
     * before this method runs.
     */
    private fun startDownloads(
        missionList: ArrayList<WeexDownloadMission>,
        notifyResult1: Boolean,
        priority1: Int
    ) {
        logd("+++++++++++++++++++++++++++: 真正下载大小: ${missionList.size}")
        for (downloadMission in missionList) {
            serviceDownloadSingle(
                downloadMission,
                { status ->
                    updateStatus(status)
                    val url = downloadMission.url
                    if (status is Succeed) {
                        logd("==================: download completed [" + downloadMission.saveName + "]; url: $url")
                        // These returns leave only the status callback, so a missing file after
                        // success sends no broadcast and no startAll.
                        val file = getLocalFile(url) ?: return@serviceDownloadSingle
                        if (!file.exists()) return@serviceDownloadSingle
                        // Archives are not MD5-checked here. A stale unpacked script beside them
                        // is deleted so loadWeexFile unpacks and checks it on next use, and
                        // success is broadcast at once.
                        if (file.extension == "bz2") {
                            // 要去除文件bz2后缀
                            val unZipFileName = file.nameWithoutExtension + weexJsSuffix
                            val unZipFile = File(downloadMission.savePath + File.separator + unZipFileName)
                            if (unZipFile.exists()) {
                                unZipFile.delete()
                            }
                            if (notifyResult1) {
                                sendDownloadResultBroadcast(true, downloadMission, null, false)
                            }
                            if (priority1 > defaultPriority) {
                                logd("download[" + downloadMission.saveName + "] success, going to startAll")
                                startAll(missionList)
                            }
                        } else {
                            verifyDownloadedFile(file, downloadMission, notifyResult1)
                            if (priority1 > defaultPriority) {
                                logd("download[" + downloadMission.saveName + "] success, going to startAll")
                                startAll(missionList)
                            }
                        }
                    } else if (status is Failed) {
                        logd("==================: download failed, delete the file[" + downloadMission.saveName + "]")
                        if (notifyResult1) {
                            sendDownloadResultBroadcast(false, downloadMission, null, false)
                        }
                        val file = getLocalFile(url)
                        // Removes whatever partial file was left so the next check sees it as
                        // missing and downloads again.
                        if (file != null && file.exists()) file.delete()
                        if (priority1 > defaultPriority) {
                            logd("download[" + downloadMission.saveName + "] fail, going to startAll")
                            startAll(missionList)
                        }
                    }
                },
                { error ->
                    val errorBrief = error.message
                    loge("serviceDownloadSingle.error: $errorBrief")
                    if (priority1 > defaultPriority) {
                        logd("download[" + downloadMission.saveName + "] fail from start, going to startAll")
                        startAll(missionList)
                    }
                }
            )
        }
    }

    /**
     * When looking up existing missions fails, the entry is downloaded directly instead of being
     * compared.
     */
    private fun onSingleDownloadError(weexFileInfo: WeexFileInfo, it: Throwable) {
        loge(it.message ?: "")
        downloadSingleWeex(weexFileInfo)
    }

    /**
     * Takes the last mission of the list as the latest. With no record it downloads unless the
     * entry is lazy and no mode was given. With a record it asks checkMissionNeedsDownload,
     * passing no list, so nothing is queued there.
     */
    private fun onSingleMissionList(
        missionList: List<Mission>,
        mode: String?,
        weexFileInfo: WeexFileInfo
    ) {
        val weexFileLastest: Mission? = if (missionList.isNotEmpty()) {
            missionList[missionList.size - 1]
        } else {
            null
        }
        val needDownload = if (weexFileLastest == null) {
            if (!(mode == null && TextUtils.equals(weexFileInfo.downloadMode, lazyMode))) {
                logd("新记录， 下载 for single")
                true
            } else {
                false
            }
        } else {
            checkMissionNeedsDownload(weexFileInfo, weexFileLastest, mode, null)
        }
        if (needDownload) {
            // 单个下载
            logd("goto single download")
            this.downloadSingleWeex(weexFileInfo)
        } else {
            // When nothing is downloaded, success is still broadcast; the mission is null when a
            // lazy entry had no record.
            sendDownloadResultBroadcast(true, weexFileLastest as WeexDownloadMission?, null, false)
        }
    }

    /**
     * Entry point for downloads. A null or empty list returns without any broadcast. One entry
     * with priority above default takes the single path, and everything else takes the batch path,
     * which runs inside the getAllMissions callback.
     */
    fun downloadWeexFiles(
        weexFileInfoList: List<WeexFileInfo>?,
        notifyResult: Boolean = false,
        downloadMode: String? = null,
        priority: Int = defaultPriority
    ) {
        if (weexFileInfoList == null || weexFileInfoList.isEmpty()) {
            return
        }

        if (weexFileInfoList.size == 1 && priority > defaultPriority) {
            // 单个下载
            logd("single download")
            val weexInfoLatest = weexFileInfoList[0]
            getMissionsByName(
                weexInfoLatest.name,
                { onSingleMissionList(it, downloadMode, weexInfoLatest) },
                { onSingleDownloadError(weexInfoLatest, it) }
            )
        } else {
            getAllMissions { existingMissionList ->
                val downloadMissionList = ArrayList<WeexDownloadMission>()
                // With no missions stored, every entry is queued except lazy ones when no mode is
                // given.
                if (existingMissionList == null || existingMissionList.isEmpty()) {
                    logd("首次下载")
                    for (everyWeexFileInfo in weexFileInfoList) {
                        if (downloadMode != null || !TextUtils.equals(everyWeexFileInfo.downloadMode, lazyMode)) {
                            addWeexFileToMissions(downloadMissionList, everyWeexFileInfo)
                        }
                    }
                } else {
                    for (weexFileInfo in weexFileInfoList) {
                        val weexFileNaming = weexFileInfo.name.split("/")
                        var weexFileName: String = weexFileNaming[weexFileNaming.size - 1]

                        // 过滤 existingMissionList
                        var weexBz2FileName = "${weexFileNaming[weexFileNaming.size - 1].removeSuffix(weexJsSuffix)}${bz2Suffix}"
                        val selectList = existingMissionList
                            .filter { missionC ->
                                if (missionC is WeexDownloadMission) {
                                    (missionC.saveName == weexFileName
                                            || missionC.saveName == weexBz2FileName
                                            ) && missionC.name == weexFileInfo.name
                                } else false
                            }
                        val mission: Mission?
                        if (selectList.isEmpty()) {
                            if (downloadMode == null && TextUtils.equals(weexFileInfo.downloadMode, lazyMode)) {
                                continue
                            }
                            // 新记录，下载
                            logd("新记录， 下载")
                            addWeexFileToMissions(downloadMissionList, weexFileInfo)
                            continue
                        } else if (selectList.size == 1) {
                            mission = selectList[0]
                        } else {
                            logd("RxDownload, listSize[" + selectList.size + "], [" + Gson().toJson(selectList) + "]")
                            // 最新的被使用
                            for (index in selectList.indices) {
                                // Every duplicate except the last is deleted, so the last one is
                                // treated as current and compared below.
                                if (index == selectList.size - 1) continue else {
                                    val oldWeexFilePath = selectList[index].url
                                    deleteMission(oldWeexFilePath)
                                }
                            }

                            mission = selectList[selectList.size - 1]
                        }
                        checkMissionNeedsDownload(weexFileInfo, mission, downloadMode, downloadMissionList)
                    }
                }
                // Runs even when the list ends up empty, so the no-update broadcast can still be
                // sent.
                dispatchBatchDownload(weexFileInfoList, notifyResult, downloadMode, priority, downloadMissionList)
            }
        }
    }

    /**
     * Deletes the unpacked file at savePath plus the last name segment and, when includeZipFile is
     * set, the downloaded file at the mission URL. The mission record itself is left in place.
     */
    fun deleteWeexDownloadFile(mission: WeexDownloadMission?, includeZipFile: Boolean = true) {
        if (mission == null) return
        val url = mission.url
        if (TextUtils.isEmpty(url)) return

        val weexFileNaming = mission.name?.split("/") ?: return
        // 删除文件
        val weexFile = File(mission.savePath + File.separator + weexFileNaming[weexFileNaming.size - 1])
        if (weexFile.exists()) {
            weexFile.delete()
        }
        if (includeZipFile) {
            val zipFile = getLocalFile(url)
            if (zipFile != null && zipFile.exists()) {
                zipFile.delete()
            }
        }
    }

    /**
     * With missions to run: boot mode first broadcasts their URLs, and priority above default runs
     * stopAll before starting. With none, it broadcasts only when notification is on, marking
     * alreadyUpdate true.
     */
    private fun dispatchBatchDownload(
        weexFileInfoList: List<WeexFileInfo>,
        notifyResult1: Boolean,
        mode: String?,
        priority1: Int,
        downloadMissionList: ArrayList<WeexDownloadMission>
    ) {
        logd("+++++++++++++++++++++++++++: 下载大小: ${downloadMissionList.size}")
        if (downloadMissionList.isNotEmpty()) {
            if (TextUtils.equals(mode, bootMode)) {
                val mUpdateStartupList = ArrayList<String>()
                for (item in downloadMissionList) {
                    mUpdateStartupList.add(item.url)
                }
                val successFlag = true
                sendDownloadResultBroadcast(successFlag, null, mUpdateStartupList, false)
            }

            val priority = priority1
            logd("priority: $priority")
            if (priority > defaultPriority) {
                logd("stopAll, startTime[${System.currentTimeMillis()}]")
                stopAll()
                    .subscribe(object : MaybeObserver<Any> {
                        // Downloads start in each of onComplete, onError and onSuccess, so they
                        // begin whichever way stopAll ends.
                        override fun onComplete() {
                            logd("stopAll onComplete[${System.currentTimeMillis()}]")
                            startDownloads(downloadMissionList, notifyResult1, priority1)
                        }

                        override fun onError(e: Throwable) {
                            loge("stopAll fail, msg[${e.message}], [${System.currentTimeMillis()}]")
                            startDownloads(downloadMissionList, notifyResult1, priority1)
                        }

                        override fun onSuccess(data: Any) {
                            logd("stopAll onSuccess[${System.currentTimeMillis()}]")
                            startDownloads(downloadMissionList, notifyResult1, priority1)
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            } else {
                // 下载所有文件
                startDownloads(downloadMissionList, notifyResult1, priority1)
            }
        } else {
            if (!notifyResult1) return
            // A mission describing the entry is built only for a one-entry list; larger lists
            // broadcast with a null mission.
            val weexInfoLatest = if (weexFileInfoList.size == 1) {
                weexFileInfoList[0]
            } else null

            var noUpdateMission: WeexDownloadMission? = null
            if (weexInfoLatest != null) {
                var filePath = getDownloadFilePath(weexInfoLatest)
                // The mission URL uses the same bz2Path-then-path choice as getDownloadFilePath,
                // so it matches URLs of downloaded missions.
                noUpdateMission = WeexDownloadMission(
                    Mission(filePath),
                    weexInfoLatest.ver,
                    weexInfoLatest.md5,
                    weexInfoLatest.name,
                    weexInfoLatest.downloadMode,
                    weexInfoLatest.path,
                    weexInfoLatest.bz2Path
                )
            }

            // Boot mode broadcasts an empty update list, other modes null, so receivers can tell
            // boot results apart.
            val updateStartupList: ArrayList<String>? = if (TextUtils.equals(mode, bootMode)) {
                ArrayList()
            } else null

            val successFlag = true
            sendDownloadResultBroadcast(successFlag, noUpdateMission, updateStartupList, true)
        }
    }

    /**
     * An empty path returns "". An existing file is read from disk, otherwise the same path is
     * loaded as an asset. A FileNotFoundException is caught and leaves "".
     */
    fun readWeexFileText(path: String, context: Context): String? {
        var weexScript: String? = ""
        if (TextUtils.isEmpty(path)) return weexScript
        val jsFile = File(path)
        if (jsFile.exists()) {
            try {
                weexScript = readStreamToString(FileInputStream(jsFile))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            weexScript = WXFileUtils.loadAsset(path, context)
        }
        return weexScript
    }

    /**
     * Like readWeexFileText, but a missing file falls back to a separate asset path, and asset
     * errors are caught and leave "".
     */
    fun readWeexFileTextOrAsset(
        path: String,
        context: Context,
        assetFilePath: String
    ): String? {
        var weexScript: String? = ""
        if (TextUtils.isEmpty(path)) return weexScript
        val jsFile = File(path)
        if (jsFile.exists()) {
            try {
                weexScript = readStreamToString(FileInputStream(jsFile))

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            try {
                weexScript = WXFileUtils.loadAsset(assetFilePath, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return weexScript
    }

    /**
     * Returns null only for a null stream and "" after an IOException. Reads 4096-char chunks with
     * the default charset, and the available() value only sizes the builder's initial capacity.
     */
    private fun readStreamToString(inputStream: InputStream?): String? {
        if (inputStream == null) return null
        var inputStreamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        try {
            val sb = StringBuilder(inputStream.available() + 10)

            inputStreamReader = InputStreamReader(inputStream)
            reader = BufferedReader(inputStreamReader)
            val buffer = CharArray(4096)
            var readSize: Int
            // read returns -1 at end of stream, so the loop stops there.
            while (reader.read(buffer).also { readSize = it } > 0) {
                sb.appendRange(buffer, 0, readSize)
            }
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            WXLogUtils.e("", e)
        } finally {
            // Runs on success and failure alike, so the stream is closed even after a read error.
            closeQuietly(reader, inputStream)
        }
        return ""
    }

    /**
     * Close errors are logged, not thrown, so the finally block above never replaces the method's
     * result with an exception.
     */
    private fun closeQuietly(reader: BufferedReader?, inputStream: InputStream) {
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
                WXLogUtils.e("WeexDownloadUtil readStreamToString: ", e)
            }
        }
        try {
            inputStream.close()
        } catch (e: IOException) {
            WXLogUtils.e("WeexDownloadUtil readStreamToString: ", e)
        }
    }

    /**
     * Builds the request signature: drops any "sign" key, adds "secret" (replacing any input
     * "secret"), sorts keys case-insensitively and joins them as key=value with "&". The SHA-256
     * hex of that string is then uppercased. Example: {timestamp=1, appKey=k} with secret s hashes
     * "appKey=k&secret=s&timestamp=1".
     */
    fun signParams(map: Map<String, String>, secret: String): String? {
        val copyParams = HashMap<String, String>()
        for ((key, value) in map) {
            if (key != "sign") {
                copyParams[key] = value
            }
        }
        val paramOrderingMap: MutableMap<String, String> = LinkedHashMap()
        for ((key, value) in copyParams) {
            paramOrderingMap[key] = value
        }
        paramOrderingMap["secret"] = secret
        // 参数升序排列
        val keys = paramOrderingMap.keys
        val keyArray = keys.toTypedArray<String>()
        Arrays.sort(keyArray, String.CASE_INSENSITIVE_ORDER)
        val sb = StringBuilder()
        for (key in keyArray.filter { it -> it != "sign" }.map { listOf(it) }.flatten()) {
            sb.append(key).append("=").append(paramOrderingMap[key]).append("&")
        }
        // The secret entry means at least one pair is always appended, so there is always a
        // trailing "&" to remove.
        sb.deleteCharAt(sb.length - 1)
        val result = DigestUtils.sha256Hex(sb.toString())
        return result.uppercase(Locale.getDefault())
    }
}
