/*
 * Provides bz2 helpers on File. The savePath directory is created first, data is streamed through
 * commons-compress, and the streams are closed in finally. unzipMission decompresses a downloaded
 * file into the mission's savePath under a name that ends with the weex suffix. decompressBz2
 * reports an IOException as false. compressBz2 logs the error and rethrows it.
 */
package com.galbeto.fauna.weex.download

import com.galbeto.fauna.rxdownload3.helper.logd
import com.galbeto.fauna.rxdownload3.helper.loge

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.apache.commons.compress.utils.IOUtils

/**
 * The output name is the file name without its last extension plus ".weex.js", e.g. index.bz2
 * gives index followed by that suffix.
 */
fun File.unzipMission(weexDownloadMission: WeexDownloadMission): Boolean {
    return this.decompressBz2(weexDownloadMission.savePath,"${nameWithoutExtension}${WeexDownloadUtil.weexJsSuffix}")
}

/**
 * Writes to savePath/outputFileName and replaces any file already there. Only IOException is
 * turned into false; any other exception propagates.
 */
fun File.decompressBz2(savePath: String, outputFileName: String): Boolean {
    var bz2Input: BZip2CompressorInputStream? = null
    var bz2Output: FileOutputStream? = null
    var inputStream: InputStream? = null
    try {
        val outputFile = File(savePath)
        // Creates missing directories so that FileOutputStream can open the target path.
        if (!outputFile.exists()){
            outputFile.mkdirs()
        }
        inputStream = FileInputStream(this)
        bz2Output = FileOutputStream(outputFile.absolutePath + File.separator + outputFileName)
        bz2Input = BZip2CompressorInputStream(inputStream)

        IOUtils.copy(bz2Input, bz2Output)

        // Closing inside try lets a failure while flushing be caught and returned as false. A
        // failure in the finally block would instead escape.
        bz2Output.close()
        bz2Input.close()
        logd("unzip finish, [$outputFileName]")
        return true
    } catch (e: IOException) {
        loge("unzip bz2 error: saveName: $outputFileName, ${e.message}")
        return false
    } finally {
        bz2Output?.close()
        bz2Input?.close()
        inputStream?.close()
    }

}

/**
 * Throws the IOException after logging it, so callers must handle failure themselves.
 */
@Throws(IOException::class)
fun File.compressBz2(savePath: String, outputFileName: String) {
    var bz2Input: BZip2CompressorOutputStream? = null
    var outputStream: FileOutputStream? = null
    var inputStream: InputStream? = null
    try {
        val outputFile = File(savePath)
        if (!outputFile.exists()){
            outputFile.mkdirs()
        }

        inputStream = FileInputStream(this)
        outputStream = FileOutputStream(outputFile.absolutePath + File.separator + outputFileName)
        bz2Input = BZip2CompressorOutputStream(outputStream)

        IOUtils.copy(inputStream, bz2Input)

        // Closing the compressor first writes its trailing data to outputStream. Closing
        // outputStream first would leave the .bz2 file incomplete.
        bz2Input.close()
        outputStream.close()
        return
    } catch (e: IOException) {
        loge("compress bz2 error: saveName: $outputFileName, ${e.message}")
        throw e
    } finally {
        bz2Input?.close()
        outputStream?.close()
        inputStream?.close()
    }

}
