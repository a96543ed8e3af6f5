/*
 * Caches text in the app cache directory, one file per URL, named "cache_" plus the MD5 of the
 * URL. A file is read back only while its age, taken from lastModified, is within the limit for
 * the chosen CacheModel. init must run before any other call, because every path is built from
 * cachePath. Objects are cached by serializing them to Base64 text through Base64Util. The
 * clearCache overloads delete a single entry or walk the cache directory recursively.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class CacheUtil {
    /**
     * Limits in milliseconds: 300000 is five minutes, 3600000 one hour, 7200000 two hours,
     * 86400000 one day and 604800000 seven days. getUrlCache repeats these literal values instead
     * of reading the constants, so a change here must be made there as well.
     */
    public static final long CACHE_SHORT_TIMEOUT = 300000L;
    public static final long CACHE_ONE_HOUR = 3600000L;
    public static final long CACHE_MEDIUM_TIMEOUT = 7200000L;
    public static final long CACHE_MEDIUM_LONG_TIMEOUT = 86400000L;
    public static final long CACHE_LONG_TIMEOUT = 604800000L;
    /**
     * Ten seconds, the limit for CACHE_MODEL_TEST.
     */
    private static final long CACHE_TEST_TIMEOUT = 10000L;
    /**
     * Static and set only by init, which uses it once to find the cache directory.
     */
    private static Context mContext;
    /**
     * Ends with a separator, so file names can be appended directly.
     */
    private static String cachePath;

    public CacheUtil() {
    }

    public static void init(Context context) {
        mContext = context;
        cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * Returns the cached text for url, or null when url is null, no file exists, the timestamp is
     * in the future, the age is over the model's limit, or reading fails. CACHE_MODEL_DEFINED and
     * a null model match no branch, so the file is read whatever its age. Example: with
     * CACHE_MODEL_SHORT, a file written 400000 ms ago gives diffTime 400000, which is over 300000,
     * so the result is null.
     */
    public static String getUrlCache(String url, CacheUtil.CacheModel model) {
        if (url == null) {
            return null;
        } else {
            String content = null;
            String fileName = cachePath + "cache_" + Md5Utils.getMD5Str(url);
            File mFile = new File(fileName);
            if (mFile != null && mFile.exists() && mFile.isFile()) {
                long diffTime = System.currentTimeMillis() - mFile.lastModified();
                // A negative age means the file's modified time is ahead of the current clock, and
                // the entry is treated as missing.
                if (diffTime < 0L) {
                    return null;
                }

                // An age exactly equal to the limit still counts as fresh; only a strictly greater
                // age expires.
                if (model == CacheUtil.CacheModel.CACHE_MODEL_TEST) {
                    if (diffTime > 10000L) {
                        return null;
                    }
                } else if (model == CacheUtil.CacheModel.CACHE_MODEL_SHORT) {
                    if (diffTime > 300000L) {
                        return null;
                    }
                } else if (model == CacheUtil.CacheModel.CACHE_MODEL_ONE_HOUR) {
                    if (diffTime > 3600000L) {
                        return null;
                    }
                } else if (model == CacheUtil.CacheModel.CACHE_MODEL_MEDIUM) {
                    if (diffTime > 7200000L) {
                        return null;
                    }
                } else if (model == CacheUtil.CacheModel.CACHE_MODEL_MEDIA_LONG) {
                    if (diffTime > 86400000L) {
                        return null;
                    }
                } else if (model == CacheUtil.CacheModel.CACHE_MODEL_LONG) {
                    if (diffTime > 604800000L) {
                        return null;
                    }
                }

                try {
                    content = FileUtils.readTextFile(new File(fileName));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return content;
        }
    }

    /**
     * Same lookup, but with a caller-chosen limit in milliseconds that applies only to
     * CACHE_MODEL_DEFINED. Any other model delegates to the two-argument version and ignores time.
     * Example: time = getDefinedTime(30) = 1800000, so a file 2000000 ms old returns null.
     */
    public static String getUrlCache(String url, CacheUtil.CacheModel model, long time) {
        if (url == null) {
            return null;
        } else {
            String content = null;
            String fileName = cachePath + "cache_" + Md5Utils.getMD5Str(url);
            File mFile = new File(fileName);
            if (mFile != null && mFile.exists() && mFile.isFile()) {
                long diffTime = System.currentTimeMillis() - mFile.lastModified();
                if (diffTime < 0L) {
                    return null;
                }

                if (model == CacheUtil.CacheModel.CACHE_MODEL_DEFINED) {
                    if (diffTime > time) {
                        return null;
                    }
                } else {
                    // 非自定义模式按预设的超时时间读取
                    return getUrlCache(url, model);
                }

                try {
                    content = FileUtils.readTextFile(new File(fileName));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return content;
        }
    }

    /**
     * An expired or missing entry gives null text, and stringToObject returns null for it, so the
     * caller gets null.
     */
    public static Object getUrlCacheObj(String url, CacheUtil.CacheModel model) {
        String requestData = getUrlCache(url, model);
        return Base64Util.stringToObject(requestData);
    }

    /**
     * Creates the cache directory if it is absent and writes the url's file. The write refreshes
     * lastModified, which restarts the entry's age. Write errors are only printed, so the caller
     * cannot detect a failed store.
     */
    public static void setUrlCache(String Result, String url) {
        File UrlCachePath = new File(cachePath);
        if (!UrlCachePath.exists()) {
            UrlCachePath.mkdirs();
        }

        File mFile = null;
        String fileName = cachePath + "cache_" + Md5Utils.getMD5Str(url);
        mFile = new File(fileName);

        try {
            FileUtils.writeTextFile(mFile, Result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If serialization fails, objectToString yields an empty string, and that empty string is what
     * gets stored.
     */
    public static void setUrlCache(Object object, String url) {
        setUrlCache(Base64Util.objectToString(object), url);
    }

    /**
     * Does nothing unless external storage reports "mounted". Otherwise it deletes every file
     * under cachePath, recursively, and keeps the directories themselves.
     */
    public static void clearCache() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                File folder = new File(cachePath);
                if (folder.exists()) {
                    clearCache(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes only the entry for url, found through the same MD5 naming that setUrlCache uses.
     */
    public static void clearCache(String url) {
        try {
            File file = new File(cachePath + "cache_" + Md5Utils.getMD5Str(url));
            if (file.exists()) {
                clearCache(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null argument clears the whole cache, like clearCache(). A file is deleted. A directory
     * has each child processed in turn, and the directory itself is kept.
     */
    public static void clearCache(File dir) {
        if (dir == null) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    File folder = new File(cachePath);
                    if (folder.exists()) {
                        clearCache(folder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) {
            File[] file = dir.listFiles();

            for(int i = 0; i < file.length; ++i) {
                clearCache(file[i]);
            }
        }

    }

    /**
     * Converts minutes to milliseconds for the time argument. The cast to long happens before
     * multiplying, so large minute counts do not overflow int. Example: 5 gives 300000.
     */
    public static long getDefinedTime(int minute) {
        return (long) minute * 60L * 1000L;
    }

    /**
     * Selects the age limit getUrlCache applies. CACHE_MODEL_MEDIA_LONG is one day, and
     * CACHE_MODEL_DEFINED takes its limit from the caller.
     */
    public static enum CacheModel {
        CACHE_MODEL_TEST,
        CACHE_MODEL_ONE_HOUR,
        CACHE_MODEL_SHORT,
        CACHE_MODEL_MEDIUM,
        CACHE_MODEL_MEDIA_LONG,
        CACHE_MODEL_LONG,
        CACHE_MODEL_DEFINED;

        private CacheModel() {
        }
    }
}
