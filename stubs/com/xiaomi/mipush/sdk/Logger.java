// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): holds the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) { logger = newLogger; }
}
