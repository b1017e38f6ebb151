/*
 * Static holder for the login listeners and the game's activity. The game listener is one-shot:
 * callBackSuccess and callBackError each deliver to it and then clear it, so every login request
 * must set it again. The SDK listener stays until it is replaced.
 */
package com.android.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.android.sdk.listener.BindThirdLoginListener;
import com.android.sdk.listener.UserListener;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PlatformInfo;

public class UserCallback {

    private static UserListener gameListener;
    private static UserListener sdkListener;
    private static Activity gameActivity;
    private static BindThirdLoginListener bindThirdLoginListener;

    /**
     * Does nothing, apart from clearing the listener, when no game listener is set. Otherwise it
     * caches the userId and adds sdkUserId, a country-dependent prefix plus userId: for example
     * userId "42" gives "1000142" when countryName is "CN" and "2000142" otherwise.
     */
    public static void callBackSuccess(Bundle bundle) {
        if (gameListener != null) {
            String userId = bundle.getString("userId");
            String countryName = (String) PlatformInfo.getInstance().getPlatformInfo("countryName");
            CacheZone.userId = userId;
            String sdkUserId;
            if ("CN".equalsIgnoreCase(countryName)) {
                sdkUserId = "10001" + userId;
            } else {
                sdkUserId = "20001" + userId;
            }
            bundle.putString("sdkUserId", sdkUserId);
            gameListener.loginSuccess(bundle);
            // isLogin is set only after the game's loginSuccess returns.
            CacheZone.isLogin = true;
        }

        gameListener = null;
    }

    public static void callBackError(int erorrCode, String msg) {
        // A negative code or a null message becomes the generic login-fail code and message.
        if (erorrCode < 0 || msg == null) {
            erorrCode = PConstants.P_CODE_LOGIN_FAIL;
            msg = PConstants.P_MSG_LOGIN_FAIL;
        }
        if (gameListener != null)
            gameListener.loginError(erorrCode, msg);
        gameListener = null;
    }

    public static void setGameListener(UserListener gameListener) {
        UserCallback.gameListener = gameListener;
    }

    public static UserListener getGameListener() {
        return gameListener;
    }

    public static Activity getCpActivity() {
        return gameActivity;
    }

    public static void setCpActivity(Activity activity) {
        gameActivity = activity;
    }

    /**
     * Unlike the game listener, the SDK listener is not cleared after delivery.
     */
    public static void callBackSdkSuccess(Bundle bundle) {
        if (sdkListener != null)
            sdkListener.loginSuccess(bundle);
    }

    public static void callBackSdkError(int erorrCode, String msg) {

        if (sdkListener != null)
            sdkListener.loginError(erorrCode, msg);

    }

    public static UserListener getSdkListener() {
        return sdkListener;
    }

    public static void setSdkListener(UserListener sdkListener) {
        UserCallback.sdkListener = sdkListener;
    }

    public static BindThirdLoginListener getBindThirdLoginListener() {
        return bindThirdLoginListener;
    }

    public static void setBindThirdLoginListener(BindThirdLoginListener bindThirdLoginListener) {
        UserCallback.bindThirdLoginListener = bindThirdLoginListener;
    }
}
