/*
 * Stand-in for the net.garrimex support SDK (not served here). The real SDK opens its own chat,
 * operation, FAQ and web pages against the vendor's servers; this plain stand-in keeps what it was
 * given (the app and user profile, the language) and the last page it was asked to show, and logs
 * them.
 */
package net.garrimex.init;

import android.app.Activity;
import android.util.Log;

import net.garrimex.config.ConversationConfig;
import net.garrimex.config.FaqConfig;
import net.garrimex.config.UserConfig;
import net.garrimex.ui.listener.OnGarriMexInitializedCallback;

public class GarriMexSupport {
    private static final String TAG = "GarriMexSupport";

    private static boolean initialized;
    private static String language;
    private static OnGarriMexInitializedCallback initCallback;
    private static UserConfig userConfig;
    private static String page;

    public static void init(Activity activity, String appId, String domain, String region, String language) {
        GarriMexSupport.language = language;
        initialized = true;
        Log.d(TAG, "init appId=" + appId + " domain=" + domain + " region=" + region + " language=" + language);
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    public static void setOnGarriMexInitializedCallback(OnGarriMexInitializedCallback callback) {
        initCallback = callback;
        if (initialized && callback != null) {
            callback.onInitialized();
        }
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.d(TAG, "updateUserInfo " + config);
    }

    public static void updateSDKLanguage(String languageCode) {
        language = languageCode;
        Log.d(TAG, "updateSDKLanguage " + languageCode);
    }

    public static void showConversation() {
        show("conversation");
    }

    public static void showConversation(ConversationConfig config) {
        show("conversation");
    }

    public static void showOperation() {
        show("operation");
    }

    public static void showAllFAQSections(FaqConfig config) {
        show("faq sections");
    }

    public static void showFAQSection(String sectionId, FaqConfig config) {
        show("faq section " + sectionId);
    }

    public static void showSingleFAQ(String faqId, FaqConfig config) {
        show("faq " + faqId);
    }

    public static void showUrl(String url) {
        show("url " + url);
    }

    private static void show(String what) {
        page = what;
        Log.d(TAG, "show " + what + " for " + userConfig + " in " + language);
    }

    public static String getLanguage() {
        return language;
    }

    public static UserConfig getUserConfig() {
        return userConfig;
    }

    /** The last page asked for: "conversation", "operation", "faq sections", "faq section ID", "faq ID" or "url URL". */
    public static String getShownPage() {
        return page;
    }
}
