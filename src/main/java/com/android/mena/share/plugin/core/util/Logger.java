package com.android.mena.share.plugin.core.util;

import android.util.Log;

/**
 * Debug log of the share plug-in.
 */
public class Logger {

	public static final String TAG = "MenaShare";

	public static void d(String msg) {
		// A null message is logged as an empty line instead of being passed to Log.d.
		Log.d(TAG, msg == null ? "" : msg);
	}
}
