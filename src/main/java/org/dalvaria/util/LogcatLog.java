/*
 * Wraps Android's Log with a shared minimum level and an optional filter tag, both held in static
 * fields, so every caller in the process shares one setting. Two-argument methods put the caller's
 * tag after a fixed base tag. Once a filter tag is set, they drop messages whose tag differs from
 * it. One-argument methods write straight under the filter tag.
 */
package org.dalvaria.util;

import android.util.Log;

public class LogcatLog {
    private static String DEFTAG = "cocos2d-x_java";
    private static String LOGTAG;
    /**
     * Each method returns early when this is above its own level; it starts at VERBOSE so
     * everything passes until changed.
     */
    public static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void stopLog() {
        // 17 is above every level the v/d/i/w/e checks compare against, so all of them return
        // early; Assert does not read logLevel and still prints.
        setLogLevel(17);
    }

    public static void setLogTag(String tag) {
        LOGTAG = tag;
    }

    public static void v(String tag, String message) {
        if (logLevel > Log.VERBOSE) {
            return;
        }
        // With a filter set, only a null or empty tag or one equal to the filter passes: filter
        // "net" drops tag "ui" and writes tag "net" as "cocos2d-x_java_[net]".
        if (LOGTAG != null && !"".equals(LOGTAG)) {
            if (tag == null || "".equals(tag) || LOGTAG.equals(tag)) {
                Log.v(DEFTAG + "_[" + tag + "]", message);
            }
        } else {
            Log.v(DEFTAG + "_[" + tag + "]", message);
        }
    }

    public static void v(String message) {
        if (logLevel > Log.VERBOSE) {
            return;
        }
        // Writes under LOGTAG itself, without the base prefix or the tag filter.
        Log.v(LOGTAG, message);
    }

    public static void d(String tag, String message) {
        if (logLevel > Log.DEBUG) {
            return;
        }
        if (LOGTAG != null && !"".equals(LOGTAG)) {
            if (tag == null || "".equals(tag) || LOGTAG.equals(tag)) {
                Log.d(DEFTAG + "_[" + tag + "]", message);
            }
        } else {
            Log.d(DEFTAG + "_[" + tag + "]", message);
        }
    }

    public static void d(String message) {
        if (logLevel > Log.DEBUG) {
            return;
        }
        Log.d(LOGTAG, message);
    }

    public static void i(String tag, String message) {
        if (logLevel > Log.INFO) {
            return;
        }
        if (LOGTAG != null && !"".equals(LOGTAG)) {
            if (tag == null || "".equals(tag) || LOGTAG.equals(tag)) {
                Log.i(DEFTAG + "_[" + tag + "]", message);
            }
        } else {
            Log.i(DEFTAG + "_[" + tag + "]", message);
        }
    }

    public static void i(String message) {
        if (logLevel > Log.INFO) {
            return;
        }
        Log.i(LOGTAG, message);
    }

    public static void w(String tag, String message) {
        if (logLevel > Log.WARN) {
            return;
        }
        if (LOGTAG != null && !"".equals(LOGTAG)) {
            if (tag == null || "".equals(tag) || LOGTAG.equals(tag)) {
                Log.w(DEFTAG + "_[" + tag + "]", message);
            }
        } else {
            Log.w(DEFTAG + "_[" + tag + "]", message);
        }
    }

    public static void w(String message) {
        if (logLevel > Log.WARN) {
            return;
        }
        Log.w(LOGTAG, message);
    }

    public static void e(String tag, String message) {
        if (logLevel > Log.ERROR) {
            return;
        }
        if (LOGTAG != null && !"".equals(LOGTAG)) {
            if (tag == null || "".equals(tag) || LOGTAG.equals(tag)) {
                Log.e(DEFTAG + "_[" + tag + "]", message);
            }
        } else {
            Log.e(DEFTAG + "_[" + tag + "]", message);
        }
    }

    public static void e(String message) {
        if (logLevel > Log.ERROR) {
            return;
        }
        Log.e(LOGTAG, message);
    }
    
    public static void Assert(String format, Object... args){
        // Ignores logLevel, so it prints even after stopLog; String.format throws when the format
        // does not match args.
        Log.println(Log.ASSERT, LOGTAG, String.format(format, args));
    }
}
