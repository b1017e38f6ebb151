// Stand-in for Google Play Games' com.google.android.gms.games.PlayGamesSdk (not served here).
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
