/*
 * Deletes app data by walking folders recursively: the internal and external cache, the databases
 * and shared_prefs folders under /data/data/<package>, and any extra paths given. It also adds up
 * folder sizes and formats byte counts as K, M, G or T text. Each method uses the static context,
 * so init() must be called before any of them. The clean methods return false as soon as one entry
 * can't be deleted, while deleteFolderFile and the size methods catch exceptions and print them
 * instead.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清理数据,清理思路是先将文件夹下的文件夹删除，然后再删除文件。
 */
public class DataCleanUtil {

    private static Context context;

    public static void init(Context mContext) {
        context = mContext;
    }

    /**
     * 清理手机应用缓存：有内部 、外部缓存、数据库、SharedPreference缓存，自定义路径的文件
     **/
    public static void cleanApplicationData(String... filePath) {

        // The results of the four steps are ignored, and each step runs even if an earlier one
        // fails.
        cleanInternalCache();
        cleanExternalCache();
        cleanDatabases();
        cleanSharedPreference();
        // A null array skips the custom paths, but the four steps above have already run.
        if (filePath == null) return;
        for (String filePath1 : filePath) {
            cleanCustomCache(filePath1);
        }

    }

    /**
     * 清理内部缓存/data/data/包名/cache
     **/
    public static boolean cleanInternalCache() {
        return deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清理外部缓存
     **/
    public static boolean cleanExternalCache() {
        // Only tries deleting when external storage is mounted; otherwise it returns false without
        // touching anything.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && deleteFilesByDirectory(context.getExternalCacheDir());
    }

    /**
     * 清理数据库/data/data/你的包名/databases/xx.db
     **/
    public static boolean cleanDatabases() {
        // The path is built from the package name, not from a Context directory method.
        return deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

    /**
     * 清理sharedpreferences/data/data/你的包名/shared_prefs/xx.xml
     **/
    public static boolean cleanSharedPreference() {
        return deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 清理自定义路径文件
     **/
    public static boolean cleanCustomCache(String filePath) {
        return deleteFilesByDirectory(new File(filePath));
    }

    /**
     * 清理数据库
     **/
    public static boolean cleanDatabaseByName(String dbName) {
        return context.deleteDatabase(dbName);
    }

    /**
     * 删除指定路径下的文件，deleteThisPath 为 true 时同时删除该路径本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Children are always deleted with deleteThisPath true, so only the top path's own removal
        // depends on the flag. A directory is removed only once it is empty, so one child that
        // fails to delete keeps all its parents.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (File value : files) {
                        deleteFolderFile(value.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取手机应用缓存大小（格式化后的）
     *
     * @param folder 要计算缓存的文件夹
     * @return 缓存大小
     */
    public static String getCacheSize(File folder) {
        // If the folder can't be read, the result is "0" with no unit.
        String cacheFormatSize = "0";
        try {
            cacheFormatSize = getFormatSize(getFolderSize(folder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheFormatSize;
    }

    /**
     * 获取文件夹大小
     *
     * @param file 要计算的文件夹
     * @return 文件夹大小（字节）
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles() gives null for a path that is not a readable folder; the exception that
            // follows is caught, and that level adds nothing.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param size 缓存文件大小
     * @return 返回格式化后的字符串。例如：3.49M
     */
    public static String getFormatSize(double size) {
        // Example: 3,660,000 bytes gives 3574.2 K and 3.4904 M, so mBytes is not below 1, gBytes
        // is, and the result is "3.49M"; 512 bytes gives "0.50K".
        double kBytes = size / 1024;
        double mBytes = kBytes / 1024;
        double gBytes = mBytes / 1024;
        double tBytes = gBytes / 1024;

        if (mBytes < 1) {
            // Going through Double.toString keeps the short decimal form, and rounding is half-up
            // to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kBytes));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }
        if (gBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(mBytes));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        if (tBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gBytes));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }

        BigDecimal result3 = new BigDecimal(Double.toString(tBytes));
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
                + "T";
    }

    /**
     * 递归清除文件夹
     **/
    private static boolean deleteFilesByDirectory(File directory) {
        // Returns false without deleting anything when directory is null. Otherwise it stops at
        // the first child that fails to delete. The directory itself is removed too, and a
        // missing path gives false.
        if (directory != null) {
            if (directory.isDirectory()) {
                for (String child : directory.list()) {
                    if (!deleteFilesByDirectory(new File(directory, child))) {
                        return false;
                    }
                }
            }
            // File.delete() only removes empty folders, so the children must be cleared first.
            return directory.delete();
        }
        return false;
    }


}
