// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): no push service, so registration never
// yields a regId.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {}

    public static void unregisterPush(Context context) {}

    public static String getRegId(Context context) { return null; }

    public static void reportMessageClicked(Context context, MiPushMessage message) {}
}
