/*
 * Signs the player in to Google Play Games and binds that player to the backend account for a host
 * ThirdLoginParentActivity. A lazily created singleton stores the credentials, activity and action
 * in init, initializes PlayGamesSdk, then dispatches: logout only closes the activity, while login
 * checks the authentication state, signs in if needed and fetches the current player. TokenTask
 * sends the player id and display name through ThirdLoginTool on a background thread and reports
 * the result to UserCallback. The finishing paths close the activity, which clears mActivity.
 */
package com.p.account.gp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sdk.log.Logger;
import com.android.sdk.plugin.UserCallback;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.ResLibs;
import com.android.sdk.view.user.thirdLogin.ThirdLoginParentActivity;
import com.android.sdk.view.user.thirdLogin.ThirdLoginTool;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

class GooglePlugin {

    private static final int REQUEST_CODE_SIGN_IN = 1;
    private ThirdLoginParentActivity mActivity;
    /**
     * init overwrites this. Any value other than "login" or "logout" makes onCreate do nothing.
     */
    private String actionType = "LoginType";

    private String clientId;
    private String clientSecret;

    // google Games Api
    private GamesSignInClient mGamesSignInClient;

    /**
     * One shared instance whose activity, credentials and action are replaced by each init call.
     */
    private static GooglePlugin googlePlugin;
    public static GooglePlugin getInstance(){
        if (googlePlugin == null){
            synchronized (GooglePlugin.class){
                if (googlePlugin == null){
                    googlePlugin = new GooglePlugin();
                }
            }
        }
        return googlePlugin;
    }

    /**
     * Must run before any other method. PlayGamesSdk.initialize has to happen before the PlayGames
     * clients are requested.
     */
    protected void init(String clientId, String clientSecret, ThirdLoginParentActivity activity, String actionType) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.mActivity = activity;
        this.actionType = actionType;
        PlayGamesSdk.initialize(activity);
        onCreate();
    }

     /**
      * An unrecognised action neither logs in nor closes, so the activity stays open.
      */
     private void onCreate(){

        if ("logout".equalsIgnoreCase(actionType)) {
            googleLoginOut();
            return;
        } else if ("login".equalsIgnoreCase(actionType)) {
            login();
        }
    }

    /**
     * 检查是否有GooglePlay服务
     * @return 是否有
     */
    private boolean checkPlayServices() {
        // Returns true only when the availability result is SUCCESS. A user-resolvable error shows
        // Google's dialog, and cancelling or dismissing it reports code 16 and closes the
        // activity. Any other error reports and closes immediately.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mActivity.getApplicationContext());
        Logger.d("checkPlayServices:" + resultCode);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                //google play不可用时要提示用户更新安装
                Dialog errorDialog = apiAvailability.getErrorDialog(mActivity, resultCode, 10, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UserCallback.callBackSdkError(16, "google server unAvailable");
                        closeActivity();
                    }
                });
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserCallback.callBackSdkError(16, "google server unAvailable");
                        closeActivity();
                    }
                });
                errorDialog.show();
            } else {
                UserCallback.callBackSdkError(16, "google server unAvailable");
                closeActivity();
            }
            return false;
        }

        return true;
    }


    private void login() {
        Logger.d("google game center bind");
        // The sign-in client is created from mActivity on first use and then kept for later logins
        // on this singleton.
        if(mGamesSignInClient == null) {
            mGamesSignInClient = PlayGames.getGamesSignInClient(mActivity);
        }
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(authTask -> {
            // A failed task counts as not authenticated, the same as a successful task reporting
            // no sign-in.
            boolean isAuthenticated = authTask.isSuccessful() && authTask.getResult().isAuthenticated();

            // After an explicit sign-in, requestUserInformation runs whatever the outcome, so a
            // failed sign-in shows up there when fetching the player fails.
            if (isAuthenticated) {
                // Continue with Play Games Services
                requestUserInformation();
            } else {
                // Not signed in yet: ask the player to sign in
                mGamesSignInClient.signIn().addOnCompleteListener(signInTask -> requestUserInformation());

            }
        });
    }

    private void requestUserInformation() {
        // getResult throws when the player task failed. The catch below turns that into error code
        // 16 and closes the activity.
        PlayGames.getPlayersClient(mActivity).getCurrentPlayer().addOnCompleteListener( playerTask -> {
            try {
                String playerId = playerTask.getResult().getPlayerId();
                String displayName = playerTask.getResult().getDisplayName();
                // Both the player id and the display name must be non-empty before binding.
                if (TextUtils.isEmpty(playerId) || TextUtils.isEmpty(displayName)) {
                    UserCallback.callBackSdkError(16, "google server unAvailable");
                    closeActivity();
                    return;
                }
                sendGoogleInfo(displayName, playerId);
            } catch (Exception e) {
                e.printStackTrace();
                UserCallback.callBackSdkError(16, "google server unAvailable");
                closeActivity();
            }
        });

    }

    private void googleLoginOut() {
        Logger.d("googleLoginOut");
        closeActivity();
    }

    private void sendGoogleInfo( String displayName, String id) {
        Logger.d("login info: " +displayName + " id: " + id + " token: ");
        // The parameter order, display name then id, must match what doInBackground reads.
        new TokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, displayName, id);
    }

    private void loginFail(){
        UserCallback.callBackSdkError(PConstants.P_CODE_LOGIN_FAIL, PConstants.P_MSG_LOGIN_FAIL);
        closeActivity();
    }

    private class TokenTask extends AsyncTask<String, Void, Bundle> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Checked because closeActivity may already have cleared the activity.
            if (mActivity != null){
                mActivity.showProgressDialog();
            }
        }

        @Override
        protected Bundle doInBackground(String... params) {
            String displayName = "";
            String id = "";
            if (params != null) {
                displayName = params[0];
                id = params[1];
            }

            // 与服务器同步
            String [] arr = ThirdLoginTool.associateThirdLogin( mActivity.getApplicationContext(),
                    "" , id , "Google", clientId, clientSecret, displayName, "");
            // The association above sends an empty token, with the player id as the open id and
            // the display name as the name. A null or empty result means failure.
            if (arr == null || arr.length == 0){
                return null;
            }

            // arr[0] and arr[1] become the success bundle together with the player id and the
            // third-party login type.
            return PUtils.getSuccessBundle(arr[0], arr[1], id, PConstants.P_LOGIN_TYPE_THIRD);
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);

            // Unlike the Facebook flow, success is reported without checking that an SDK listener
            // is registered.
            if (bundle!=null) {
                UserCallback.callBackSdkSuccess(bundle);

            }else {
                UserCallback.callBackSdkError(PConstants.P_CODE_TIP, ResLibs.getIns().getResString("p_server_error"));
            }
            closeActivity();
        }
    }

    /**
     * Finishes the activity once. Clearing mActivity makes further calls no-ops.
     */
    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finishSelf();
            mActivity = null;
        }
    }

}
