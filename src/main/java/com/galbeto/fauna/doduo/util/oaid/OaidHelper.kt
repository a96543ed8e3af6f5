/*
 * Obtains the device OAID through MdidSdkHelper and reports it to the AppIdsUpdater given at
 * construction. fetchOaid first initialises the SDK with the certificate from assets. If InitSdk
 * returns the code logged as cert not init or check not pass, the helper falls back once to a pem
 * file in the app's private "oaid" directory, downloading it first if absent, and re-runs
 * initMdidSdk with that file. The download and SDK failure branches report a fresh IdSupplierImpl
 * through onSupport, and the flags certInitialized and fallbackTried persist on the instance
 * across these asynchronous steps.
 */
package com.galbeto.fauna.doduo.util.oaid

import android.content.Context
import android.text.TextUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.isNotNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.Executors

class OaidHelper(private val updater: AppIdsUpdater) : IIdentifierListener {
    /**
     * 是否为测试环境
     */
    private var useTestServer = BuildInfo.isTestServer()

    /**
     * The same name is used for the certificate in assets and for the downloaded copy in pemDir.
     */
    private val certFileName = "com.galbeto.fauna.doduo.cert.pem"
    private var certInitialized = false
    /**
     * Set before the single fallback, so a second certificate failure ends the retries instead of
     * loading the file again.
     */
    private var fallbackTried = false //是否尝试过从pem文件加载

    private lateinit var mContext: Context


    /**
     * 加载或者下载Pem文件
     */
    private fun loadOrDownloadPem(useSavedFile: Boolean) {
        // A copy left by an earlier download is reused without network access; otherwise
        // saveResponseBody writes the downloaded file asynchronously and then retries
        // initialisation with it.
        val savedFile = File(pemDir, certFileName)
        if (savedFile.exists()) { //保存过，直接加载
            ULog.wtf("$TAG, already downloaded, just use savedFile to fetch oaid")
            fetchOaidFromFile(savedFile.absolutePath)

        } else {  //下载pem文件，并读取保存(异步)
            Net.pureGet(pemUrl, "oaid", object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    ULog.errorWithTag(TAG + ", get oaid pem file error, " + e.message)
                    // A failed download still reports back, with a fresh IdSupplierImpl.
                    onSupport(IdSupplierImpl())
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        ULog.wtf("$TAG, fetchOaid.onResponse successful")
                        response.onResponseReceived(this@OaidHelper)
                    } else {
                        ULog.errorWithTag("$TAG, fetchOaid.onResponse unsuccessful")
                        // The body is closed here because only the success branch hands the
                        // response on for reading.
                        response.close()
                        onSupport(IdSupplierImpl())
                    }
                }
            })
        }
    }

    /**
     * 初始化证书，开始获取OAID
     * @param context 上下文
     * @param isGetOAID 是否获取OAID
     * @param isGetVAID 是否获取VAID
     * @param isGetAAID 是否获取AAID
     * @param pemFilePath 证书文件路径，为空时读取assets中的证书
     */
    private fun initMdidSdk(
        context: Context, isGetOAID: Boolean,
        isGetVAID: Boolean, isGetAAID: Boolean, pemFilePath: String? = null
    ) {
        mContext = context
        // Once InitCert has succeeded, later calls skip the whole body, so a repeated fetchOaid on
        // this instance does nothing.
        if (!certInitialized) {
            try {
                certInitialized =
                    MdidSdkHelper.InitCert(context, loadPemContent(context, certFileName, pemFilePath))
            } catch (e: Error) {
                e.printStackTrace()
            }
            if (!certInitialized) {
                ULog.infoLog("$TAG, getDeviceIds: cert init failed")
            }
            try {
                MdidSdkHelper.setGlobalTimeout(5000L)
            } catch (e: Error) {
                e.printStackTrace()
            }
            // If InitSdk throws, errCode stays 0 and falls to the unknown-code branch, which
            // reports a fresh IdSupplierImpl.
            var errCode = 0
            try {
                errCode = MdidSdkHelper.InitSdk(
                    context, useTestServer,
                    isGetOAID, isGetVAID, isGetAAID, this
                )
            } catch (e: Error) {
                e.printStackTrace()
            }
            val idSupplier = IdSupplierImpl()
            when (errCode) {
                // The sync and async success codes report nothing here; the result is left to the
                // onSupport callback of this listener, which is passed to InitSdk.
                1008610 -> ULog.wtf("$TAG, result ok (sync)")
                1008614 -> {
                    ULog.wtf("$TAG, result delay (async)")
                }
                1008612 -> {
                    ULog.infoLog("$TAG, device not supported")
                    onSupport(idSupplier)
                }
                1008611 -> {
                    ULog.infoLog("$TAG, manufacturer not supported")
                    onSupport(idSupplier)
                }
                1008613 -> {
                    ULog.infoLog("$TAG, failed to load config file")
                    onSupport(idSupplier)
                }
                1008616 -> {
                    ULog.infoLog("$TAG, cert not init or check not pass")
                    // On the second certificate failure the saved pem is deleted, so
                    // loadOrDownloadPem will not reuse it, and the failure is reported.
                    if (fallbackTried) {
                        if (!TextUtils.isEmpty(pemFilePath)) {
                            val deleteResult = File(pemFilePath).delete()
                            ULog.wtf("$TAG, delete saved file, result: $deleteResult")
                        }
                        onSupport(idSupplier)
                    } else {
                        fallbackTried = true
                        // Cleared so that the retry through fetchOaidFromFile passes the guard
                        // above and runs InitCert again with the file.
                        certInitialized = false
                        loadOrDownloadPem(true) //fallback一次
                    }
                }
                1008615 -> {
                    ULog.infoLog("$TAG, sdk call error")
                    onSupport(idSupplier)
                }
                else -> {
                    ULog.infoLog("$TAG, getDeviceIds: unknown code: $errCode")
                    onSupport(idSupplier)
                }
            }
        }
    }

    private fun fetchOaidFromFile(savedFilePath: String) {
        initMdidSdk(mContext, true, false, false, savedFilePath)
    }

    fun fetchOaid(context: Context) {
        initMdidSdk(context, true, false, false)
    }

    /**
     * A null supplier is only logged, so the updater gets no callback in that case.
     */
    override fun onSupport(idSupplier: IdSupplier?) {
        if (idSupplier == null) {
            ULog.infoLog(TAG + ", onSupport: supplier is null")
            return
        }
        val oaid = idSupplier.getOAID()
        val supported = idSupplier.isSupported
        val limited = idSupplier.isLimited
        updater.onIdsUpdated(supported, limited, oaid)
    }

    interface AppIdsUpdater {
        fun onIdsUpdated(supported: Boolean, limited: Boolean, oaid: String)
    }

    companion object {
        /**
         * Runs on the executor thread started by onResponseReceived; a missing body or a failed
         * copy reports a fresh IdSupplierImpl, and a completed copy retries initialisation with
         * the written file.
         */
        private fun saveResponseBody(response: Response, helper: OaidHelper) {
            //储存文件
            val source = response.body?.source()
            if (source == null) {
                ULog.errorWithTag("$TAG, handleFile, response body source is null")
                helper.onSupport(IdSupplierImpl())
                return
            }
            val file = File(helper.pemDir, helper.certFileName)
            try {
                // use closes both the response source and the file sink, even when writeAll
                // throws.
                source.use { src -> file.sink().buffer().use { it.writeAll(src) } }
            } catch (e: Exception) {
                ULog.errorWithTag("$TAG, copy file error, " + e.message)
                helper.onSupport(IdSupplierImpl())
                return
            }

            ULog.wtf("$TAG, write complete, going to fetch oaid again")
            helper.fetchOaidFromFile(file.absolutePath)
        }

        private fun Response.onResponseReceived(helper: OaidHelper) {
            //异步处理
            val executorService = Executors.newSingleThreadExecutor()
            // Moves the copy off the OkHttp callback thread; shutdown lets the submitted task
            // finish and then releases the thread.
            executorService.submit { saveResponseBody(this@onResponseReceived, helper) }
            executorService.shutdown()
        }
    }

    private val pemDir: String
        get() {
            // getDir creates the private directory if needed, and the returned path ends with a
            // separator.
            val oaidPath =
                DoduoApplication.instance.context.getDir("oaid", Context.MODE_PRIVATE).absolutePath + File.separator
            // 目录不存在，创建
            val oaidDir = File(oaidPath)
            if (!oaidDir.exists()) {
                try {
                    oaidDir.mkdirs()
                } catch (e: Exception) {
                    ULog.errorWithTag(e.message)
                }
            }
            return oaidPath
        }

    /**
     * Chosen on each read from BuildInfo.isTestServer(), separately from useTestServer, which is
     * captured at construction.
     */
    private val pemUrl: String
        get() = if (BuildInfo.isTestServer()) {
            "http://test.assets.example/system/app/cert.pem"
        } else "https://assets.example/system/app/cert.pem"

    /**
     * 获取证书内容
     */
    private fun loadPemContent(context: Context, assetFileName: String, nativePemFilePath: String?): String {
        var result = ""
        try {
            var nativePemFile: File? = null
            // A given path is used only if its file exists; otherwise the certificate is read from
            // assets under assetFileName.
            if (nativePemFilePath.isNotNull()) {
                val pemFile = File(nativePemFilePath)
                if (pemFile.exists()) {
                    nativePemFile = pemFile
                }
            }
            val inputStream =
                if (nativePemFile != null) FileInputStream(nativePemFile) else context.assets.open(assetFileName)
            result = inputStream.use { readStream(it) }
        } catch (e: IOException) {
            // On IOException the method returns its empty initial value.
            ULog.errorWithTag("$TAG, loadPemFromAssetFile failed")
        }
        return result
    }

    @Throws(IOException::class)
    private fun readStream(inputStream: InputStream): String {
        val reader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            sb.append(line)
            sb.append('\n')
        }
        return sb.toString()
    }
}
