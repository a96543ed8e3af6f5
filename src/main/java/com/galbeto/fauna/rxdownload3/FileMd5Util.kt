/*
 * Computes the MD5 digest of an app asset or a file as an uppercase hex string. Both public
 * functions stream the input through a DigestInputStream, so the digest is updated as a side
 * effect of reading. They then pass the 16-byte result to toHexString. They return null for null
 * or missing input and for any IO or algorithm failure, which is only printed, never thrown.
 */
package com.galbeto.fauna.rxdownload3

import android.content.Context
import android.content.res.AssetManager

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileMd5Util {

    private fun toHexString(byteArray: ByteArray): String {
        val hexDigits = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
        )
        var index = 0
        val resultCharArray = CharArray(byteArray.size * 2)
        for (b in byteArray) {
            // ushr runs on the sign-extended Int and the mask keeps four bits. Byte -1 gives 15
            // and 15, so "FF", and byte 10 gives "0A", keeping the leading zero.
            resultCharArray[index++] = hexDigits[b.toInt().ushr(4) and 0xf]
            resultCharArray[index++] = hexDigits[b.toInt() and 0xf]
        }
        return String(resultCharArray)
    }

    fun md5OfAsset(context: Context, pathInAssetsDir: String?): String? {
        // A missing asset surfaces as FileNotFoundException from am.open and is caught below, so
        // it also returns null.
        if (null == pathInAssetsDir) return null

        var md5Str: String? = null
        val am: AssetManager = context.resources.assets
        var dis: DigestInputStream? = null
        var ins: InputStream? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            ins = am.open(pathInAssetsDir)
            dis = DigestInputStream(ins, md)
            val bufferSize = 256 * 1024 // 256Kb
            val buffer = ByteArray(bufferSize)
            while (dis.read(buffer) > 0);

            // The digest covers every byte read; an empty asset still yields a full 32-character
            // result.
            val resultByteArray = dis.messageDigest.digest()
            md5Str = toHexString(resultByteArray)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Each close is guarded on its own, so a failure closing one stream still lets the
            // other close.
            try {
                dis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                ins?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return md5Str
    }

    fun md5OfFile(file: File?): String? {
        // A directory passes exists(), but FileInputStream throws FileNotFoundException on it, so
        // it also returns null.
        if (null == file || !file.exists()) return null

        var md5Str: String? = null
        var fis: FileInputStream? = null
        var dis: DigestInputStream? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            fis = FileInputStream(file)
            dis = DigestInputStream(fis, md)
            val bufferSize = 256 * 1024 // 256Kb
            val buffer = ByteArray(bufferSize)
            while (dis.read(buffer) > 0);

            val resultByteArray = dis.messageDigest.digest()
            md5Str = toHexString(resultByteArray)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                dis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return md5Str
    }
}
