package com.data.sdk.util;

import android.util.Log;

/**
 * Log wrapper of the data SDK: every line goes out under one tag.
 */
public class Logger {

	/**
	 * Every line goes out under this one tag, which is the logcat filter for the data SDK.
	 */
	private static final String TAG = "DATA_SDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
