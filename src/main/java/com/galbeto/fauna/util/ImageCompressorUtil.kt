package com.galbeto.fauna.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils

import com.galbeto.fauna.util.imageUtil.Compressor

import java.io.File

class ImageCompressorUtil {

    /**
     * Compresses an image file synchronously and returns the compressed output image file.
     *
     * @param context          The context within which the compression should be performed.
     * @param originPath        The path of the original imageFile.
     * @param compressedFileName  The name of the compressed imageFile.
     * @param folderName       The folder where compressed imageFiles are to be saved.
     * @param options  The [CompressOptions] that defines the properties of the output image.
     * @return The compressed image file, or null if originPath or options is null.
     */
    fun compress(
        context: Context,
        originPath: String?,
        compressedFileName: String?,
        folderName: String,
        options: CompressOptions?
    ): File? {
        // A null originPath or options returns null, but any null field inside options throws
        // NullPointerException at its !!.
        if (originPath != null && options != null) {
            // Examples: null gives "temp.jpg", "photo" becomes "photo.jpg", and "a.PNG" is kept
            // because the suffix check ignores case.
            val filename = when {
                compressedFileName == null -> "temp.jpg"
                compressedFileName.endsWith(".jpg", true) ||
                        compressedFileName.endsWith(".png", true) ||
                        compressedFileName.endsWith(".jpeg", true) -> compressedFileName
                else -> "$compressedFileName.jpg"
            }
            return Compressor(context, folderName)
                .setMaxWidth(options.maxWidth!!)
                .setMaxHeight(options.maxHeight!!)
                .setQuality((options.compressionQuality!!*100).toInt())
                .setMaxFileSize(options.maxFileSize!!)
                .compressToFile(File(originPath), filename)
        }
        return null
    }

    /**
     * Path of a temporary jpg file in the app's external pictures directory
     */
    fun getCurrentTempFilePath(fileName: String, applicationContext: Context): String {
        // ".jpg" is always appended, so "x.jpg" becomes "x.jpg.jpg"; an empty or null name falls
        // back to compressImage.jpg.
        return if (!TextUtils.isEmpty(fileName)) {
            "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}/$fileName.jpg"
        } else {
            "${applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}/compressImage.jpg"
        }
    }

    /**
     * Compresses an image file synchronously and returns the compressed output image file.
     * @param originPath        The path of the original imageFile.
     * @param destinationPath       The folder path where compressed imageFiles are to be saved.
     * @param compressedFileName  The name of the compressed imageFile.
     * @param options  The [CompressOptions] that defines the properties of the output image.
     * @return The compressed image file, or null if originPath or options is null.
     */
    fun compress(
        originPath: String?,
        destinationPath: String?,
        compressedFileName: String?,
        options: CompressOptions?
    ): File? {
        if (originPath != null && options != null) {
            val filename = when {
                compressedFileName == null -> "temp.jpg"
                compressedFileName.endsWith(".jpg", true) ||
                        compressedFileName.endsWith(".png", true) ||
                        compressedFileName.endsWith(".jpeg", true) -> compressedFileName
                else -> "$compressedFileName.jpg"
            }
            // This overload takes its output folder from destinationPath instead of a context and
            // folder name.
            return Compressor()
                .setDestinationDirectoryPath(destinationPath)
                .setMaxWidth(options.maxWidth!!)
                .setMaxHeight(options.maxHeight!!)
                .setQuality((options.compressionQuality!!*100).toInt())
                .setMaxFileSize(options.maxFileSize!!)
                .compressToFile(File(originPath), filename)
        }
        return null
    }

    /**
     * Every field is nullable, but both options-taking compress methods require all four to be
     * non-null.
     */
    data class CompressOptions(
        val maxWidth: Float?,
        val maxHeight: Float?,
        val compressionQuality: Float?,
        val maxFileSize: Int?
    )

    /**
     * Compresses an image file synchronously and deliver the compressed output image synchronously.
     *
     * Since this method is synchronous, it may be best practice not to execute it in the main
     * thread of your application.
     *
     * This method does not provide any option to customize the output bitmap.
     *
     * @param context    The context within which the compression should be performed.
     * @param imagePath   The path of the imageFile.
     * @param folderName The folder where compressed imageFiles are to be saved.
     * @return The compressed Bitmap of the image, or null if imagePath is null.
     */
    fun compress(
        context: Context,
        imagePath: String?,
        folderName: String
    ): Bitmap? {
        if (imagePath != null) {
            // No limits are set here, so Compressor's own defaults decide size and quality.
            return Compressor(context, folderName)
                .compressToBitmap(File(imagePath))
        }
        return null
    }

    /**
     * The holder's instance is built on first access to instance; the public constructor still
     * allows other instances.
     */
    private object Holder { val INSTANCE = ImageCompressorUtil() }

    companion object {
        val instance: ImageCompressorUtil by lazy { Holder.INSTANCE }
    }
}
