/*
 * Sets up EmojiCompat from a color emoji font kept in the app's private ttf directory. initialize
 * uses an existing file as is. Without one, it marks EmojiCompat as not initialized and downloads
 * the font, and a background task writes the response to that file before calling initEmojiCompat.
 * The metadata loader in DownloadEmojiCompatConfig reads the same file, and the init callbacks
 * store success or failure in preferences.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.graphics.Typeface

import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo

import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Executors

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import okio.buffer
import okio.sink

object EmojiUtil {
    /**
     * 字体文件名
     */
    private const val fontFileName = "NotoColorEmojiCompat.ttf"

    /**
     * 后台线程中保存字体文件
     */
    private fun saveFontInBackground(response: Response) {
        // Writes the response body on a separate thread, then initializes EmojiCompat. Init runs
        // even when the write failed; the loader then finds no file.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.submit {
            // 将字体文件写到本地，之后初始化 EmojiCompat
            val source = response.body?.source()
            // A null body ends the task early, without initializing EmojiCompat.
            if (source == null) {
                ULog.errorWithTag("emoji, handleFile, response body source is null")
                return@submit
            }
            try {
                val file = File(createFontDirectory(), fontFileName)
                // use closes the sink even when writing fails. The catch then deletes the partial
                // file, so the loader reports it missing and the next initialize downloads again.
                file.sink().buffer().use { sink ->
                    sink.writeAll(source)
                }
            } catch (e: Exception) {
                ULog.errorWithTag("emoji, copy file error, " + e.message)
                File(createFontDirectory(), fontFileName).delete()
            } finally {
                // Closed whether the copy succeeded or not.
                response.close()
            }
            initEmojiCompat()
        }
        // A new executor is created per call; shutdown still lets the submitted task finish and
        // only rejects new ones.
        executorService.shutdown()
    }

    /**
     * 初始化 EmojiCompat
     */
    private fun initEmojiCompat() {
        // With replaceAll false, only emoji the system font cannot draw are replaced.
        val config = DownloadEmojiCompatConfig()
            .setReplaceAll(false)
            .registerInitCallback(object: EmojiCompat.InitCallback() {
                override fun onFailed(throwable: Throwable?) {
                    super.onFailed(throwable)
                    ULog.errorWithTag("emoji, emoji init fail, message: ${throwable?.message}")
                    SharedPreferencesManager.requireInstance().setEmojiCompatInitSuccess(false)
                }

                override fun onInitialized() {
                    super.onInitialized()
                    ULog.info("emoji, emoji init success")
                    SharedPreferencesManager.requireInstance().setEmojiCompatInitSuccess(true)
                }
            })
        EmojiCompat.init(config)
    }

    /**
     * 请求字体文件
     */
    private fun downloadFont() {
        // A network failure only logs; the false init flag set by initialize stays until a later
        // initialize succeeds.
        Net.pureGet(getFontUrl(), "emoji", object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ULog.errorWithTag("emoji, get emoji ttf file from net cause error, " + e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    saveFontInBackground(response)
                } else {
                    ULog.errorWithTag("emoji, fetchTTF.onResponse unsuccessful")
                    // Unsuccessful responses are closed here; successful ones are closed by
                    // saveFontInBackground.
                    response.close()
                }
            }
        })
    }

    /**
     * 创建字体文件目录并返回其路径
     */
    private fun createFontDirectory(): String {
        // getDir creates the private ttf directory if needed, so mkdirs is a fallback; the
        // returned path ends with a separator.
        val directory = DoduoApplication.getInstance().context.getDir("ttf", Context.MODE_PRIVATE).absolutePath + File.separator
        val file = File(directory)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
                ULog.errorWithTag(e.message)
            }
        }
        return directory
    }

    private fun getFontUrl(): String {
        // Test environments use the test static host; all others use the production one.
        return if (BuildInfo.isTestEnv()) "http://static-test.example/system/app/NotoColorEmojiCompat.ttf"
            else "https://static.example/system/app/NotoColorEmojiCompat.ttf"
    }

    /**
     * 加载字体类
     */
    class DownloadEmojiCompatConfig : EmojiCompat.Config(DownloadMetadataLoader()) {
        private class DownloadMetadataLoader : EmojiCompat.MetadataRepoLoader {
            /**
             * A missing file fails the load through onFailed, which the init callback turns into a
             * false flag. The typeface and the metadata both come from the one file.
             */
            override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
                val file = File(createFontDirectory(), fontFileName)
                if (!file.exists()) {
                    ULog.errorWithTag("emoji, DownloadEmojiCompatConfig.load error, file not exists")
                    loaderCallback.onFailed(IOException("font file not exists"))
                    return
                }
                try {
                    val create = Typeface.createFromFile(file.absolutePath)
                    FileInputStream(file).use { fileInputStream ->
                        loaderCallback.onLoaded(MetadataRepo.create(create, fileInputStream))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    loaderCallback.onFailed(e)
                }
            }
        }
    }

    /**
     * 判断文件是否存在，不存在则请求字体文件，存在则直接初始化
     */
    fun initialize() {
        val directory = createFontDirectory()
        if (File(directory, fontFileName).exists()) {
            initEmojiCompat()
        } else {
            // Set to false before downloading, so readers see not-ready until onInitialized stores
            // true.
            SharedPreferencesManager.requireInstance().setEmojiCompatInitSuccess(false)
            downloadFont()
        }
    }
}
