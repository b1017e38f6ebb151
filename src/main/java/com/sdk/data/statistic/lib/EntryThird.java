/*
 * Forwards the host's DataPlugins callbacks to the AppLib singleton, turning amounts into decimal
 * strings and object maps into string maps. initDataSDK must run first. It reads appId, cpId and
 * com.data.key through UtilTools.getMetas, initializes AppLib, then calls Tools.initAppSource. The
 * account-binding and guide-completion callbacks become trackEvent calls with small fixed-key
 * maps.
 */
package com.sdk.data.statistic.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.data.sdk.control.DataPlugins;
import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.util.UtilTools;
import com.sdk.data.statistic.util.Tools;
import com.sdk.data.statistic.util.constant.SdkConstant;
import com.sdk.data.statistic.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class EntryThird extends DataPlugins {

    @Override
    public void initDataSDK(Context context, String channelId) {
        Logger.d("MN.initDataSDK");
        try {
            // If getMetas returns null, String.valueOf yields the text "null". That text is
            // non-empty, so AppLib's empty check passes.
            String appId = String.valueOf(UtilTools.getMetas(context.getApplicationContext(), "appId"));
            String cpId = String.valueOf(UtilTools.getMetas(context.getApplicationContext(), "cpId"));
            String key = String.valueOf(UtilTools.getMetas(context.getApplicationContext(), "com.data.key"));
            AppLib.getInstance().init(context,key,appId,cpId,channelId);
            // Runs after AppLib.init, so source info is available only to reports built later.
            Tools.initAppSource(context);
        } catch (Exception e) {
            // Any exception here is only logged. If it comes from the metadata reads, AppLib.init
            // is never called.
            e.printStackTrace();
            Logger.d("statistic init error\n");
        }

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        AppLib.getInstance().onStartActivity(activity);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
        AppLib.getInstance().onStopActivity(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        AppLib.getInstance().onReStartActivity(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        AppLib.getInstance().onDestroyActivity();
    }


    @Override
    public void buy(String purchase, double amount, String currency, String cpOrderId) {
        // The amount becomes decimal text, so 4.99 becomes "4.99" and 5 becomes "5.0". purchase
        // fills the goods name and cpOrderId the transaction id.
        AppLib.getInstance().buy(String.valueOf(amount),currency,purchase,cpOrderId);
    }
    /**
     * Not an override. The extra map goes to AppLib's JSON-carrying buy.
     */
    public void buy(String purchase, double amount, String currency, String cpOrderId,HashMap<String,String> map) {
        AppLib.getInstance().buy(String.valueOf(amount),currency,purchase,cpOrderId,map);
    }

    @Override
    public void preBuy(String purchase, double amount, String currency) {
        // The currency fills the pay slot, which AppLib does not send, and the transaction id is
        // empty.
        AppLib.getInstance().preBuy(String.valueOf(amount),currency,purchase,"");
    }

    @Override
    public void buyFail(String purchase, double amount, String currency) {
        // The currency fills the pay slot and is not sent, and the transaction id is always
        // empty.
        AppLib.getInstance().buyFail(String.valueOf(amount),currency,purchase,"");
    }

    @Override
    public void completePageLoad() {
        // A null map makes AppLib send "{}".
        AppLib.getInstance().trackEvent(SdkConstant.SDK_EVENT_LOAD_FIRST,null);
    }

    @Override
    public void login(GamePlayerInfo gamePlayerInfo) {

        // Skips login without a report when the player is null or either id is empty. The String
        // overload below has no such check.
        if(gamePlayerInfo!=null)
        {
            String pid=gamePlayerInfo.getPlayerId();
            String serverId=gamePlayerInfo.getServerId();
            if(!TextUtils.isEmpty(pid)&&!TextUtils.isEmpty(serverId))
            {
                login(pid,serverId);
            }
        }
    }

    @Override
    public void login(String pid, String serverId) {

        AppLib.getInstance().login(pid,serverId);
    }

    @Override
    public void perGameEnter(String pid, String serverId) {
        AppLib.getInstance().perGameEnter(pid,serverId);
    }

    @Override
    public void selectRole(String pid, String serverId) {
        AppLib.getInstance().selectRole(pid,serverId);
    }

    @Override
    public void startPlayGame(GamePlayerInfo gamePlayerInfo) {
        AppLib.getInstance().startPlayGame(gamePlayerInfo);
    }

    @Override
    public void onLoginOut() {
        AppLib.getInstance().loginOut();
    }

    @Override
    public void onExit() {
        AppLib.getInstance().exit();
    }

    @Override
    public void levelUp(String pid, String roleId, int startLevel, int targetLevel, int maxLevel) {
        AppLib.getInstance().levelUp(pid,roleId,startLevel,targetLevel,maxLevel);
    }

    @Override
    public void cityUp(String pid, String roleId, int startLevel, int targetLevel, int maxLevel) {
        AppLib.getInstance().cityUp(pid,roleId,startLevel,targetLevel,maxLevel);
    }

    @Override
    public void trackEvent(String eventId, HashMap<String, Object> map) {
        HashMap<String,String> stringParams= new HashMap<String,String >();
        // map must be non-null. Each value is turned into text, so Integer 3 becomes "3" and null
        // becomes "null".
        for(Map.Entry<String,Object> entry:map.entrySet()){
            stringParams.put(entry.getKey(),String.valueOf(entry.getValue()));
        }
        AppLib.getInstance().trackEvent(eventId,stringParams);
    }

    @Override
    public void setLogEnable(boolean logIsOn) {
        // Sets logging in both the parent plugin and AppLib's Logger.
        super.setLogEnable(logIsOn);
        AppLib.getInstance().setLogEnable(logIsOn);
    }

    @Override
    public void bindFbAccount(String userId, String nickName) {
        // Goes through this class's trackEvent, so the values are converted to strings before
        // reaching AppLib.
        HashMap<String,Object > map=new HashMap<>(2);
        map.put("T",userId);
        map.put("G",nickName);
        trackEvent(SdkConstant.SDK_EVENT_FB_BIND,map);
    }

    @Override
    public void bindGameCenterAccount(String userId, String nickName) {
        HashMap<String,Object > map=new HashMap<>(2);
        map.put("T",userId);
        map.put("G",nickName);
        trackEvent(SdkConstant.SDK_EVENT_GAME_CENTER_BIND,map);
    }

    @Override
    public void bindMuperAccount(String userId, String nickName) {
        HashMap<String,Object > map=new HashMap<>(2);
        map.put("T",userId);
        map.put("G",nickName);
        trackEvent(SdkConstant.SDK_EVENT_MUPER_BIND,map);
    }

    @Override
    public void completeNewUserGuid(String uid, String roleId, String serverId) {
        // uid, roleId and serverId are sent only as map entries; the stored server id is not
        // changed.
        HashMap<String,Object > map=new HashMap<>(3);
        map.put("u_id",uid);
        map.put("r_id",roleId);
        map.put("s_id",serverId);
        trackEvent(SdkConstant.SDK_EVENT_COMPLETE_GUIDE,map);
    }
}
