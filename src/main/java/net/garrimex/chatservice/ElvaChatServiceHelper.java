/*
 * Static entry points that start the GarriMexSupport customer-service SDK and open its
 * conversation, operation, FAQ and web screens, while keeping its user info in step with the game.
 * User values live in static fields; each setter stores one value, rebuilds userConfig through
 * UpdateUserConfig, and all of them except setServerId push the result with updateUserInfo. Every
 * FAQ screen is opened with the same config, which always shows the conversation entry and the
 * human-support button on the bot page. Many overloads accept arguments such as vipLevel, endpoint
 * or a HashMap without forwarding them, so overloads that differ only in those arguments behave
 * the same.
 */
package net.garrimex.chatservice;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.garrimex.config.ConversationConfig;
import net.garrimex.config.FaqConfig;
import net.garrimex.config.UserConfig;
import net.garrimex.config.enums.ShowConversationMoment;
import net.garrimex.init.GarriMexSupport;
import net.garrimex.ui.listener.OnGarriMexInitializedCallback;

/**
 * AIHelper辅助类
 */
public class ElvaChatServiceHelper {
    /**
     * Filled only by the three-argument init, and initappSecret receives that method's region
     * argument.
     */
    static String initappId="";
    static String initappSecret="";
    static String initdomain="";
    /**
     * Set by setHostActivity and held in a static field, so a reference to the Activity remains
     * until it is replaced.
     */
    static Activity initactivity;
    //用户配置项
    static String muserId;
    /**
     * These default to null, and UpdateUserConfig passes whatever is set at that moment, so a
     * field that was never set reaches the builder as null.
     */
    static String musername;
    static String mdeviceToken;
    static String mserverid;
    /**
     * Shared custom data: showNewFAQList adds keys to it, and UpdateUserConfig turns it into a
     * string each time it builds userConfig.
     */
    static JSONObject customDatajson = new JSONObject();
    /**
     * Null until the first UpdateUserConfig call; each call replaces it with a new instance
     * instead of editing the old one.
     */
    static UserConfig userConfig;


    /**
     * 更新用户配置
     */
    public static void UpdateUserConfig(){
        // Builds a snapshot in which customDatajson is turned into a string at this point, so
        // later changes to it only take effect after another call here. Nothing is sent from this
        // method; callers pass the result to GarriMexSupport.updateUserInfo themselves.
        userConfig = new UserConfig.Builder()
                .setUserId(muserId)
                .setUserName(musername)
                .setServerId(mserverid)
                .setPushToken(mdeviceToken)
                .setCustomData(customDatajson.toString())
                .build();
    }
    /**
     * 设置初始化activity
     * @param activity
     */
    public static void setHostActivity(Activity activity) {
        // Only stores the reference and starts nothing.
        initactivity = activity;
    }

    /**
     * 保存初始化参数
     * @param init_region
     * @param init_domain
     * @param init_appId
     */
    public static void init(final String init_region,final String init_domain,  final String init_appId) {
        // Only copies the arguments into static fields; unlike the four-argument init, it does not
        // call GarriMexSupport.
        initappSecret = init_region;
        initdomain = init_domain;
        initappId = init_appId;
        Log.d("devlog","ElvaChatServiceHelper::init1");
    }

    /**
     * 初始化
     * @param activity 宿主Activity，同时作为初始化回调
     * @param appId
     * @param domain 未使用，使用固定域名
     * @param region
     */
    public static void init(Activity activity,String appId, String domain, String region) {
        Log.d("devlog","ElvaChatServiceHelper::init ---9");
        // The language is always passed as "ar" together with the fixed host; setSDKLanguage
        // passes a different code later.
        GarriMexSupport.init(activity,appId,"mena.garrimex.net",region,"ar");
        // The activity is cast to OnGarriMexInitializedCallback, so passing an Activity that does
        // not implement it throws ClassCastException.
        GarriMexSupport.setOnGarriMexInitializedCallback((OnGarriMexInitializedCallback) activity);
        Log.d("devlog","ElvaChatServiceHelper::init ---10");
    }



    /**
     * 保留接口，无操作
     * @param appId
     */
    public static void setAppId(String appId) {

    }

    /**
     * 打开聊天页面
     */
    public static void showElvaChatServiceFrom2dx(String userId, String playerId, String appId, String channelId,
                                                  int vipLevel, String serverId) {

        // Every argument is ignored, so the conversation opens with the SDK's default config,
        // unlike showConversation below, which always shows the human-support button.
        GarriMexSupport.showConversation();
        Log.d("devlog","ElvaChatServiceHelper::showElvaChatServiceFrom2dx");
    }

    /**
     * 打开聊天页面
     */
    public static void showElvaChatServiceFrom2dx(String userId, String playerId, String appId, String channelId,
                                                  int vipLevel, String serverId, HashMap param) {
        // The HashMap is ignored as well, so this overload does the same as the one above but
        // without logging.
        GarriMexSupport.showConversation();
    }

    /**
     * 打开运营页面
     */
    public static void showElvaChatServiceOPFrom2dx(String userId, String playerId, String appId, String channelId,
                                                    int vipLevel, String serverId, HashMap param) {
        // Opens the operation screen, and none of the arguments, param included, are passed on.
        GarriMexSupport.showOperation();
    }

    /**
     * 打开运营页面
     */
    public static void showElvaChatServiceOPFrom2dx(String userId, String playerId, String appId, String channelId,
                                                    int vipLevel, String serverId, HashMap param, int defaultTab) {
        // defaultTab is not passed on, so the screen opens the same way as in the overload above.
        GarriMexSupport.showOperation();
    }

    /**
     * 打开FAQ列表
     *
     */
    public static void showFAQList() {
        // The conversation entry is shown at all times (ShowConversationMoment.ALWAYS) and the bot
        // page always offers human support; each FAQ method here rebuilds this same config.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showAllFAQSections(faqConfig.build());
    }

    /**
     * 打开FAQ列表
     * @param param 自定义参数
     */
    public static void showFAQList(HashMap param) {
        // param is not read, so the result is identical to the no-argument showFAQList.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showAllFAQSections(faqConfig.build());
    }


    /**
     * Merges the caller's IDs and levels into the shared custom data, sends the updated user info,
     * and then opens the full FAQ list. Every value arrives as a String, so numbers such as
     * vipLevel must be converted by the caller.
     */
    public static void showNewFAQList(String showContactButtonFlag,String directConversation,String userId,String playerId,String appId,String channelId,String serverId,String vipLevel,String roleLevel,String castLevel) {
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();

        // This map is nested under the key elva-custom-metadata; a null argument is stored as a
        // null entry, not skipped.
        map.put("userId", userId);
        map.put("playerId", playerId);
        map.put("appId", appId);
        map.put("channelId", channelId);
        map.put("serverId", serverId);
        map.put("vipLevel", vipLevel);
        map.put("roleLevel", roleLevel);
        map.put("castLevel", castLevel);

        param.put("showContactButtonFlag", showContactButtonFlag);
        param.put("directConversation", directConversation);
        param.put("elva-custom-metadata", map);
        // Writes into the shared customDatajson: a repeat call overwrites these three keys, leaves
        // other keys in place, and the data is included in every later UpdateUserConfig.
        customDatajson.put("showContactButtonFlag", showContactButtonFlag);
        customDatajson.put("directConversation", directConversation);
        customDatajson.put("elva-custom-metadata", map);
        // The config is rebuilt and sent before the FAQ screen is opened, so the new metadata is
        // already part of userConfig when the screen appears.
        UpdateUserConfig();
        GarriMexSupport.updateUserInfo(userConfig);
        // Logs every argument, user and player IDs included, under the devlog tag.
        Log.d("devlog", "ElvaChatServiceHelper::showNewFAQList showContactButtonFlag=" + showContactButtonFlag + ", directConversation=" + directConversation + ", userId=" + userId + ", playerId=" + playerId + ", appId=" + appId + ", channelId=" + channelId + ", serverId=" + serverId + ", vipLevel=" + vipLevel + ", roleLevel=" + roleLevel + ", castLevel=" + castLevel);



        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());

        GarriMexSupport.showAllFAQSections(faqConfig.build());
    }



    /**
     * 保留接口，无操作
     *
     * @param star 游戏评分星级
     */
    public static void setEvaluateStar(int star) {

    }

    /**
     * 设置当前用户推送的key
     *
     * @param deviceToken 当前用户推送的ID
     */
    public static void registerDeviceToken(String deviceToken, boolean aab) {
        // aab is ignored; only the token is kept, and then the whole user config is rebuilt and
        // sent again.
        mdeviceToken = deviceToken;
        UpdateUserConfig();
        GarriMexSupport.updateUserInfo(userConfig);
    }

    /**
     * 上传游戏内用户ID
     *
     * @param userId 游戏内用户ID
     */
    public static void setUserId(String userId) {
        // Each setter resends the complete UserConfig, not just the changed field, so all current
        // values and the accumulated custom data go out again.
        muserId = userId;
        UpdateUserConfig();
        GarriMexSupport.updateUserInfo(userConfig);
    }

    /**
     * 上传游戏内用户昵称
     *
     * @param userName 游戏内用户昵称
     */
    public static void setUserName(String userName) {
        musername = userName;
        UpdateUserConfig();
        GarriMexSupport.updateUserInfo(userConfig);
    }

    /**
     * 保留接口，无操作
     *
     * @param userName 游戏内用户昵称
     */
    public static void setName(String userName) {

    }

    /**
     * 记录当前用户所在游戏服务器ID
     *
     * @param serverId 当前用户所在游戏服务器ID
     */
    public static void setServerId(int serverId) {
        // The int becomes its decimal string, e.g. 1203 becomes "1203". The rebuilt userConfig is
        // not sent here; it reaches GarriMexSupport with the next updateUserInfo call from
        // setUserId, setUserName, registerDeviceToken or showNewFAQList.
        mserverid = String.valueOf(serverId);
        UpdateUserConfig();
    }

    /**
     * 保留接口，无操作
     */
    public static void showVIPChat(String ednpoint, String activity) {

    }

    /**
     * 保留接口，无操作
     */
    public static void showQACommunity(String ednpoint, String activity) {

    }

    /**
     * 保留接口，无操作
     */
    public static void setVIP(String vipLevel,String vipName,HashMap param) {

    }

    /**
     * 打开聊天页面
     */
    public static void showConversation(String ednpoint,int vipLevel) {
        /* 聊天页面配置类 */
        ConversationConfig conversationConfig = new ConversationConfig.Builder()
                .setAlwaysShowHumanSupportButtonInBotPage(true)         // 设置是否总是显示“联系人工客服”按钮 (可选)
                .build();
        // ednpoint and vipLevel are not passed on; only the human-support button setting is
        // applied.
        GarriMexSupport.showConversation(conversationConfig);
    }



    /**
     * 打开聊天页面
     */
    public static void showConversation(String ednpoint,int vipLevel, HashMap param) {

        /* 聊天页面配置类 */
        ConversationConfig conversationConfig = new ConversationConfig.Builder()
                .setAlwaysShowHumanSupportButtonInBotPage(true)         // 设置是否总是显示“联系人工客服”按钮 (可选)
                .build();
        // param is ignored, so this matches the two-argument showConversation.
        GarriMexSupport.showConversation(conversationConfig);
    }


    /**
     * 打开FAQ分类
     * @param sectionId 分类ID
     */
    public static void showFAQSection(String sectionId) {
        // sectionId is passed through unchanged, together with the same FAQ display config as
        // showFAQList.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showFAQSection(sectionId,faqConfig.build());
    }

    /**
     * 打开FAQ分类
     * @param sectionId 分类ID
     * @param param 自定义参数
     */
    public static void showFAQSection(String sectionId, HashMap param) {
        // param is ignored, so this is identical to the one-argument overload.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showFAQSection(sectionId,faqConfig.build());
    }

    /**
     * 打开单条FAQ
     * @param faqId FAQ ID
     */
    public static void showFAQ(String faqId) {
        // Opens one FAQ by faqId with the same FAQ display settings.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showSingleFAQ(faqId,faqConfig.build());
    }

    /**
     * 打开单条FAQ
     * @param faqId FAQ ID
     * @param param 自定义参数
     */
    public static void showFAQ(String faqId, HashMap param) {
        // param is ignored, so this is identical to the one-argument showFAQ.
        FaqConfig.Builder faqConfig = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfig = new ConversationConfig.Builder();
        faqConfig.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationConfig.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqConfig.setConversationConfig(conversationConfig.build());
        GarriMexSupport.showSingleFAQ(faqId,faqConfig.build());
    }


    /**
     * 设置SDK语言
     * @param lancode 语言代码
     */
    public static void setSDKLanguage(String lancode) {
        // The language code is passed to GarriMexSupport unchanged, with no check here.
        GarriMexSupport.updateSDKLanguage(lancode);
    }

    /**
     * 打开网页
     * @param url
     */
    public static void showURL(String url) {
        // The url is passed to GarriMexSupport unchanged.
        GarriMexSupport.showUrl(url);
    }


    /**
     * Empty body, so calling it with any activity has no effect.
     */
    public static void showStoreReview(Activity activity) {

    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void useDevice() {

    }


}
