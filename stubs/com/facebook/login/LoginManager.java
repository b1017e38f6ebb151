// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (not served here). The device
// holds at most one Facebook account, set by a run or a test through setAccount. A login answers,
// on the main looper, the callback registered through the CallbackManager: with that account it
// succeeds with a new access token; with none set the user is taken to have closed the login
// screen, and the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /** The request code the login's result comes back under. */
    static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private static String accountId;
    private static String accountName;
    private static String issuedToken;

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Puts a Facebook account on the device (null id: none), logging out the one before. */
    public static synchronized void setAccount(String id, String name) {
        accountId = id;
        accountName = name;
        issuedToken = null;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The Graph API "me" fields of the account whose token this is, or null for an unknown token. */
    public static synchronized JSONObject graphMe(String token) throws JSONException {
        // Only the token from the latest login is known. A token from before setAccount or an
        // earlier login gives null, where Facebook would still accept a valid one.
        if (token == null || !token.equals(issuedToken)) {
            return null;
        }
        return new JSONObject().put("id", accountId).put("name", accountName).put("first_name", accountName);
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        final int resultCode;
        synchronized (LoginManager.class) {
            if (accountId != null) {
                issuedToken = UUID.randomUUID().toString();
                AccessToken.setCurrentAccessToken(new AccessToken(issuedToken, accountId));
                resultCode = Activity.RESULT_OK;
            } else {
                resultCode = Activity.RESULT_CANCELED;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.onActivityResult(REQUEST_CODE, resultCode, null);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
