/*
 * Forwards the game's analytics hooks to the Adjust SDK, reading each event's Adjust token from
 * the adjust.properties file. initDataSDK must run first: it loads those properties, builds the
 * AdjustConfig with logging listeners and starts Adjust. Until then properties is null, so every
 * tracking method logs or silently returns. Purchase and tutorial hooks look up fixed keys and
 * send bare events, and only a completed purchase also carries revenue and an order id. The login,
 * role, level and page-load hooks go through trackEvent, which uses the hook's name (or the
 * roleUp/cityUp key) as the property key and attaches map entries as string callback parameters.
 */
package com.sdk.data.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.data.sdk.control.DataPlugins;
import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.util.Logger;
import com.data.sdk.util.UtilTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AdjustPlugin extends DataPlugins {
    /**
     * Loaded in initDataSDK; maps property keys (the key fields below, or hook names such as
     * login) to Adjust event tokens. Null until initDataSDK runs.
     */
    private Properties properties;

    /**
     * Property keys, not event names: each is looked up in properties to get the Adjust token for
     * that event. roleUp is not final, so levelUp can be pointed at a different key.
     */
    public final String purchaseSucc = "purchase";
    public final String purchasePre = "DoingBuy";
    public final String purchaseFail = "purchaseFail";
    public String roleUp = "roleUp";
    public final String cityUp = "cityUp";
    public final String completeNew = "completeNew";

    @Override
    public void initDataSDK(Context context, String appId) {
        // appId is not used; the app token comes from the data.plugin.adjust.token entry of this
        // file.
        properties = UtilTools.getProperties(context, "adjust.properties");
        Object token = properties.get("data.plugin.adjust.token");
        // A missing token entry becomes an empty string rather than null before it reaches
        // AdjustConfig.
        String appToken = token == null ? "" : token.toString();
        // Falls back to the production environment when adjust.dev.mode is absent; any other value
        // is passed through as written.
        String environment = properties.getProperty("adjust.dev.mode", AdjustConfig.ENVIRONMENT_PRODUCTION);

        AdjustConfig config = new AdjustConfig(context, appToken, environment);

        // Production logs only errors; any other environment string, compared case-insensitively,
        // gets verbose logging.
        if (environment.equalsIgnoreCase(AdjustConfig.ENVIRONMENT_PRODUCTION)) {
            config.setLogLevel(LogLevel.ERROR);
        } else {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setSendInBackground(true);
        // Listeners are set on the config before Adjust.onCreate receives it, so they are in place
        // when Adjust starts.
        initListener(config);
        Adjust.onCreate(config);
    }


    /**
     * Static, so it can be called without a plugin instance; passes a push-notification token
     * straight to Adjust.
     */
    public static void setAdjustPushToken(String token, Context context) {
        Adjust.setPushToken(token, context);
    }


    /**
     * Each callback only writes Adjust's attribution, event, session or deferred deep link result
     * to the debug log; none of them changes state in this class.
     */
    private void initListener(AdjustConfig config) {
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Logger.d("Attribution callback called!");
                Logger.d("Attribution: " + attribution.toString());
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Logger.d("Event success callback called!");
                Logger.d("Event success data: " + eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Logger.d("Event failure callback called!");
                Logger.d("Event failure data: " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Logger.d("Session success callback called!");
                Logger.d("Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Logger.d("Session failure callback called!");
                Logger.d("Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Logger.d("Deferred deep link callback called!");
                Logger.d("Deep link URL: " + deeplink);
                // Returning true lets Adjust go ahead and open the deferred deep link itself.
                return true;
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        // Adjust measures sessions from onResume/onPause being paired with each activity's
        // lifecycle.
        Adjust.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void buy(String productName, double price, String currencyCode, String transactionId) {
        // Silently skipped, with no log, when initDataSDK has not yet loaded properties.
        if (properties != null) {
            // An absent purchase key defaults to empty, and the event is then dropped with a debug
            // log.
            String token = properties.getProperty(purchaseSucc, "");
            if (TextUtils.isEmpty(token)) {
                Logger.d("buy token is empty");
                return;
            }
            AdjustEvent event = new AdjustEvent(token);
            // Revenue uses the caller's currency code and transactionId becomes the order id;
            // productName is not sent.
            event.setRevenue(price, currencyCode);
            event.setOrderId(transactionId);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void preBuy(String productName, double price, String currencyCode) {
        if (properties != null) {
            // preBuy and buyFail send bare events with no revenue or product data; only their
            // token keys differ.
            String token = properties.getProperty(purchasePre, "");
            if (TextUtils.isEmpty(token)) {
                Logger.d("preBuy token is empty");
                return;
            }
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }

    @Override
    public void buyFail(String productName, double price, String currencyCode) {
        if (properties != null) {
            String token = properties.getProperty(purchaseFail, "");
            if (TextUtils.isEmpty(token)) {
                Logger.d("buyFail token is empty");
                return;
            }
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }

    @Override
    public void completePageLoad() {

        if (properties == null) {
            Logger.e("properties is null");
            return;
        }
        // Looks up the token stored under the key completePageLoad and sends it with no callback
        // parameters.
        trackEvent("completePageLoad", null);
    }

    @Override
    public void login(String userID, String serverId) {
         sendEvent("login",userID,serverId);
    }

    @Override
    public void perGameEnter(String userID, String serverId) {
        sendEvent("perGameEnter",userID,serverId);
    }

    @Override
    public void selectRole(String userID, String serverId) {
        sendEvent("selectRole",userID,serverId);
    }
    /**
     * Shared by login, perGameEnter and selectRole, with the hook name as the property key. For
     * example, login("u1", "s9") sends the token stored under login with callback parameters
     * userId=u1 and gameServer=s9.
     */
    private void sendEvent(String name,String userID, String serverId){
        if (properties == null) {
            Logger.e("properties is null");
            return;
        }
        HashMap<String,Object> m = new HashMap<>();
        m.put("userId",userID);
        m.put("gameServer",serverId);
        trackEvent(name,m);
    }

    @Override
    public void startPlayGame(GamePlayerInfo info) {
        if (properties == null) {
            Logger.e("properties is null");
            return;
        }
        // A null info still sends the event, only without parameters, because trackEvent skips a
        // null map.
        HashMap<String,Object> m = null;
        if(info!=null){
            m = new HashMap<>();
            m.put("userId",info.getPlayerId());
            m.put("roleId",info.getRoleId());
            m.put("serverId",info.getServerId());
            // level is stored as whatever getLevel returns; trackEvent turns it into text with
            // String.valueOf.
            m.put("level",info.getLevel());
        }
        trackEvent("startPlayGame",m);
    }

    @Override
    public void completeNewUserGuid(String userId, String roleId, String name) {
        if (properties != null) {
            // Uses the fixed completeNew key; userId, roleId and name are not sent.
            String token = properties.getProperty(completeNew, "");
            if (TextUtils.isEmpty(token)) {
                Logger.d("adjust.completeNewUserGuid token is empty");
                return;
            }
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }

    /**
     * Sends nothing to Adjust; only the userID/serverId overload tracks a login.
     */
    @Override
    public void login(GamePlayerInfo info) {
    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onCreate(Activity activity) {
    }


    @Override
    public void onExit() {

    }

    @Override
    public void trackEvent(String key, HashMap<String, Object> event) {
        // levelUp, cityUp and the sendEvent hooks also stop here if they are called before
        // initDataSDK.
        if (properties == null) {
            Logger.e("properties is null");
            return;
        }
        // No default here: a missing key returns null, which TextUtils.isEmpty treats the same as
        // an empty value.
        String token = properties.getProperty(key);
        if (TextUtils.isEmpty(token)) {
            Logger.d(key + " token is empty");
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        // Every value is sent as a string. A null value becomes the text null through
        // String.valueOf, so a missing roleId arrives as roleId=null.
        if(event!=null&&!event.isEmpty()){
            for (Map.Entry<String, Object> entry: event.entrySet()){
                adjustEvent.addCallbackParameter(entry.getKey(),String.valueOf(entry.getValue()));
            }
        }
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void levelUp(String userId, String roleId, int startLevel, int endLevel, int gutType) {
        // Runs the base implementation first, then tracks under the key held in roleUp with
        // endLevel as text; startLevel and gutType are not sent.
        super.levelUp(userId, roleId, startLevel, endLevel, gutType);
        HashMap<String,Object> m = new HashMap<>();
        m.put("userId",userId);
        m.put("roleId",roleId);
        m.put("endLevel",String.valueOf(endLevel));
        trackEvent(roleUp,m);
    }

    @Override
    public void cityUp(String userId, String roleId, int startLevel, int endLevel, int gutType) {
        // Same as levelUp, but keyed by cityUp.
        super.cityUp(userId, roleId, startLevel, endLevel, gutType);
        HashMap<String,Object> m = new HashMap<>();
        m.put("userId",userId);
        m.put("roleId",roleId);
        m.put("endLevel",String.valueOf(endLevel));
        trackEvent(cityUp,m);
    }
}
