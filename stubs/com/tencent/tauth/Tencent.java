// Stand-in for the QQ Connect SDK (com.tencent.tauth): no QQ client to talk to, so shares are
// dropped and their listeners are never called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static boolean permissionGranted;
    private final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public static void setIsPermissionGranted(boolean granted) { permissionGranted = granted; }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {}

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {}

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {}
}
