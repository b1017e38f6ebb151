/*
 * Public entry point the game calls for SDK setup, guest login, third-party account binding and
 * switching, and activity lifecycle hooks. initSdk must run first. It records the activity and
 * application context, loads platform info, writes test or release base URLs into UrlConstants,
 * and creates the LoginService that guestLogin and createNewAccount use; onResumeActivity
 * recreates that service if it is missing. Login results reach the game through the static
 * listeners in UserCallback, and login state lives in CacheZone, which loginOut and the destroy
 * and exit hooks reset. Third-party switching goes through checkBind, which stores the new
 * account's token and then re-runs guest login.
 */
package com.android.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sdk.listener.BindThirdLoginListener;
import com.android.sdk.listener.InitListener;
import com.android.sdk.listener.UnbindThirdLoginListener;
import com.android.sdk.listener.UserListener;
import com.android.sdk.log.Logger;
import com.android.sdk.mode.BindAccountInfo;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.ResLibs;
import com.android.sdk.util.UrlConstants;
import com.android.sdk.view.user.LoginService;
import com.android.sdk.view.user.thirdLogin.ThirdLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class MnSdk {

    public final static String MENAGAME = "MeNaGame";
    public final static String MUPER = "muper";
    public final static String GOOGLEGAME = "GOOGLE_GAME_CENTER";//Google
    public final static String FACEBOOK = "FaceBook";

    /**
     * Hold the chosen base URLs only between setUrl and the end of setTestMode; after a successful
     * run both are null.
     */
    private String pUrl;
    private String logUrl;
    private Activity activity;
    private Context contextApp;
    private String clientId;
    private String clientSecret;
    private LoginService loginService;

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile MnSdk mnSdk;

    /**
     * extra is accepted but not stored.
     */
    private MnSdk(String clientId, String clientSecret, String extra) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Builds the instance from fixed credential strings, with "{}" as extra, through the private
     * factory.
     */
    public static MnSdk getInstance() {
        if (mnSdk == null) {
            synchronized (MnSdk.class) {
                if (mnSdk == null) {
                    mnSdk = getInstance("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET","{}");
                }
            }
        }
        return mnSdk;
    }

    /**
     * Empty or null credentials become "". Both credentials are registered in PlatformInfo before
     * the instance is built, so later PlatformInfo lookups see them.
     */
    private static MnSdk getInstance(String clientId, String clientSecret, String extra) {
        if (mnSdk == null) {
            if (TextUtils.isEmpty(clientId)) clientId = "";
            if (TextUtils.isEmpty(clientSecret)) clientSecret = "";
            try {
                // This parse only validates extra. An invalid value is logged and creation
                // continues.
                new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.d("extra 不是json格式数据");
            }
            PlatformInfo.getInstance().addPlatformInfo("clientId", clientId);
            PlatformInfo.getInstance().addPlatformInfo("clientSecret", clientSecret);
            mnSdk = new MnSdk(clientId, clientSecret, extra);
        }
        return mnSdk;
    }

    /**
     * Needs a non-null listener even on failure, because a null activity reports through
     * listener.onInitFailed. The order matters: PlatformInfo.init runs before enableLog and
     * setTestMode because both read settings from PlatformInfo.
     */
    public void initSdk(Activity activity, InitListener listener) {
        if (activity == null) {
            listener.onInitFailed();
            return;
        }
        this.activity = activity;
        contextApp = activity.getApplicationContext();
        UserCallback.setCpActivity(activity);
        PlatformInfo.getInstance().init(contextApp);
        enableLog(contextApp);
        Logger.d("initSdk");
        if (activity != null) {
            PlatformInfo.getInstance().inItThirdLoginInfo(contextApp);
            ResLibs.getInstance(contextApp);
            // Base URLs must be set before LoginService is created and before any request is made.
            // If setTestMode throws internally, init reports failure and no service is created.
            boolean isSucc = setTestMode(contextApp);
            if (!isSucc) {
                listener.onInitFailed();
                return;
            }
            loginService = LoginService.getInstance(clientId, clientSecret, "");
            PUtils.initGps_adId(contextApp);
            listener.onInitSuccess();
        } else {
            listener.onInitFailed();
        }
    }

    /**
     * 游客登陆
     *
     * @param activity
     * @param listener
     */
    public void guestLogin(Activity activity, UserListener listener) {
        // Returns silently on a null activity or listener. The network check only logs and does
        // not stop the login.
        Logger.d("guestLogin");
        if (activity == null || listener == null) {
            Logger.d("activity is null or callback is null");
            return;
        }
        if (!PUtils.checkNet(activity)) {
            Logger.d("connectByHttpUrl: 网络不可用");
        }
        // Covers the case where guestLogin is reached without initSdk having stored a context.
        if (contextApp == null) {
            contextApp = activity.getApplicationContext();
        }
        // The listener is parked in UserCallback, whose callbacks deliver once and then clear it.
        UserCallback.setGameListener(listener);
        loginService.guestLogin(contextApp, listener);
    }

    /**
     * 账户绑定
     *
     * @param context
     * @param type
     * @param gameUserId
     * @param listener
     */
    public void bindThirdAccount(Context context, String type, String gameUserId,
                                 BindThirdLoginListener listener) {
        Logger.d("bindThirdAccount");
        // Invalid arguments throw instead of reaching the listener.
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(gameUserId)
                || listener == null) {
            Logger.d("parameter is  error");
            throw new RuntimeException("parameter is error");
        }
        // CacheZone.userId is filled from gameUserId only when no user id is cached yet, so an
        // existing login id wins.
        if (TextUtils.isEmpty(CacheZone.userId)) {
            CacheZone.userId = PUtils.rePrefix(gameUserId);
        }

        // The bind result arrives later through the listener stored here, not through a return
        // value.
        UserCallback.setBindThirdLoginListener(listener);
        ThirdLogin.getInstance().openThirdLogin(context, type, clientId,
                clientSecret);
    }

    public void unBindThirdAccount(Activity context, String type, String gameUserId,
                                   UnbindThirdLoginListener listener) {
        Logger.d("unBindThirdAccount");
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(gameUserId)
                || listener == null) {
            Logger.d("parameter is  error");
            throw new RuntimeException("parameter is error");
        }
        // Unlike binding, the listener goes straight to ThirdLogin rather than into UserCallback.
        ThirdLogin.getInstance().unBindThirdAccount(context, type, listener);
    }

    /**
     * 切换账号
     *
     * @param context
     * @param gameUserId
     * @param callbacks
     */
    public void switchAccount(Context context, String gameUserId, UserListener callbacks) {
        // Only acts when a bound account is cached and gameUserId (after rePrefix) matches its
        // gameUserId, ignoring case. Otherwise nothing happens and callbacks are never called.
        Logger.d("switchAccount");
        if (context == null || callbacks == null) {
            Logger.d("parameter is error");
            throw new RuntimeException("parameter is error");
        }
        if (CacheZone.bindAccountInfo != null && !TextUtils.isEmpty(gameUserId)) {
            String userId = CacheZone.bindAccountInfo.gameUserId;
            String accessToken = CacheZone.bindAccountInfo.extra;
            if (PUtils.rePrefix(gameUserId).equalsIgnoreCase(userId)) {
                // The device record key is the package name with dots replaced, e.g.
                // "com.example.game" becomes "com_example_game". Its value is the bound account's
                // extra, which is read as an access token.
                PUtils.setDeviceInfo(context.getPackageName().replace(".", "_"), accessToken,
                        context.getApplicationContext());
                CacheZone.bindAccountInfo = null;
                // Uses the activity saved by initSdk, not the context argument; if initSdk never
                // ran, guestLogin returns without calling back.
                guestLogin(activity, callbacks);
            }
        }
    }

    public void switchAccount(String type, Context context, UserListener callbacks) {
        Logger.d("switchAccount");
        if (context == null || callbacks == null) {
            Logger.d("parameter is error");
            throw new RuntimeException("parameter is error");
        }
        // The callbacks are stored first so that checkBind can retrieve them with getGameListener
        // once the third-party login finishes.
        UserCallback.setGameListener(callbacks);
        ThirdLogin.getInstance().switchThirdLogin(context, type, checkBind);
    }

    /**
     * 创建新账号
     *
     * @param context
     * @param callbacks
     */
    public void createNewAccount(Context context, UserListener callbacks) {
        // Relies on loginService created by initSdk or onResumeActivity.
        loginService.createGuest(context, callbacks);
    }

    /**
     * 注销
     *
     * @param context
     */
    public void loginOut(Activity context) {
        Logger.d("loginOut");
        clearDataWhenExitOrLoinOut();
    }

    /**
     * 检测是否为MeNa账号
     *
     * @return
     */
    public boolean isMeNaAccount() {
        // True only when the cached login type equals P_LOGIN_TYPE_P.
        if (CacheZone.getLoginType() == PConstants.P_LOGIN_TYPE_P) {
            return true;
        }
        return false;
    }

    public boolean isAccountBind(String type) {
        Logger.d("isAccountBind-->thirdType: " + type);
        // An empty type returns false without consulting the cache.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return CacheZone.isAccountBind(type);
    }

    public BindAccountInfo getThirdUserName(String type) {
        Logger.d("getThirdUserName-->thirdType: " + type);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return CacheZone.getThirdAccountInfo(type);
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     */
    public boolean checkPermission(Context context, String permission) {
        return PUtils.checkPermission(context, permission);
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     */
    public void requestPermission(Activity activity, String[] permissions) {
        PUtils.requestPermission(activity, permissions);
    }

    /**
     * 申请电话状态和存储读写权限
     * @param activity
     */
    private void requestPermission(Activity activity) {
        if (activity == null)
            return;
        String[] permissions = new String[] {
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE" };
        PUtils.requestPermission(activity, permissions);
    }

    /**
     * 在activity 的onResume方法中调用
     *
     * @param activity
     */
    public void onResumeActivity(Activity activity) {
        // Repeats initSdk's setup on every resume. Unlike initSdk, it ignores setTestMode's result
        // and leaves logging and the init listener untouched.
        if (contextApp == null) {
            contextApp = activity.getApplicationContext();
        }
        PlatformInfo.getInstance().inItThirdLoginInfo(contextApp);
        ResLibs.getInstance(contextApp);
        PlatformInfo.getInstance().init(contextApp);
        setTestMode(contextApp);
        // Keeps an existing service and creates one only when none exists.
        if (loginService == null) {
            loginService = LoginService.getInstance(clientId, clientSecret, "");
        }
    }

    public void onPauseActivity(Activity activity) {

    }

    public void onDestroyActivity(Activity activity) {
        clearDataWhenExitOrLoinOut();
    }

    public void onExitActivity(Activity activity) {
        clearDataWhenExitOrLoinOut();
    }

    /**
     * Receives the result of switchThirdLogin and turns it into a guest login for the switched
     * account, or into an error for the game listener.
     */
    public UserListener checkBind = new UserListener() {

        @Override
        public void loginSuccess(Bundle bundle) {
            String userId = bundle.getString("userId");
            // "unKnow" as userId means no bound account, so the game gets the no-bind error.
            if ("unKnow".equalsIgnoreCase(userId)) {
                UserCallback.callBackError(PConstants.P_CODE_NO_BIND, PConstants.P_MSG_NO_BIND);
            } else {
                // Switching to the account already logged in is rejected. A null userId skips this
                // check and proceeds.
                if (userId != null
                        && userId.equalsIgnoreCase(CacheZone.userId)) {
                    UserCallback.callBackError(PConstants.P_CODE_USER_SAME, PConstants.P_MSG_USER_SAME);
                    return;
                }
                // Stores the new account's accessToken under the package-derived key and clears
                // the cached bind info, then logs in as guest with the listener that switchAccount
                // saved.
                PUtils.setDeviceInfo(contextApp.getPackageName().replace(".", "_"),
                        bundle.getString("accessToken"), contextApp);
                CacheZone.bindAccountInfo = null;
                guestLogin(activity, UserCallback.getGameListener());
            }
        }

        @Override
        public void loginError(int errorCode, String msg) {
            // Passing -1 makes UserCallback.callBackError substitute its generic login-fail code
            // and message.
            UserCallback.callBackError(-1, null);
        }

    };

    /**
     * 在destroy 、 exit 、loginout的时候 需要清除的数据
     */
    private void clearDataWhenExitOrLoinOut() {
        // Marks the user as logged out and resets CacheZone's init state.
        CacheZone.isLogin = false;
        CacheZone.resetInit();

    }

    /**
     * 是否开启日志
     *
     * @param applicationContext
     */
    private void enableLog(Context applicationContext) {

        // Debug logging follows the log flag that PlatformInfo reads from the application context.
        boolean isTest = PlatformInfo.getInstance().getLogEnable(applicationContext);

        Logger.setDUG(isTest);
    }

    private boolean setTestMode(Context applicationContext) {
        // Release mode off means test mode on. UrlConstants.isTestMode is set before setUrl reads
        // it.
        boolean isRelMode = PlatformInfo.getInstance().getRelMode(applicationContext);
        UrlConstants.isTestMode = !isRelMode;
        try {
            setUrl(UrlConstants.isTestMode);
            UrlConstants.URL_BASE_P = pUrl;
            UrlConstants.URL_BASE_LOG = logUrl;
            UrlConstants.resetUrl();
        } catch (Exception e) {
            e.printStackTrace();
            // False only when reading the resource strings or resetUrl throws; pUrl and logUrl
            // then keep whatever was read.
            return false;
        }
        pUrl = null;
        logUrl = null;
        return true;
    }

    private void setUrl(boolean isTestMode) {
        // Picks the test or release user base URL by resource key. The log URL uses the same key
        // in both modes.
        if (isTestMode) {// 沙盒环境
            pUrl = ResLibs.getInstance(contextApp).getResString(
                    "p_overseas_test_base_url_user");
        } else {
            pUrl = ResLibs.getInstance(contextApp).getResString(
                    "p_overseas_base_url_user");
        }
        logUrl = ResLibs.getInstance(contextApp).getResString("p_overseas_base_url_log");
    }

}
