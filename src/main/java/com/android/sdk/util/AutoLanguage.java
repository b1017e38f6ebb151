package com.android.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the SDK's requests ask for: the one set in the manifest meta-data "language", or
 * the device's when none is set.
 */
public class AutoLanguage {

    private static AutoLanguage instance;
    private final Context context;

    private AutoLanguage(Context context) {
        this.context = context;
    }

    public static synchronized AutoLanguage getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to an activity.
            instance = new AutoLanguage(context.getApplicationContext());
        }
        return instance;
    }

    public String getLanguage() {
        String language = PlatformInfo.getInstance().getLanguage(context);
        // The meta-data wins; the device locale's language code, e.g. "en", is used only when it
        // is null or empty.
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }
}
