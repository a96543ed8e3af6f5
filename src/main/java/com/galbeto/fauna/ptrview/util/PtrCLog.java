/*
 * Filters log calls against one shared static level, sLevel, which setLevel can change at any
 * time. Each method compares sLevel with a fixed threshold and returns early when sLevel is
 * higher. The error and wtf families then pass the tag, message and optional Throwable to
 * android.util.Log. The Format variants build the message with String.format before that step.
 */
package com.galbeto.fauna.ptrview.util;

import android.util.Log;

public class PtrCLog {

    public static final int LEVEL_DEBUG = 0x01;
    public static final int LEVEL_VERBOSE = 0x00;
    public static final int LEVEL_INFO = 0x02;
    public static final int LEVEL_WARN = 0x03;
    public static final int LEVEL_ERROR = 0x04;
    public static final int LEVEL_ASSERT = 0x05;
    /**
     * Starts at LEVEL_VERBOSE (0), so every threshold check passes until setLevel raises it.
     */
    private static int sLevel = LEVEL_VERBOSE;

    public static void verbose(String tag, String msg) {
        if (sLevel > LEVEL_DEBUG) {
            return;
        }
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_DEBUG) {
            return;
        }
    }

    public static void verboseFormat(String tag, String format, Object... args) {
        if (sLevel > LEVEL_DEBUG) {
            return;
        }
        String msg = format;
        if (args.length > 0) {
            msg = String.format(format, args);
        }
    }

    public static void error(String tag, String msg) {
        // With sLevel at LEVEL_WARN (3), 3 > 4 is false and the message reaches Log.e; only values
        // above LEVEL_ERROR (4) suppress it.
        if (sLevel > LEVEL_ERROR) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_ERROR) {
            return;
        }
        Log.e(tag, msg, thr);
    }

    public static void errorFormat(String tag, String format, Object... args) {

        if (sLevel > LEVEL_ERROR) {
            return;
        }
        String msg = format;
        // Formatting runs only when arguments are given, so a message holding a literal percent
        // sign and no args is logged unchanged instead of being parsed as a format; passing a null
        // array instead of no args throws NullPointerException at args.length.
        if (args.length > 0) {
            msg = String.format(format, args);
        }
        Log.e(tag, msg);
    }

    public static void wtf(String tag, String msg) {
        // Only a level above LEVEL_ASSERT (5), such as 6, silences wtf; none of the defined
        // constants does.
        if (sLevel > LEVEL_ASSERT) {
            return;
        }
        Log.wtf(tag, msg);
    }

    public static void wtfWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_ASSERT) {
            return;
        }
        Log.wtf(tag, msg, thr);
    }

    public static void wtfFormat(String tag, String format, Object... args) {

        if (sLevel > LEVEL_ASSERT) {
            return;
        }
        String msg = format;
        if (args.length > 0) {
            msg = String.format(format, args);
        }
        Log.wtf(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (sLevel > LEVEL_INFO) {
            return;
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_INFO) {
            return;
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {

        if (sLevel > LEVEL_INFO) {
            return;
        }
        String msg = format;
        if (args.length > 0) {
            msg = String.format(format, args);
        }
    }

    /**
     * No range check: any int is stored, and any value above 5 makes every method in this class
     * return early.
     */
    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (sLevel > LEVEL_VERBOSE) {
            return;
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_VERBOSE) {
            return;
        }
    }

    public static void debugFormat(String tag, String format, Object... args) {

        if (sLevel > LEVEL_VERBOSE) {
            return;
        }
        String msg = format;
        if (args.length > 0) {
            msg = String.format(format, args);
        }
    }

    public static void warn(String tag, String msg) {
        if (sLevel > LEVEL_WARN) {
            return;
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable thr) {
        if (sLevel > LEVEL_WARN) {
            return;
        }
    }

    public static void warnFormat(String tag, String format, Object... args) {
        if (sLevel > LEVEL_WARN) {
            return;
        }
        String msg = format;
        if (args.length > 0) {
            msg = String.format(format, args);
        }
    }


}
