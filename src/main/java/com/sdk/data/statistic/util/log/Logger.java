/*
 * Wraps android.util.Log with one shared tag and four per-level switches, all on by default, so
 * any caller can log by level and turn output on or off globally.
 */
package com.sdk.data.statistic.util.log;

import android.util.Log;

public class Logger {

    /**
     * Public and not final, so any caller can change the tag, and every later message uses the new
     * one.
     */
    public static String TAG    = "SDK_DATA";
    private static boolean DUG_D  = true;
    private static boolean DUG_E  = true;
    private static boolean DUG_I  = true;
    private static boolean DUG_W  = true;

    public static void e(String msg) {

        if(DUG_E){
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {

        if(DUG_D){
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if(DUG_I){
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {

        if(DUG_W){
            Log.w(TAG, msg);
        }
    }

    /**
     * Sets all four switches to one value; setDebug below does the same, so either call can be
     * used.
     */
    public static void setDUG(boolean debug) {
        DUG_E = debug;
        DUG_I = debug;
        DUG_W = debug;
        DUG_D = debug;
    }

    public static void setDebug(boolean debug) {
        DUG_D = debug;
        DUG_E = debug;
        DUG_I = debug;
        DUG_W = debug;
    }

}
