/*
 * Bridges a cocos2d-x game to an analytics SDK (SdkData) and a share SDK (ShareApi), exposing
 * static entry points that the game calls. init stores the host activity in a static field that
 * the share, login, server and role calls read later, so init has to run first. Share results
 * return to native code through a single listener that reports one of three strings. Purchase
 * tracking is stateful: preBuy records the product and amount that later buy and buyFail calls
 * report again.
 */
package com.mellaren.of.kings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.mena.share.plugin.core.ShareApi;
import com.android.mena.share.plugin.core.ShareListener;
import com.android.mena.share.plugin.params.SharePlatform;
import com.android.sdk.plugin.MnSdk;
import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.plugin.SdkData;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.cocos2dx.ext.Native;

public class SdkMenaData {

    private static final String TAG                    = "SdkMenaData_Mena";

    /**
     * Set only by init. login, perGameEnter and selectRole call getMenaId on it, so they throw
     * NullPointerException if init has not run.
     */
    private static SdkUserBaseActivity mActivity       = null;

    /**
     * Shared by every share call. It turns each SDK outcome into the string "success", "fail" or
     * "cancel" for Native.onMenaShareMsg. The image shares also send "fail" themselves when no
     * bitmap can be loaded, so native code gets the same signal either way.
     */
    private static  ShareListener shareListener = new ShareListener() {
        @Override
        public void onShareSuccess() {
            Native.onMenaShareMsg("success");
        }

        @Override
        public void onShareFail() {
            Native.onMenaShareMsg("fail");
        }

        @Override
        public void onShareCancel() {
            Native.onMenaShareMsg("cancel");
        }
    };

    /**
     * Written by preBuy and read by each buy and buyFail overload. It is null until the first
     * preBuy, and each preBuy replaces the previous value.
     */
    private static String lastPreBuyProductName;

    private static double lastPreBuyAmount             = 0.0;

    private static final int IO_BUFFER_SIZE = 2048;

    /**
     * Width and height in pixels of the share thumbnail. A 200x100 image is scaled to 20x20, so
     * the aspect ratio is not kept.
     */
    private static final int thumbSize = 20;


    public SdkMenaData(){

    }

    /**
     * The activity is stored before the data SDK is initialised. The stored activity is what the
     * later calls pass to the SDKs.
     */
    public static void init(SdkUserBaseActivity activity){
        mActivity = activity;
        SdkData.getInstance().init(activity, "YOUR_GAME_ID");  //data sdk 验证
        SdkData.getInstance().setLogEnable(true);
        SdkData.getInstance().onDataCreate(activity);
    }

    /**
     * The stream is always opened with FileInputStream, so the argument must be a local file path.
     * Any exception is printed and null is returned, which is also the result when BitmapFactory
     * cannot decode the file.
     */
    public static Bitmap GetLocalOrNetBitmap(String url)
    {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try
        {
            Log.d("ggback", "ggbackGetLocalOrNetBitmap2wwwwww:" + url);
            in= new FileInputStream(url);
            Log.d("ggback", "ggbackGetLocalOrNetBitmap2eeeee:"+url);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            Log.d("ggback", "ggbackGetLocalOrNetBitmap2rrrr:"+url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void shareMsgAction(String content) {
        try {
            ShareApi.getInstance().shareMsgAction(mActivity, SharePlatform.FACEBOOK, content, shareListener);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void shareImageAction(String path) {
        try {
            // A null bitmap means the file could not be opened or decoded. The method reports
            // "fail" and returns before it builds the thumbnail or calls the share SDK.
            Bitmap bitmap = GetLocalOrNetBitmap(path);
            if (bitmap == null) {
                Native.onMenaShareMsg("fail");
                return;
            }
            // The full bitmap and a 20x20 filtered copy are both passed to the share SDK.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap,thumbSize,thumbSize,true);
            ShareApi.getInstance().shareImageAction(mActivity, SharePlatform.FACEBOOK, bitmap, thumb, shareListener,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This works like shareImageAction, but the share SDK also receives the title text.
     */
    public static void shareMsgImageAction(String title, String path) {
        try {
            Bitmap bitmap = GetLocalOrNetBitmap(path);
            if (bitmap == null) {
                Native.onMenaShareMsg("fail");
                return;
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap,thumbSize,thumbSize,true);
            ShareApi.getInstance().shareMsgImageAction(mActivity, SharePlatform.FACEBOOK, title, bitmap, thumb, shareListener);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void shareLinkAction(String url, String param1, String param2, String param3) {
        try {
            // A blank 32x32 ARGB_4444 bitmap fills the image argument, so no picture is loaded for
            // link shares. param1 and param2 fill the text slots on either side of it.
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_4444);
            ShareApi.getInstance().shareLinkAction(mActivity, SharePlatform.FACEBOOK, url, param1, bitmap, param2, shareListener);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isMeNaAccount() {
        return MnSdk.getInstance().isMeNaAccount();
    }

    public void accountUpgrade(String transferAccessToken) {

    }


    /**
     * The event is tracked with an empty parameter map.
     */
    public static void customEvent0(String eventName) {
        Log.d("ggback", "SdkMenaData::customEvent0() " + eventName);
        HashMap<String, Object> mapParams = new HashMap<String, Object>();
        SdkData.getInstance().trackEvent(eventName, mapParams);
    }

    public static void customEvent1(String eventName, String key1, String value1) {
        Log.d("ggback", "SdkMenaData::customEvent1() " + eventName);
        HashMap<String, Object> mapParams = new HashMap<String, Object>();

        // isNotBlank rejects null, empty and whitespace-only keys, so such a pair is dropped. The
        // value is stored as given, even when it is null.
        if(StringUtils.isNotBlank(key1)){
            mapParams.put(key1, value1);
        }
        SdkData.getInstance().trackEvent(eventName, mapParams);
    }

    public static void customEvent2(String eventName, String key1, String value1, String key2, String value2) {
        Log.d("ggback", "SdkMenaData::customEvent2() " + eventName);
        HashMap<String, Object> mapParams = new HashMap<String, Object>();

        if(StringUtils.isNotBlank(key1)){
            mapParams.put(key1, value1);
        }
        // Because the map is a HashMap, a repeated key keeps the later value. For key1="level" and
        // key2="level", the event carries value2.
        if(StringUtils.isNotBlank(key2)){
            mapParams.put(key2, value2);
        }
        SdkData.getInstance().trackEvent(eventName, mapParams);
    }

    /**
     * Takes up to 23 key/value pairs and applies the same blank-key rule to each. Unused slots can
     * be passed as null or "" and are left out of the map.
     */
    public static void customEvent3(String eventName, String key1, String value1, String key2, String value2, String key3, String value3,
                                    String key4, String value4, String key5, String value5, String key6, String value6, String key7, String value7,
                                    String key8, String value8, String key9, String value9, String key10, String value10, String key11, String value11,
                                    String key12, String value12, String key13, String value13, String key14, String value14, String key15, String value15,
                                    String key16, String value16, String key17, String value17, String key18, String value18,
                                    String key19, String value19, String key20, String value20, String key21, String value21,
                                    String key22, String value22, String key23, String value23

    ) {
        Log.d("evtlog", "SdkMenaData::customEvent3() " + eventName);
        HashMap<String, Object> mapParams = new HashMap<String, Object>();

        if(StringUtils.isNotBlank(key1)){
            mapParams.put(key1, value1);
        }
        if(StringUtils.isNotBlank(key2)){
            mapParams.put(key2, value2);
        }
        if(StringUtils.isNotBlank(key3)){
            mapParams.put(key3, value3);
        }
        if(StringUtils.isNotBlank(key4)){
            mapParams.put(key4, value4);
        }

        if(StringUtils.isNotBlank(key5)){
            mapParams.put(key5,value5);
        }
        if(StringUtils.isNotBlank(key6)){
            mapParams.put(key6,value6);
        }
        if(StringUtils.isNotBlank(key7)){
            mapParams.put(key7,value7);
        }
        if(StringUtils.isNotBlank(key8)){
            mapParams.put(key8,value8);
        }

        if(StringUtils.isNotBlank(key9)){
            mapParams.put(key9,value9);
        }
        if(StringUtils.isNotBlank(key10)){
            mapParams.put(key10,value10);
        }
        if(StringUtils.isNotBlank(key11)){
            mapParams.put(key11,value11);
        }
        if(StringUtils.isNotBlank(key12)){
            mapParams.put(key12,value12);
        }

        if(StringUtils.isNotBlank(key13)){
            mapParams.put(key13,value13);
        }
        if(StringUtils.isNotBlank(key14)){
            mapParams.put(key14,value14);
        }
        if(StringUtils.isNotBlank(key15)){
            mapParams.put(key15,value15);
        }
        if(StringUtils.isNotBlank(key16)){
            mapParams.put(key16,value16);
        }

        if(StringUtils.isNotBlank(key17)){
            mapParams.put(key17,value17);
        }
        if(StringUtils.isNotBlank(key18)){
            mapParams.put(key18,value18);
        }
        if(StringUtils.isNotBlank(key19)){
            mapParams.put(key19,value19);
        }
        if(StringUtils.isNotBlank(key20)){
            mapParams.put(key20,value20);
        }

        if(StringUtils.isNotBlank(key21)){
            mapParams.put(key21,value21);
        }
        if(StringUtils.isNotBlank(key22)){
            mapParams.put(key22,value22);
        }
        if(StringUtils.isNotBlank(key23)){
            mapParams.put(key23,value23);
        }

        Log.d("evtlog", "SdkMenaData::customEvent3.1 " + eventName);

        // debugging map key and value
        for (String mapKey : mapParams.keySet()) {
            Log.d("evtlog", "SdkMenaData::customEvent3.2 Key: " + mapKey + " Value: " + mapParams.get(mapKey));
        }
        SdkData.getInstance().trackEvent(eventName, mapParams);
        Log.d("evtlog", "SdkMenaData::customEvent3.3 " + eventName);
    }

    public static void login(String userId) {
        Log.d("ggback", "SdkMenaData::login() " + userId);
        // The account id comes from the stored activity, and the game user id comes from the
        // argument.
        SdkData.getInstance().login(mActivity.getMenaId(), userId);
    }

    public static void completePageLoad(){
        Log.d("ggback", "SdkMenaData::completePageLoad()");
        SdkData.getInstance().completePageLoad();
    }

    public static void perGameEnter(String serverId){
        Log.d("ggback", "SdkMenaData::perGameEnter()"+serverId);
        SdkData.getInstance().perGameEnter(mActivity.getMenaId(), serverId);
    }

    public static void selectRole(String roleName){
        Log.d("ggback", "SdkMenaData::selectRole()"+roleName);
        SdkData.getInstance().selectRole(mActivity.getMenaId(), roleName);
    }

    public static void startPlayGame(String serverId, String playerId) {
        Log.d("ggback", "SdkMenaData::startPlayGame() " + serverId+"  userId:"+playerId);
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        // The role id is read from native code, not from the arguments. Age, gender, level and
        // coin are the same fixed numbers on every call, whoever is playing.
        gamePlayerInfo.setRoleId(Native.nativeGetUID());  //必填项，请传入角色ID
        gamePlayerInfo.setPlayerId(playerId);  //选填项
        gamePlayerInfo.setServerId(serverId);  //选填项
        gamePlayerInfo.setAge(12);  //选填项
        gamePlayerInfo.setGender(0);  //选填项
        gamePlayerInfo.setLevel(12); //选填项
        gamePlayerInfo.setCoin(10000);  //选填项
        SdkData.getInstance().startPlayGame(gamePlayerInfo);
    }

    /**
     * Remembers the product and amount so that buy and buyFail can report the same purchase. For
     * example, after preBuy("gem", 4.99) then preBuy("pack", 9.99), a call to buy() reports "pack"
     * at 9.99.
     */
    public static void preBuy(String productName, double amount) {
        Log.d("ggback", "SdkMenaData::preBuy()");
        lastPreBuyProductName = productName;
        lastPreBuyAmount = amount;
        SdkData.getInstance().preBuy(productName, amount, "USD");
    }

    public static void buy() {
        Log.d("ggback", "SdkMenaData::buy()");
        // Reports the last preBuy values in USD. Called before any preBuy, it sends a null product
        // name and an amount of 0.0.
        SdkData.getInstance().buy(lastPreBuyProductName, lastPreBuyAmount, "USD");
    }

    public static void buy(String signedInfo) {
        Log.d("ggback", "SdkMenaData::buy()" + signedInfo);
        // Same as buy(), but also forwards the signed purchase data to the SDK.
        SdkData.getInstance().buy(lastPreBuyProductName, lastPreBuyAmount, "USD",signedInfo);
    }

    public static void buyFail() {
        Log.d("ggback", "SdkMenaData::buyFail()");
        // Reports a failed purchase using the same remembered product and amount, so it should
        // follow the matching preBuy.
        SdkData.getInstance().buyFail(lastPreBuyProductName, lastPreBuyAmount, "USD");
    }

    public static void levelUp(final String userId, final String playerLevelId, final int startLevel, final int endLevel, final int time) {
        Log.d("ggback", "SdkMenaData::levelUp() userId="+userId +" startLevel="+startLevel +" endLevel="+endLevel +" updateTime="+time+ "   "+Native.nativeGetUID());
        // Only userId and the two levels come from the arguments. An empty string and 0 are
        // sent in place of playerLevelId and time.
        SdkData.getInstance().levelUp(userId,"",startLevel,endLevel,0);
    }

    public static void cityLevel(final String userId, final String playerLevelId, final int startLevel, final int endLevel, final int time) {
        Log.d("ggback", "SdkMenaData::cityLevel() userId="+userId +" startLevel="+startLevel +" endLevel="+endLevel +" updateTime="+time+ "   "+Native.nativeGetUID());
        // Unlike levelUp, this forwards the caller's time, but it still sends an empty string in
        // place of playerLevelId.
        SdkData.getInstance().cityLevel(userId,"",startLevel,endLevel,time);
    }

    public static void onLoginOut() {
        Log.d("ggback", "SdkMenaData::onLoginOut()");
        // Forwards logout to the data SDK. The stored activity and the remembered purchase values
        // are left unchanged.
        SdkData.getInstance().onLoginOut();
    }

    public static void onExit() {
        Log.d("ggback", "SdkMenaData::onExit()");
        // Forwards app exit to the data SDK and touches no state in this class.
        SdkData.getInstance().onExit();
    }
}
