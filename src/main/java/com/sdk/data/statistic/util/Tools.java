package com.sdk.data.statistic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.sdk.data.statistic.util.constant.SdkConstant;
import com.sdk.data.statistic.util.log.Logger;

/**
 * Keeps the install source fields (utm_source, referrer, install_time) in the app's preferences.
 */
public class Tools {

    private static final String PREFS_NAME = "statistic_source";

    /** The saved value of key, or "" when none was saved. */
    public static String getInfo(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Saves the first install time, in seconds, once. utm_source and referrer would come from the
     * Play install referrer, which this build does not have, so they stay empty.
     */
    public static void initAppSource(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the first saved value counts; every later call returns here.
        if (prefs.contains(SdkConstant.SDK_KEY_INSTALL_TIME)) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Milliseconds to whole seconds, stored as a string: 123456789 ms gives "123456".
            prefs.edit().putString(SdkConstant.SDK_KEY_INSTALL_TIME, String.valueOf(info.firstInstallTime / 1000)).apply();
        } catch (Exception e) {
            Logger.e("initAppSource error: " + e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so every caller gets the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
