package com.galbeto.fauna.doduo.util

import android.content.Context
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.ClassicFlattener
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import java.io.File

/**
 * All four loggers share this tag; file output also needs filePrinter, which only fileLogger and
 * plainLogger attach.
 */
private val mediaLogTag = "doduo-media"
private val separator = File.separator
/**
 * Top-level values here are resolved on first use of this file, so DoduoApplication.getInstance()
 * must already be set by then. The expiry fallback below is 7 × 24 × 60 × 60 × 1000 = 604,800,000
 * ms, used only when the stored duration is null.
 */
private val logFilePath = DoduoApplication.getInstance().context.getDir("doduoLogs", Context.MODE_PRIVATE).absolutePath + separator
private val zipFilePath: String =
    DoduoApplication.getInstance().context.getDir("doduoLogsZip", Context.MODE_PRIVATE).absolutePath + separator + "doduoLogsZip.zip"
// 未配置过期时长时默认保留七天日志
private val filePrinter: Printer = FilePrinter.Builder(logFilePath)
    .fileNameGenerator(DateFileNameGenerator())
    .backupStrategy(NeverBackupStrategy())
    .cleanStrategy(FileLastModifiedCleanStrategy(SharedPreferencesManager.getInstance().logFileExpireDuration ?: 7 * 24 * 60 * 60 * 1000L))
    .flattener(ClassicFlattener())
    .build()

/**
 * Int.MIN_VALUE lets every level through to the file; this logger adds thread info, while
 * plainLogger drops both thread info and stack trace.
 */
private val fileLogger = XLog.tag(mediaLogTag)
    .enableStackTrace(0)
    .enableThreadInfo()
    .printers(filePrinter)
    .logLevel(Int.MIN_VALUE)
    .build()
private val plainLogger = XLog.tag(mediaLogTag)
    .printers(filePrinter)
    .logLevel(Int.MIN_VALUE)
    .disableStackTrace()
    .disableThreadInfo()
    .build()
private val tagLogger = XLog.tag(mediaLogTag)
    .build()

fun getLogFilePath(): String = logFilePath
fun getZipFilePath(): String = zipFilePath
fun getPlainLogger(): Logger = plainLogger

fun String?.logDebug() {
    tagLogger.g(this)
}

/**
 * A null receiver is passed on as-is; each message goes to tagLogger first, then to the file.
 */
fun String?.logDebugToFile() {
    logDebug()
    fileLogger.g(this)
}

fun String?.logInfo() {
    tagLogger.m(this)
}

fun String?.logInfoToFile() {
    logInfo()
    plainLogger.m(this)
}
