/*
 * Walks the app's private Weex download directory and computes an MD5 for each file ending with
 * the Weex type suffix. It writes a tab-separated name and md5 table to a file named "testB" in
 * that directory. writeMd5Report is the entry point: it resets the shared counter and table, times
 * the recursive scan, then flushes the table through an okio buffer. All state lives at file level
 * and is shared between calls.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.os.SystemClock
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.rxdownload3.FileMd5Util
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import okio.Buffer
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.ByteArrayInputStream
import java.io.File

// 从此文件夹开始向下遍历所有文件
private val baseDirPath: String = if (BuildInfo.isDebugBuild()) {
    DoduoApplication.getInstance().context.getDir(WeexDownloadUtil.txtSuffix, Context.MODE_PRIVATE).absolutePath + File.separator
} else {
    DoduoApplication.getInstance().context.getDir(WeexDownloadUtil.txtSuffix, Context.MODE_PRIVATE).absolutePath + File.separator
}

// 计数
private var fileCount: Int = 1

// 数据
private val md5Buffer: Buffer = Buffer()

/**
 * Rows are appended here. The header is added only by the first matching file, so a scan that
 * finds nothing writes an empty report.
 */
private val md5Table:StringBuilder = StringBuilder()
/**
 * 递归获取所有指定文件的 md5 结果
 */
private fun scanDirectoryForMd5(directory: File) {
    // step 1. 递归遍历
    val files = directory.listFiles()
    files.forEach { file ->
        if (file!!.isDirectory) {
            // Recurses depth-first, so rows follow the order listFiles returns within each
            // directory.
            scanDirectoryForMd5(file)
        } else {
            if (file.name.endsWith(WeexDownloadUtil.weexType)) {
                fileCount++
                // step 2. 获取自定义分割的路径, 此路径忽略根路径
                val currentFilePath = file.path.removePrefix(baseDirPath)
                // Paths are made relative to baseDirPath, so "<base>sub/page.js" is recorded as
                // "sub/page.js".
                ULog.wtf("cal md5, current file path [$currentFilePath], md5 is [${FileMd5Util.md5OfFile(file)}]")

                // step 3. 把此条数据拼接进 StringBuilder
                if (md5Table.isEmpty()) {
                    // step 3.1. 说明是第一条, 拼上表头
                    md5Table.append("name\tmd5\n")
                }
                // step 3.2.
                md5Table.append("${file.path.removePrefix(baseDirPath)}\t${FileMd5Util.md5OfFile(file)}\n")
            }
        }
    }
}

fun writeMd5Report() {
    // 清理数据.
    fileCount  = 1
    // Clearing first matters because the table is global and would otherwise keep rows from an
    // earlier report.
    md5Table.clear()
    // step 4. 计时并开始递归;
    val startTime = SystemClock.uptimeMillis()
    ULog.wtf("cal md5, start at $startTime")
    scanDirectoryForMd5(File(baseDirPath))
    val endTime = SystemClock.uptimeMillis()
    ULog.wtf("cal md5, end at $endTime")
    // fileCount starts at 1, so subtracting 1 gives the match count. For example, three matching
    // files leave it at 4 and log 3.
    ULog.wtf("cal md5, total cost time is [${endTime - startTime}], file count [${fileCount - 1}]")

    // step 5. 把表格写入文件
    val sink: BufferedSink = File(baseDirPath, "testB").sink().buffer()
    md5Buffer.readFrom(ByteArrayInputStream(md5Table.toString().toByteArray()))
    // writeAll drains md5Buffer, so it is empty again before the next report. use closes the file
    // sink even if writing fails.
    sink.use {
        it.writeAll(md5Buffer)
    }
}
