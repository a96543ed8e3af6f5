package com.galbeto.fauna.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * File helpers; init sets the context and the two download folders.
 */
public class FileUtils {

    private static Context mContext;
    /** Public Download folder. */
    public static String downloadFilePath;
    /** The app's private files folder. */
    public static String internalFilePath;

    public static void init(Context context) {
        mContext = context;
        downloadFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        internalFilePath = context.getFilesDir().getAbsolutePath();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String readTextFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Replaces the file's content; null text writes an empty file.
     */
    public static void writeTextFile(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * dirName under the app's external files folder (internal when no SD card), created if
     * missing, ending with a separator.
     */
    public static String getDataPath(String dirName) {
        File base = isSdCardMounted() ? mContext.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : mContext.getFilesDir(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Saves the bitmap as PNG; '/' and ':' in the name (it may be a URL) are made safe. Null on
     * failure.
     */
    public static String saveShareBitmap(Bitmap bitmap, String name) {
        if (bitmap == null || name == null) {
            return null;
        }
        File file = new File(getDataPath("share"), name.replace("/", "_").replace(":", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A content URI through the app's file provider from API 24, a file URI before.
     */
    public static Uri getFileUri(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Downloads the picture in the background into dirName on the SD card and adds it to the
     * gallery.
     */
    public static void downloadPic(final String url, final String dirName) {
        new Thread(() -> {
            File dir = new File(Environment.getExternalStorageDirectory(), dirName);
            dir.mkdirs();
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1).replace(":", ""));
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
                AppUtil.scanPhoto(mContext, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
