/*
 * Entry point the game calls for data statistics: a lazily created singleton that keeps no
 * statistics itself. Most public methods write their own name with Logger.d and then hand their
 * arguments to the PluginFactory singleton, which does the work. The only state is the instance
 * and the channel id stored by init, which also passes the context and id to the factory's
 * initPlugin. A few methods adapt arguments on the way, such as supplying an empty goods name or a
 * null parameter map, and selectServer reaches the factory under the name perGameEnter.
 */
package com.data.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.data.sdk.control.PluginFactory;
import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.util.Logger;

import java.util.HashMap;

/**
 * @ClassName: SdkData
 * @Description:数据统计供外层调用的接口
 */
public class SdkData {
    private String channelId = "";
    /**
     * Created on the first getInstance call; no method shown here resets it.
     */
    private static SdkData instance;

    /**
     * 获取数据统计实例
     */
    public static SdkData getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SdkData.class) {
                if (instance == null) {
                    instance = new SdkData();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据统计SDK
     *
     * @param context
     * @param channelId
     */
    public void init(Context context, String channelId) {
        Logger.d("SdkData.init");
        if (context == null) {
            Logger.d("init error, activity is null");
        }
        // Overwrites the empty default, so a null channelId argument leaves the field null.
        this.channelId = channelId;
        PluginFactory.getInstance().initPlugin(context, channelId);
    }

    /**
     * 统计事件
     *
     * @param adEvent
     */
    public void trackEvent(String adEvent) {
        Logger.d("SdkData.trackEvent");
        // Sends a null parameter map, so whatever the factory forwards to must accept null.
        PluginFactory.getInstance().trackEvent(adEvent, null);
    }

    /**
     * 统计事件
     *
     * @param adEvent
     * @param paramMap
     */
    public void trackEvent(String adEvent, HashMap<String, Object> paramMap) {
        Logger.d("SdkData.trackEvent");
        if (TextUtils.isEmpty(adEvent) || paramMap == null) {
            Logger.e("adEvent or paramMap is null");
        }
        PluginFactory.getInstance().trackEvent(adEvent, paramMap);
    }

    public void onDataCreate(Activity activity) {
        Logger.d("SdkData.onDataCreate");
        // Each onData method goes to the factory callback of the same name without the Data
        // prefix; onDataReStart, for example, goes to onRestart.
        PluginFactory.getInstance().onCreate(activity);
    }

    public void onDataStart(Activity activity) {
        Logger.d("SdkData.onDataStart");
        PluginFactory.getInstance().onStart(activity);

    }

    public void onDataStop(Activity activity) {
        Logger.d("SdkData.onDataStop");
        PluginFactory.getInstance().onStop(activity);
    }

    public void onDataDestroy(Activity activity) {
        Logger.d("SdkData.onDataDestroy");
        PluginFactory.getInstance().onDestroy(activity);
    }

    public void onDataResume(Activity activity) {
        Logger.d("SdkData.onDataResume");
        PluginFactory.getInstance().onResume(activity);
    }

    public void onDataPause(Activity activity) {
        Logger.d("SdkData.onDataPause");
        PluginFactory.getInstance().onPause(activity);
    }

    public void onDataReStart(Activity activity) {
        Logger.d("SdkData.onDataReStart");
        PluginFactory.getInstance().onRestart(activity);

    }

    // 充值接口
    public void preBuy(String productId, double amount, String currency) {
        Logger.d("SdkData.preBuy");
        PluginFactory.getInstance().preBuy(productId, amount, currency);
    }

    public void buy(String productId, double amount, String currency) {
        Logger.d("SdkData.buy");
        // Passes an empty string, not null, as the goods name, so both buy overloads reach the
        // same four-argument factory method.
        PluginFactory.getInstance().buy(productId, amount, currency, "");
    }

    public void buy(String productId, double amount, String currency, String gName) {
        Logger.d("SdkData.buy");
        PluginFactory.getInstance().buy(productId, amount, currency, gName);
    }

    public void buyFail(String productId, double amount, String currency) {
        Logger.d("SdkData.buyFail");
        PluginFactory.getInstance().buyFail(productId, amount, currency);
    }

    /**
     * 加载页面结束时调用
     */
    public void completePageLoad() {
        Logger.d("SdkData.completePageLoad");
        PluginFactory.getInstance().completePageLoad();
    }

    /**
     * 角色升级时调用
     */
    public void levelUp(String roleId, String gameName, int level, int zoneId, int vipLevel) {
        Logger.d("SdkData.levelUp");
        PluginFactory.getInstance().levelUp(roleId, gameName, level, zoneId, vipLevel);
    }

    /**
     * 城市等级更新消息
     */
    public void cityLevel(String roleId, String gameName, int level, int zoneId, int vipLevel) {
        Logger.d("SdkData.cityLevel");
        // Takes the same arguments as levelUp but reaches the factory's separate cityLevel.
        PluginFactory.getInstance().cityLevel(roleId, gameName, level, zoneId,
                vipLevel);
    }

    private void login(GamePlayerInfo userInfo) {
        Logger.d("SdkData.login");
        PluginFactory.getInstance().login(userInfo);
    }

    public void login(String serverId, String serverName) {
        Logger.d("SdkData.login");
        // Both strings go on in order to the factory's two-string login; the demo plugin names
        // that pair userId and agentUserId.
        PluginFactory.getInstance().login(serverId, serverName);
    }

    /**
     * 已废弃，请使用 selectServer
     */
    @Deprecated
    public void perGameEnter(String serverId, String serverName) {
        Logger.d("SdkData.perGameEnter");
        // Delegates to selectServer rather than to the factory directly, so one call writes both
        // the SdkData.perGameEnter and the SdkData.selectServer debug lines.
        selectServer(serverId, serverName);
    }

    /**
     * 选择游戏服务器时调用
     *
     * @param serverId   服务器id
     * @param serverName 服务器名
     */
    public void selectServer(String serverId, String serverName) {
        Logger.d("SdkData.selectServer");
        // The factory still names this step perGameEnter.
        PluginFactory.getInstance().perGameEnter(serverId, serverName);
    }

    /**
     * 选择游戏角色时调用
     *
     * @param roleId   角色id
     * @param roleName 角色名
     */
    public void selectRole(String roleId, String roleName) {
        Logger.d("SdkData.selectRole");
        PluginFactory.getInstance().selectRole(roleId, roleName);
    }

    public void startPlayGame(GamePlayerInfo userInfo) {
        Logger.d("SdkData.startPlayGame");
        PluginFactory.getInstance().startPlayGame(userInfo);
    }

    public void onLoginOut() {
        Logger.d("SdkData.onLoginOut");
        PluginFactory.getInstance().onLoginOut();
    }

    public void onExit() {
        Logger.d("SdkData.onExit");
        PluginFactory.getInstance().onExit();
    }

    public void setLogEnable(boolean logEnable) {
        // Unlike the other forwarders, this writes no debug line first.
        PluginFactory.getInstance().setLogEnable(logEnable);
    }

    /**
     * 绑定fb帐号
     *
     * @param userId   fb帐号
     * @param nickName 用户昵称
     */
    public void bindFbAccount(String userId, String nickName) {
        Logger.d("SdkData.bindFbAccount");
        // The three bind methods differ only in the factory method they reach; each passes the
        // user id and nickname unchanged.
        PluginFactory.getInstance().bindFbAccount(userId, nickName);
    }

    /**
     * 绑定游戏中心帐号
     *
     * @param userId   游戏中心帐号
     * @param nickName 用户昵称
     */
    public void bindGameCenterAccount(String userId, String nickName) {
        Logger.d("SdkData.bindGameCenterAccount");
        PluginFactory.getInstance().bindGameCenterAccount(userId, nickName);
    }

    /**
     * 绑定Muper帐号
     *
     * @param userId   Muper帐号
     * @param nickName 用户昵称
     */
    public void bindMuperAccount(String userId, String nickName) {
        Logger.d("SdkData.bindMuperAccount");
        PluginFactory.getInstance().bindMuperAccount(userId, nickName);
    }

    /**
     * 新手引导完成
     */
    public void completeNewUserGuid(String roleId, String roleName, String step) {
        Logger.d("SdkData.completeNewUserGuid");
        // Arguments keep their order; the demo plugin names them guideId, guideName and guideStep.
        PluginFactory.getInstance().completeNewUserGuid(roleId, roleName, step);

    }

    public void onPurchase(String itemId, int num, String itemType) {
        Logger.d("SdkData.onPurchase");
        // Values go on in order; the demo plugin names the three parameters productId, amount and
        // currency.
        PluginFactory.getInstance().onPurchase(itemId, num, itemType);
    }

    public void onUse(String item, int num) {
        Logger.d("SdkData.onUse");
        PluginFactory.getInstance().onUse(item, num);
    }

    public void onReward(int coin, String id) {
        Logger.d("SdkData.onReward");
        // The coin count and id reach the factory's onReward unchanged.
        PluginFactory.getInstance().onReward(coin, id);
    }

    /**
     * 事件开始记时
     */
    public void levelBegin(String levelId, String levelType) {
        Logger.d("SdkData.levelBegin");
        // Nothing here records when a level begins; the arguments go straight to the factory.
        PluginFactory.getInstance().levelBegin(levelId, levelType);
    }

    /**
     * 事件结束记时
     */
    public void levelComplete(String levelId, String levelType, long spendTime, boolean providing, boolean singleTop, String extra) {
        Logger.d("SdkData.levelComplete");
        // spendTime comes from the caller; nothing here measures time since levelBegin.
        PluginFactory.getInstance().levelComplete(levelId, levelType, spendTime, providing, singleTop, extra);
    }


}
