/*
 * Runs a Facebook login for a host ThirdLoginParentActivity and binds the result to the backend
 * account. init stores the client credentials and the activity and registers a LoginManager
 * callback. For "login" it then starts the login; for "logout" it only closes the activity. A
 * login reuses a cached unexpired token and profile, or opens Facebook's login, whose result comes
 * back through onActivityResult into the registered callback. That callback fetches the Graph
 * profile and then calls bindFb. BindTask performs the backend association off the main thread,
 * reports to UserCallback and closes the activity.
 */
package com.p.account.fb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.android.sdk.log.Logger;
import com.android.sdk.plugin.UserCallback;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.ResLibs;
import com.android.sdk.view.user.thirdLogin.ThirdLoginParentActivity;
import com.android.sdk.view.user.thirdLogin.ThirdLoginTool;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

class FbPlugin{
    /**
     * Set by init and cleared by closeActivity. A null value means the flow has finished, so later
     * callbacks cannot finish the activity a second time.
     */
    private ThirdLoginParentActivity activity;
    private String clientId = "";
    private String clientSecret = "";
    /**
     * Created in registerFBCallback. It only delivers login results if onActivityResult forwards
     * them to it.
     */
    private CallbackManager callbackManager;

    public FbPlugin() {}

    /**
     * The callback is registered before login starts so the result is caught. An unrecognised
     * actionType only logs, and the activity stays open.
     */
    void init(ThirdLoginParentActivity activity ,String actionType, String clientId , String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.activity = activity;
        registerFBCallback();
        if ("login".equalsIgnoreCase(actionType)){
            login();
        }else if ("logout".equalsIgnoreCase(actionType)){
            logout();
        }else{
            Logger.d("FbPlugin：不能识别动作指示,"+actionType);
        }
    }

    private void registerFBCallback(){
        // A new CallbackManager is made on every init and registered with the LoginManager
        // singleton.
        callbackManager = CallbackManager.Factory.create();

        /**
         * 注册 Facebook sdk的 登录处理 回调，来获取登录结果
         */
        LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // A success without a token goes through the same path as an error: it reports the
                // login-failure code and closes the activity.
                if (token == null) {
                    onError(null);
                    return;
                }
                requestProfile(token);
            }

            @Override
            public void onCancel() {
                // A cancelled login reports the dedicated cancel code rather than the
                // login-failure code.
                UserCallback.callBackSdkError(PConstants.P_CODE_CANCEL, PConstants.P_MSG_CANCEL);
                closeActivity();
            }

            @Override
            public void onError(FacebookException error) {
                if (error != null) {
                    error.printStackTrace();
                }
                UserCallback.callBackSdkError(PConstants.P_CODE_LOGIN_FAIL, PConstants.P_MSG_LOGIN_FAIL);
                closeActivity();
            }
        });
    }

    private void requestProfile(final AccessToken token){
        Utility.getGraphMeRequestWithCacheAsync(
                token.getToken(),
                new Utility.GraphMeRequestWithCacheCallback(){

                    @Override
                    public void onSuccess(JSONObject userInfo) {
                        String id = userInfo.optString("id");
                        if (id == null){
                            //如果id不存在，就不读后面的属性，直接退出
                            return;
                        }
                        String linkUriString = userInfo.optString("link");
                        Uri linkUri=null;
                        if (linkUriString!=null){
                            linkUri = Uri.parse(linkUriString);
                        }

                        // The profile is built from the Graph fields and stored as the current
                        // profile, which login checks on a later call to decide whether it can
                        // skip Facebook's dialog.
                        Profile profile = new Profile(
                                id,
                                userInfo.optString("first_name"),
                                userInfo.optString("middle_name"),
                                userInfo.optString("last_name"),
                                userInfo.optString("name"),
                                linkUri
                        );
                        Profile.setCurrentProfile(profile);
                        bindFbInfo(token, profile.getName());
                    }

                    @Override
                    public void onFailure(FacebookException error) {
                        // If the Graph request fails, binding still goes ahead, with the Facebook
                        // user id used as the display name.
                        bindFbInfo(token, token.getUserId());
                    }

                    private void bindFbInfo(AccessToken token, String name){
                        bindFb(token.getToken(), token.getUserId(), name);
                    }
                }
        );
    }

    private void logout() {
         closeActivity();
    }

    private void login() {
        try {
            AccessToken token = AccessToken.getCurrentAccessToken();

            // Facebook's login opens, asking only for public_profile, when there is no token, the
            // token has expired or no profile is cached. Otherwise the cached token and profile
            // name are bound directly.
            if (token == null || token.isExpired() || Profile.getCurrentProfile() == null) {
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
            }else{
                bindFb(token.getToken(), token.getUserId(), Profile.getCurrentProfile().getName());
            }
        } catch (Exception e) {
            // Any exception while starting the login is reported as a login failure and ends the
            // flow.
            e.printStackTrace();
            UserCallback.callBackSdkError(PConstants.P_CODE_LOGIN_FAIL, PConstants.P_MSG_LOGIN_FAIL);
            closeActivity();
        }
    }

    /**
     * 调用后台接口，完成绑定操作
     *
     * @param token
     * @param facebookId
     */
    @SuppressLint("NewApi")
    private void bindFb(final String token, final String facebookId, final String name) {
        // A null activity means the flow has already closed or init never ran, so the bind is
        // reported as failed instead of started.
        if (activity == null) {
            UserCallback.callBackSdkError(PConstants.P_CODE_LOGIN_FAIL, PConstants.P_MSG_LOGIN_FAIL);
            closeActivity();
            return;
        }
        // executeOnExecutor runs the task on the thread pool instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT >= 11) {

            // The background call receives the application context, not the activity itself.
            new BindTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.getApplicationContext(), token, facebookId, name);
        } else {
            new BindTask().execute(activity.getApplicationContext(), token, facebookId, name);
        }
    }


    /**
     * 绑定功能 异步任务
     */
    class BindTask extends AsyncTask<Object, Void, Bundle> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity != null) {
                activity.showProgressDialog();
            }
        }
        @Override
        protected Bundle doInBackground(Object... params) {
            if (params == null){
                return null;
            }

            // The parameter order must match bindFb's call: context, token, Facebook id, name.
            Context context = (Context) params[0];
            String token = (String) params[1];
            String openId =(String) params[2];
            String name = (String) params[3];
            String [] arr = ThirdLoginTool.associateThirdLogin(context,
                    token, openId,
                    "Facebook", clientId, clientSecret
                    , name, "");
            // At least two entries are needed. arr[0] and arr[1] become the success bundle
            // together with the Facebook id as the open id.
            if (arr==null || arr.length <2){
                return null;
            }
            return PUtils.getSuccessBundle(arr[0], arr[1],  openId, PConstants.P_LOGIN_TYPE_THIRD);
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            // LoginManager.logOut clears the current access token and profile after every bind,
            // whether it succeeded or failed, so the next login finds no token and opens
            // Facebook's login again.
            LoginManager.getInstance().logOut();
            // Success needs both a result bundle and a registered SDK listener. Otherwise a
            // generic server-error tip is reported.
            if (result!=null && UserCallback.getSdkListener() !=null) {
                UserCallback.callBackSdkSuccess(result);
            } else {
                errorCallBack();
            }
            closeActivity();

        }
    }


    /**
     * Finishes the activity once. Clearing the field turns repeated calls from the different
     * failure paths into no-ops.
     */
    private void closeActivity(){
        if (activity != null){
            activity.finishSelf();
            activity = null;
        }
    }

    /**
     * The host activity must forward its results here, or the registered FacebookCallback never
     * fires. Results that arrive before init are ignored.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (callbackManager!=null){
          Logger.d("FB.onActivityResult");
          callbackManager.onActivityResult(requestCode, resultCode, data);
      }
    }

    /**
     * Uses the tip code with the localized "p_server_error" resource text rather than the
     * login-failure code.
     */
    private void errorCallBack() {
        UserCallback.callBackSdkError(PConstants.P_CODE_TIP, ResLibs.getIns().getResString("p_server_error"));
    }

}
