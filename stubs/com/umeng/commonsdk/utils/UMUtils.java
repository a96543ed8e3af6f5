// Stand-in for the Umeng common SDK's UMUtils (com.umeng.umsdk:common, not loadable on a JVM).
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** True in the process named like the package, the app's main process. */
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
