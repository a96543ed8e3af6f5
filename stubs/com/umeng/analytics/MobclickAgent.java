// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common, not loadable on a JVM):
// page and session events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {}

    public static void onPageStart(String page) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}
}
