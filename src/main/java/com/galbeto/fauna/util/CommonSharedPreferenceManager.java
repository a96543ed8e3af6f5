/*
 * Stores the app's shared flags, per-user lists of blocked live room IDs, device identifiers and a
 * cache path, all in one private preferences file named "commonPreferences". The file handle, its
 * single editor and the context are static fields filled by the constructor, which only init()
 * calls. init() must run before getInstance(), or getInstance() throws. Live-window flags are
 * written with commit(), which writes before returning; the other setters use apply(), which
 * writes in the background.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CommonSharedPreferenceManager {
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static CommonSharedPreferenceManager mSharedPreferencesManager;
    private static Context mContext;


    /**
     * Sets the static fields, so every instance method reads and writes the same file through one
     * shared editor.
     */
    private CommonSharedPreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences("commonPreferences", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        mContext = context;
    }


    public synchronized static CommonSharedPreferenceManager getInstance() {
        if (mSharedPreferencesManager == null) {
            throw new RuntimeException("Please init SharedPreferenceManager first!");
        }
        return mSharedPreferencesManager;
    }

    /**
     * Only the first call builds the instance; later calls, even with another context, are
     * ignored.
     */
    public synchronized static void init(Context context) {
        if (mSharedPreferencesManager == null) {
            mSharedPreferencesManager = new CommonSharedPreferenceManager(context);
        }
    }


    private final static String LIVE_WINDOW_IS_SHOWING = "isLiveWindowShow";
    private final static String LIVE_IS_IN_STACK = "isLiveInStack";
    private final static String LIVE_WINDOW_CLOSED = "liveWindowClosed";

    //是否打开悬浮窗
    public void setLiveWindowIsShowing(boolean isShow) {
        editor.putBoolean(LIVE_WINDOW_IS_SHOWING, isShow).commit();
    }

    public boolean isLiveWindowShowing() {
        return mSharedPreferences.getBoolean(LIVE_WINDOW_IS_SHOWING, false);
    }

    //直播间是否在栈里
    public void setLiveInStack(boolean isInStack) {
        editor.putBoolean(LIVE_IS_IN_STACK, isInStack).commit();
    }

    public boolean isLiveInStack() {
        return mSharedPreferences.getBoolean(LIVE_IS_IN_STACK, false);
    }


    //是否主动点击悬浮窗的关闭按钮关闭的直播间
    public void setLiveWindowClosed(boolean isClose) {
        editor.putBoolean(LIVE_WINDOW_CLOSED, isClose).commit();
    }

    /**
     * Unlike the other flags, this one reads true when it was never set.
     */
    public boolean getLiveWindowIsClose() {
        return mSharedPreferences.getBoolean(LIVE_WINDOW_CLOSED, true); //默认为true
    }

    /**
     * Each user's list is one string stored under the user ID's text, with every room ID followed
     * by the separator "liveForbidRoomId"; adding "12" and then "34" gives
     * "12liveForbidRoomId34liveForbidRoomId".
     */
    public void setCurrentUserIdForbidId(Long userId, String forbidRoomId) {
        String forbidIds = getUserIsForbidLiveRoomId(userId);
        if (TextUtils.isEmpty(forbidIds)) {
            forbidIds = forbidRoomId + "liveForbidRoomId";
        } else if (!("liveForbidRoomId" + forbidIds).contains("liveForbidRoomId" + forbidRoomId + "liveForbidRoomId")) {
            forbidIds = forbidIds + forbidRoomId + "liveForbidRoomId";
        }
        editor.putString(String.valueOf(userId), forbidIds).commit();
    }

    public void removeCurrentRoomIdForbid(Long userId, String befForbidRoomId) {
        String forbidIds = getUserIsForbidLiveRoomId(userId);
        if (!TextUtils.isEmpty(forbidIds) && ("liveForbidRoomId" + forbidIds).contains("liveForbidRoomId" + befForbidRoomId + "liveForbidRoomId")) {
            // Prepending a separator lets the first entry match like the others; the match is
            // swapped for one separator and the leading separator is then cut off. Removing "34"
            // from "12sep34sep" gives "sepsep12sep" → "12sep"; removing the last entry leaves "",
            // which readers treat as empty.
            forbidIds = ("liveForbidRoomId" + forbidIds).replace("liveForbidRoomId" + befForbidRoomId + "liveForbidRoomId", "liveForbidRoomId").substring("liveForbidRoomId".length());
            editor.putString(String.valueOf(userId), forbidIds).commit();
        }

    }

    public String getUserIsForbidLiveRoomId(Long userId) {
        if (userId == null) {
            return null;
        }
        return mSharedPreferences.getString(String.valueOf(userId), null);
    }


    private static final String DEVICE_VERSION = "device_version";
    public static final String EXTRA_GMID = "gmid";
    private static final String HAVE_NOTICED_CAMERA_PERMISSION = "haveNoticedCameraPermission";//是否提醒过没有相机权限
    private final String UUID_STRING = "uuid";

    public void setDeviceVersion(String version) {
        editor.putString(DEVICE_VERSION, version).apply();
    }


    public void setHaveNoticedCameraPermission(boolean haveNoticed) {
        editor.putBoolean(HAVE_NOTICED_CAMERA_PERMISSION, haveNoticed).apply();
    }

    public boolean getHaveNoticedCameraPermission() {
        return mSharedPreferences.getBoolean(HAVE_NOTICED_CAMERA_PERMISSION, false);
    }


    public void setImei(String mImei) {
        editor.putString(EXTRA_GMID, mImei).apply();
    }

    public String getImei() {
        String result = mSharedPreferences.getString(EXTRA_GMID, "");
        // When no value is stored, the AppUtil result is returned but not saved here.
        return TextUtils.isEmpty(result) ? AppUtil.getUniqueUuid(mContext) : result;
    }

    public void setUUID(String uuid) {
        editor.putString(UUID_STRING, uuid).apply();
    }

    public String getUUID() {
        return mSharedPreferences.getString(UUID_STRING, null);
    }

    public String getTempFileDir() {
        String dir;
        if (isSDPresent()) {
            try {
                // getExternalCacheDir() may give null; the resulting NullPointerException is
                // caught and the method returns null. This path has no trailing separator, unlike
                // the internal one below.
                dir = mContext.getExternalCacheDir().getAbsolutePath();
            } catch (NullPointerException e) {
                e.printStackTrace();
                dir = null;
            }
        } else {
            dir = mContext.getCacheDir().getAbsolutePath() + File.separator;
        }
        return dir;
    }

    public boolean isSDPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    private final String UPAIYUN_HTTPS_SWITCH = "upaiyun_https_switch";

    /**
     * A null argument is stored as false.
     */
    public void setUpaiyunHttpsSwitch(Boolean pass) {
        if (pass == null) {
            editor.putBoolean(UPAIYUN_HTTPS_SWITCH, false).apply();
        } else {
            editor.putBoolean(UPAIYUN_HTTPS_SWITCH, pass).apply();
        }
    }

    public Boolean getUpaiyunHttpsSwitch() {
        return mSharedPreferences.getBoolean(UPAIYUN_HTTPS_SWITCH, false);
    }

    /**
     * Removing the key makes the getter fall back to its default, false.
     */
    public void clearUpaiyunHttpsSwitch() {
        editor.remove(UPAIYUN_HTTPS_SWITCH).apply();
    }

}
