/*
 * Checks through ActivityManager whether the process named like this app's package is listed at
 * foreground importance.
 */
package org.dalvaria.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class FormulaUtil {

    /**
     * The app is in the foreground while its own process runs at foreground importance.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list is treated as background.
        if (processes == null) {
            return false;
        }
        // Only the process named exactly like the package matches, so a separate process such as
        // "pkg:remote" never counts.
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
