/*
 * Mirrors the game's analytics hooks to Firebase Analytics, logging each as an event named GA_
 * plus a fixed code or, for trackEvent, the caller's key. initInstance fetches the
 * FirebaseAnalytics instance lazily from initDataSDK, onCreate or onResume, and it is then reused.
 * Every send goes through sendEvent, which drops the event while that instance is still null. The
 * login hooks also set the Firebase user id and user properties, and log Firebase's standard login
 * event alongside the prefixed one.
 */
package com.sdk.data.ganalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.data.sdk.control.DataPlugins;
import com.data.sdk.mode.GamePlayerInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class GAnalyticsPlugins extends DataPlugins {

    /**
     * Set once by initInstance and then kept; null until initDataSDK, onCreate or onResume has
     * run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Parameter and user-property names shared by the bundles and user properties below.
     */
    private String USER_ID = "userId";
    private String LEVEL = "level";
    private String SERVER_ID = "serverId";

    /**
     * Prefixed to every event name in sendEvent, so code 3 is logged as GA_3.
     */
    private String EVENT_PRE="GA_";

    private String PRODUCT_NAME="productName";
    private String TRANS_ID="transId";
    private String AMOUNT="amount";
    private String CURRENCY="currency";
    private String ROLE_ID="roleId";

    @Override
    public void initDataSDK(Context context, String appId) {
        initInstance(context);
    }

    @Override
    public void onResume(Activity activity) {
        // Repeats the lazy init so events still work if initDataSDK was not called first; once the
        // instance exists, this does nothing.
        initInstance(activity.getApplicationContext());

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        initInstance(activity.getApplicationContext());
    }

    @Override
    public void buy(String productName, double price, String currencyCode, String transactionId) {
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_NAME,productName);
        // The amount is stored as a double, while product name, currency and transaction id are
        // strings.
        bundle.putDouble(AMOUNT,price);
        bundle.putString(CURRENCY,currencyCode);
        bundle.putString(TRANS_ID,transactionId);
        sendEvent("3",bundle);
    }

    @Override
    public void preBuy(String productName, double price, String currencyCode) {
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_NAME,productName);
        bundle.putDouble(AMOUNT,price);
        bundle.putString(CURRENCY,currencyCode);
        sendEvent("304",bundle);
    }

    @Override
    public void buyFail(String productName, double price, String currencyCode) {
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_NAME,productName);
        bundle.putDouble(AMOUNT,price);
        bundle.putString(CURRENCY,currencyCode);
        sendEvent("306",bundle);
    }

    @Override
    public void completePageLoad() {
       sendEvent("308",null);
    }
    @Override
    public void login(GamePlayerInfo info) {
        // Nothing happens before Firebase is ready: neither the user id and properties nor any
        // event.
        if(mFirebaseAnalytics!=null) {
            mFirebaseAnalytics.setUserId(info.getPlayerId());
            mFirebaseAnalytics.setUserProperty(USER_ID, info.getPlayerId());
            // Level is converted to text because Firebase user properties take strings.
            mFirebaseAnalytics.setUserProperty(LEVEL, String.valueOf(info.getLevel()));
            mFirebaseAnalytics.setUserProperty(SERVER_ID, info.getServerId());
            Bundle bundle = new Bundle();
            bundle.putString(USER_ID, info.getPlayerId());
            bundle.putString(SERVER_ID, info.getServerId());
            // The same bundle is logged twice: once as Firebase's standard login event and once as
            // GA_2 through sendEvent.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
            sendEvent("2", bundle);
        }
    }

    @Override
    public void login(String userID, String serverId) {
        if(mFirebaseAnalytics!=null) {
            mFirebaseAnalytics.setUserId(userID);
            mFirebaseAnalytics.setUserProperty(USER_ID, userID);
            mFirebaseAnalytics.setUserProperty(SERVER_ID, serverId);
            Bundle bundle = new Bundle();
            bundle.putString(USER_ID, userID);
            bundle.putString(SERVER_ID, serverId);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
            sendEvent("2", bundle);
        }
    }

    @Override
    public void perGameEnter(String userID, String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userID);
        bundle.putString(SERVER_ID, serverId);
        sendEvent("301",bundle);
    }

    @Override
    public void selectRole(String userID, String serverId) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userID);
        bundle.putString(SERVER_ID, serverId);
        sendEvent("302",bundle);
    }



    @Override
    public void startPlayGame(GamePlayerInfo info) {
        Bundle bundle = new Bundle();
        // info is read without a null check, unlike the login overload, which at least checks the
        // Firebase instance.
        bundle.putString(USER_ID, info.getPlayerId());
        bundle.putString(SERVER_ID, info.getServerId());
        sendEvent("303",bundle);
    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onExit() {
        sendEvent("14",null);
    }

    @Override
    public void completeNewUserGuid(String userId, String roleId, String name) {
        // Sends GA_317 with no parameters and, if Firebase is ready, the standard
        // tutorial_complete event; the arguments are not used.
        sendEvent("317",new Bundle());
        if(mFirebaseAnalytics!=null){
            mFirebaseAnalytics.logEvent("tutorial_complete",null);
        }
    }

    @Override
    public void cityUp(String userId, String roleId, int startLevel, int endLevel, int gutType) {
        super.cityUp(userId, roleId, startLevel, endLevel, gutType);
        // Attaches no level data, whereas levelUp sends endLevel under level.
        sendEvent("318",null);
    }

    @Override
    public void levelUp(String userId, String roleId, int startLevel, int endLevel, int gutType) {
        super.levelUp(userId, roleId, startLevel, endLevel, gutType);
        Bundle bundle = new Bundle();
        bundle.putString(LEVEL, String.valueOf(endLevel));
        sendEvent("16",bundle);
    }

    @Override
    public void trackEvent(String key, HashMap<String, Object> event) {
        // Runs the base implementation before converting the map. Every value becomes a string, so
        // an Integer 5 arrives as "5" and a null value as "null".
        super.trackEvent(key, event);
        Bundle bundle = null;
        try{
            if(event!=null){
                bundle = new Bundle();
                for (Map.Entry<String, Object> entry: event.entrySet()){
                    bundle.putString(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null map yields a null bundle, and the key is prefixed like any code, so
        // trackEvent("x", null) logs GA_x with no parameters.
        sendEvent(key,bundle);
    }

    private void initInstance(Context context) {
        // Only the first call creates the instance; contexts passed later are ignored.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    private void sendEvent(String event,Bundle bundle){
        if(mFirebaseAnalytics!=null) {
            // The prefix is added only here, so callers pass bare codes or keys.
            event = EVENT_PRE+event;
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }
}
