/*
 * Posts a Runnable to the Android main looper, so it runs on the main thread.
 */
package com.galbeto.fauna.squpyun.utils;

import android.os.Handler;
import android.os.Looper;

public class AsyncRun {
    public AsyncRun() {
    }

    public static void run(Runnable r) {
        (new Handler(Looper.getMainLooper())).post(r);
    }
}
