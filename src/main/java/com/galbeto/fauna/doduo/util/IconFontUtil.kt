/*
 * Keeps one icon font file in a private app directory in step with a URL kept in shared
 * preferences. update compares the given URL with the stored one. An empty URL deletes the file,
 * clears the stored URL and calls removeFontDO. A new URL deletes the old file, calls
 * removeFontDO, stores the URL and downloads it. The same URL downloads only when the file is
 * missing. Downloads go through Net.pureGet, and a successful response is written on a one-off
 * background thread to a .tmp file and then renamed to the final name.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.text.TextUtils
import com.taobao.weex.utils.TypefaceUtil
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink

object IconFontUtil {

    /**
     * The same name is used as the download target, by update and by getIconFilePath.
     */
    private val fontFileName = "SQIconFontFile.ttf"


    private fun fetch(url: String) {
        Net.pureGet(url, "iconFile", object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failure is only logged. The stored URL stays set, so a later update with the
                // same URL fetches again because the file is still missing.
                ULog.errorWithTag("iconFile, get iconFile ttf file from net cause error, " + e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    ULog.errorWithTag("iconFile, fetch.onResponse unsuccessful")
                    // The response is closed here because it never reaches saveFile, which would
                    // otherwise close it.
                    response.close()
                    return
                }
                // From here saveFile owns the response and closes it in its finally block.
                saveFileAsync(response)
            }
        })
    }

    private fun getIconDir(): String {
        // The returned path ends with a separator.
        var path = DoduoApplication.instance.context
                .getDir("iconFont", Context.MODE_PRIVATE).absolutePath + File.separator
        val directoryFile: File = File(path)
        if (!directoryFile.exists()) {
            try {
                directoryFile.mkdirs()
            } catch (e: Exception) {
                ULog.errorWithTag(e.message)
            }
        }
        return path
    }

    private fun saveFileAsync(response: Response) {
        // A new executor is made for each download. shutdown lets the submitted task finish and
        // then lets the thread end.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.submit {
            saveFile(response)
        }
        executorService.shutdown()
    }

    private fun saveFile(response: Response) {
        val body = response.body
        var source = body?.source()
        if (source == null) {
            ULog.errorWithTag("iconFile, handleFile, response body source is null")
            return
        }
        try {
            var path = getIconDir()
            val tmpFile = File(path, "$fontFileName.tmp")
            // Writing to a .tmp file first means a partial download never sits under the final
            // name. use closes the sink even when writeAll throws.
            tmpFile.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
            // renameTo reports failure by returning false, which leaves the .tmp file in place.
            if (!tmpFile.renameTo(File(path, fontFileName))) {
                ULog.errorWithTag("iconFile, rename file error")
            }
        } catch (e: Exception) {
            ULog.errorWithTag("iconFile, copy file error, " + e.message)
        } finally {
            // The response is closed after success and after failure alike.
            response.close()
        }
    }

    fun update(latest: String?, iconFontName: String?) {
        val destFile = File(getIconDir(), fontFileName)
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(latest)) {
            // 清掉图标，完事
            if (destFile.exists()) {
                destFile.delete()
            }
            SharedPreferencesManager.requireInstance().setSqIconFileUrl(null)
            if (iconFontName != null) {
                TypefaceUtil.removeFontDO(iconFontName)
            }
            return
        }
        // TextUtils.equals treats two nulls as equal and does not throw on null.
        if (TextUtils.equals(latest, SharedPreferencesManager.requireInstance().getSqIconFileUrl())) {
            if (!destFile.exists()) {
                // latest is non-null here because the isEmpty check above returned on null.
                fetch(latest!!)
            }
        } else {
            if (destFile.exists()) {
                destFile.delete()
            }
            // 先删掉缓存的旧图标，解开原来图标的占用
            if (iconFontName != null) {
                TypefaceUtil.removeFontDO(iconFontName)
            }
            // 设置新版本值，并开始下载
            SharedPreferencesManager.requireInstance().setSqIconFileUrl(latest)
            fetch(latest!!)
        }
    }

    /**
     * 全路径
     */
    fun getIconFilePath(): String? {
        val destFile = File(getIconDir(), fontFileName)
        var filePath: String? = null
        if (destFile.exists()) {
            filePath = destFile.absolutePath
            // Any trailing separator is trimmed, so callers always get a path without one.
            if (filePath.endsWith(File.separator)) {
                filePath = filePath.removeSuffix(File.separator)
            }
        }
        return filePath
    }

}
