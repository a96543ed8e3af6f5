/*
 * Static logging facade gated by a global debug flag, which starts true and is changed through
 * setDebug. Only the single-argument e writes any output, sending non-empty messages to Log.e
 * under the fixed tag.
 */
package com.galbeto.fauna.util;

import android.text.TextUtils;
import android.util.Log;

public class CommonLog {

	private static boolean debug = true;
	private final static String TAG = "galbeto";

	/**
	 * The flag is static, so one call switches error logging for the whole process.
	 */
	public static void setDebug(boolean d) {
		debug = d;
	}

	public static void d(String info) {
		if (debug) if (!TextUtils.isEmpty(info));
	}

	public static void d(String info, String subTAG) {
		if (debug) {
			String tag = TAG + "." + subTAG;
		}
	}

	public static void e(String info) {
		if (debug && !TextUtils.isEmpty(info)) {
			Log.e(TAG, info);
		}
	}

	public static void e(String info, String subTAG) {
		if (debug && !TextUtils.isEmpty(info)) {
			String tag = TAG + "." + subTAG;
		}
	}

	public static void i(String info) {
		if (debug) if (!TextUtils.isEmpty(info));
	}

	public static void w(String tag, String info) {
		if (debug) if(!TextUtils.isEmpty(info));
	}
}
