/*
 * Starts three SDKs in onCreate: the account SDK (MnSdk), analytics (SdkMenaData) and sharing
 * (ShareApi). It then forwards every lifecycle step to SdkData, forwards resume, pause and destroy
 * to MnSdk, and passes activity results to ShareApi. A guest login starts only from initSdk's
 * success callback, and the user id it returns is kept in menaId. The analytics and share inits
 * are called right after initSdk, without waiting for that callback.
 */
package com.mellaren.of.kings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.mena.share.plugin.core.ShareApi;
import com.android.sdk.listener.InitListener;
import com.android.sdk.listener.UserListener;
import com.android.sdk.plugin.MnSdk;
import com.data.sdk.plugin.SdkData;

import net.garrimex.ui.listener.OnGarriMexInitializedCallback;

/**
 * The game's host activity: sets the account, analytics and share SDKs going and hands them the
 * activity's lifecycle. It is also the support chat's init callback.
 */
public class SdkUserBaseActivity extends Activity implements OnGarriMexInitializedCallback {

    private static final String TAG = "SdkUserBaseActivity";

    /**
     * Written only from the login callback; stays null if init or the guest login fails.
     */
    private String menaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MnSdk.getInstance().initSdk(this, new InitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "init: success");
                // The login runs only from the success callback, so it is never attempted after a
                // failed init.
                MnSdk.getInstance().guestLogin(SdkUserBaseActivity.this, new UserListener() {
                    @Override
                    public void loginSuccess(Bundle data) {
                        // A result Bundle without "userId" stores null here.
                        menaId = data.getString("userId");
                        Log.i(TAG, "guest login: userId " + menaId);
                    }

                    @Override
                    public void loginError(int errorCode, String msg) {
                        Log.i(TAG, "guest login: error " + errorCode + " " + msg);
                    }
                });
            }

            @Override
            public void onInitFailed() {
                Log.i(TAG, "init: failed");
            }
        });
        SdkMenaData.init(this);
        ShareApi.getInstance().initShareSdk(this);
    }

    /** The user id of the guest login, null until it succeeded. */
    public String getMenaId() {
        return menaId;
    }

    /**
     * The support chat callback only logs; nothing in this class waits on it.
     */
    @Override
    public void onInitialized() {
        Log.i(TAG, "support chat: initialized");
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkData.getInstance().onDataStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkData.getInstance().onDataReStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkData.getInstance().onDataResume(this);
        // In both resume and pause, SdkData is called before MnSdk, and both calls run after
        // super.
        MnSdk.getInstance().onResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkData.getInstance().onDataPause(this);
        MnSdk.getInstance().onPauseActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkData.getInstance().onDataStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkData.getInstance().onDataDestroy(this);
        MnSdk.getInstance().onDestroyActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its requestCode, so the share SDK sees the results of
        // any activity this one started.
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
