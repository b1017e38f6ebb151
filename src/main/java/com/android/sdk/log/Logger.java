/*
 * Static wrapper around android.util.Log under the tag TAG that prints only while debugging is
 * enabled. setDUG switches all four levels on or off together, and they all start off. A null or
 * empty message is logged as an empty string.
 */
package com.android.sdk.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	private static boolean DUG_W = false;

	private static boolean DUG_I = false;

	private static boolean DUG_E = false;
	
	private static boolean DUG_D = false;

	/**
	 * Public and mutable, so callers can change the tag for all later messages.
	 */
	public static String TAG = "MSDK";

	public static void d(String msg) {
		if (DUG_D) {
			if (TextUtils.isEmpty(msg))
				msg = "";
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (DUG_E) {
			if (TextUtils.isEmpty(msg))
				msg = "";
			Log.e(TAG, msg);
		}
	}

	/**
	 * 
	 * @Title: setDUG
	 * @Description: 是否开启调试
	 * @param enable
	 *            ture表示开启调试
	 */
	public static void setDUG(boolean enable) {
		DUG_E = enable;
		DUG_I = enable;
		DUG_W = enable;
		DUG_D = enable;
	}

	public static void w(String msg) {
		if (DUG_W) {
			if (TextUtils.isEmpty(msg))
				msg = "";
			Log.w(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DUG_I) {
			if (TextUtils.isEmpty(msg))
				msg = "";
			Log.i(TAG, msg);
		}
	}
}
