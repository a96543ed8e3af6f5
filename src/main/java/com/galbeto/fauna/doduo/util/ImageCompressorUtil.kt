/*
 * Shrinks images for upload by wrapping the Compressor class. compressToFile and
 * compressToDestination follow the same file-name rule and take width, height, quality and
 * file-size limits from an UploadPhotoType. The first writes under Constants.cachePath using a
 * Context; the second writes into a given directory. compressBitmap returns a compressed Bitmap
 * instead of a file. getCompressedImagePath builds a .jpg path under the app's external pictures
 * directory. One lazily created instance is reached through the companion.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import com.galbeto.fauna.doduo.api.entity.UploadPhotoType
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.util.imageUtil.Compressor
import java.io.File
import java.io.IOException

class ImageCompressorUtil {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, and Holder is set up on first access, so every
         * caller shares one instance.
         */
        val instance: ImageCompressorUtil by lazy { Holder.instance }
    }

    private object Holder {
        val instance = ImageCompressorUtil()
    }

    fun compressBitmap(context: Context, imagePath: String?): Bitmap? {
        if (imagePath == null) return null
        return Compressor(context, Constants.cachePath).compressToBitmap(File(imagePath))
    }

    fun compressToFile(
        context: Context,
        originPath: String?,
        uploadPhotoType: UploadPhotoType?,
        compressedFileName: String?
    ): File? {
        // A missing source path or upload type returns null before any compression is attempted.
        if (originPath == null || uploadPhotoType == null) return null

        val compressedFile: File

        var tempFileName = compressedFileName
        // A null name becomes "temp.jpg". "photo" becomes "photo.jpg". "a.PNG" is kept as is,
        // because the suffix check ignores case.
        if (tempFileName == null) {
            tempFileName = "temp.jpg"
        } else if (!tempFileName!!.endsWith(".jpg", true)
            && !tempFileName!!.endsWith(".png", true)
            && !tempFileName!!.endsWith(".jpeg", true)
        ) {
            tempFileName = "$tempFileName.jpg"
        }

        compressedFile = Compressor(context, Constants.cachePath)
            .setMaxWidth(uploadPhotoType.maxWidth!!)
            .setMaxHeight(uploadPhotoType.maxHeight!!)
            .setQuality((uploadPhotoType.compressionQuality!! * 100).toInt())
            .setMaxFileSize(uploadPhotoType.maxFileSize!!)
            .compressToFile(File(originPath), tempFileName)
        return compressedFile
    }


    /**
     * The declared IOException is visible to Java callers as a checked exception.
     */
    @Throws(IOException::class)
    fun compressToDestination(
        originPath: String?,
        destinationPath: String?,
        uploadPhotoType: UploadPhotoType?,
        compressedFileName: String?
    ): File? {
        if (originPath == null || uploadPhotoType == null) return null

        val compressedFile: File

        var tempFileName = compressedFileName
        if (tempFileName == null) {
            tempFileName = "temp.jpg"
        } else if (!tempFileName!!.endsWith(".jpg", true)
            && !tempFileName!!.endsWith(".png", true)
            && !tempFileName!!.endsWith(".jpeg", true)
        ) {
            tempFileName = "$tempFileName.jpg"
        }

        // Same rules as compressToFile, but without a context and writing into destinationPath.
        compressedFile = Compressor()
            .setDestinationDirectoryPath(destinationPath)
            .setMaxWidth(uploadPhotoType.maxWidth!!)
            .setMaxHeight(uploadPhotoType.maxHeight!!)
            .setQuality((uploadPhotoType.compressionQuality!! * 100).toInt())
            .setMaxFileSize(uploadPhotoType.maxFileSize!!)
            .compressToFile(File(originPath), tempFileName)
        return compressedFile
    }

    /**
     * 获取压缩后图片保存路径
     */
    fun getCompressedImagePath(fileName: String): String {
        // An empty fileName falls back to "compressImage.jpg". A name like "a" gives ".../a.jpg".
        return if (!TextUtils.isEmpty(fileName)) {
            DoduoApplication.instance.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .toString() + "/" + fileName + ".jpg"
        } else {
            DoduoApplication.instance.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .toString() + "/compressImage" + ".jpg"
        }
    }

}
