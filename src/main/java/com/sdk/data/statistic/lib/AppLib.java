/*
 * Collects game lifecycle, login, purchase and custom events and reports each one in the
 * background through UpdateData on a shared thread pool. init stores the credentials, resends
 * cached data and sends a start report. login records the player and the login time and starts a
 * heartbeat every three minutes. An activity stop starts a 30-second countdown, and the next
 * restart uses it to tell a short trip to the background from a longer absence. The four-argument
 * report path drops events until a user id is set, and every event report is dropped once init has
 * seen a missing argument. The singleton's fields are shared by caller threads, the heartbeat
 * Timer thread, the countdown callback and pool tasks.
 */
package com.sdk.data.statistic.lib;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.data.sdk.mode.GamePlayerInfo;
import com.sdk.data.statistic.util.ThreadPool;
import com.sdk.data.statistic.util.Tools;
import com.sdk.data.statistic.util.UpdateData;
import com.sdk.data.statistic.util.constant.SdkConstant;
import com.sdk.data.statistic.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLib {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile AppLib appLib;
    private String userId;
    private String serverId;
    private String token;
    private String channelId;
    private Context context;
    private long loginTime;
    private long initTime;
    private String key="";
    private String cpId;
    private String appId="";
    //如果是false，那么将不执行上报
    private boolean isInit=true;
    //用于定时器
    private Timer heartBeatTimer=null;
    /**
     * Non-null only while the 30-second countdown started by onStopActivity is still running.
     * onReStartActivity reads it to choose between its two branches.
     */
    private CountDownTimer downTimer;

    /**
     * Used by every report and by the cache resend.
     */
    private final UpdateData updateDataTools = new UpdateData();

    public static AppLib getInstance() {
        if (appLib == null) {
            synchronized (AppLib.class) {
                if (appLib == null) {
                    appLib = new AppLib();
                }
            }
        }

        return appLib;
    }


    public void setLogEnable(boolean isDebug) {
        Logger.setDebug(isDebug);
    }

    private AppLib() {

    }


    /**
     * A null context or any empty argument turns reporting off for good, since nothing sets isInit
     * back to true. The values are still stored, and the start report is still attempted and then
     * dropped.
     */
    public void init(Context context,String key,String appId,String cpId,String channelId) {
        Logger.d("MN.AppLib.initDataSDK");
        if(context==null||TextUtils.isEmpty(key)||TextUtils.isEmpty(appId)||TextUtils.isEmpty(cpId)||TextUtils.isEmpty(channelId)){
            isInit=false;
        }
        Logger.d("MN.AppLib.initDataSDK.isInit: "+isInit);
        // Baseline for the seconds since init that startPlayGame reports.
        initTime=SystemClock.elapsedRealtime();
        this.context = context;
        this.appId=appId;
        this.cpId = cpId;
        this.channelId = channelId;
        this.key=key;
        onCreateActivity(context);
    }

    //这里是取消后台任务
    private void cancelHeartBeat(){
        if(heartBeatTimer!=null){
            heartBeatTimer.cancel();
            heartBeatTimer=null;
        }
    }
    //初始化时执行
    private void onCreateActivity(Context context) {
        if(updateDataTools == null ) return;
        //上报缓存的数据
        updateSaveData();
        //上报事件4
        updateTools("",SdkConstant.SDK_EVENT_START_ID,"","","","","");
    }


    public void onStartActivity(Context context) {
        //预留接口
    }

    /**
     * Acts only after login. If the countdown has already finished, downTimer is null again. The
     * heartbeat then restarts, the resume event reports the seconds since loginTime, and loginTime
     * resets so later durations count from now. If the countdown is still pending, the else branch
     * cancels it instead.
     */
    public void onReStartActivity(Context context) {
        // Whole seconds by integer division. For example, loginTime 100,000 ms and now 425,900 ms
        // gives "325".
        String duration=(SystemClock.elapsedRealtime()-loginTime)/1000+"";
        if(!TextUtils.isEmpty(userId))
        {
            //这里是判断有没有超过定时的时间
            if(downTimer==null){
                heartBeat();
                //后台切到前台，通知12
                updateTools(SdkConstant.SDK_EVENT_AGAIN_ACTIVE_ID,duration,"","");
                //重新设置之前登录的时间
                this.loginTime=SystemClock.elapsedRealtime();
            }else{
                if(downTimer==null){
                    return;
                }
                // Cancelling means onFinish never runs. The heartbeat keeps going and no hang-up
                // event is sent.
                downTimer.cancel();
                downTimer=null;
            }
        }
    }

    /**
     * Starts a countdown only once a login has set loginTime. The duration is measured now, at the
     * stop, not when the countdown finishes.
     */
    public void onStopActivity(Context context) {
        if(loginTime!=0){
            String duration=(SystemClock.elapsedRealtime()-loginTime)/1000+"";
            timeCount(duration);
        }
    }

    public void onDestroyActivity() {
        //预留接口
    }

    /**
     * CountDownTimer runs for 30,000 ms with ticks every 15,000 ms, and the ticks do nothing. It
     * posts through a Handler, so it must be started on a thread with a Looper, normally the main
     * thread.
     */
    private void timeCount(final String time){

        //30s后处理
        downTimer=new CountDownTimer(30000,15000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Only cancels the Timer. The field keeps the cancelled Timer until the next
                // heartBeat replaces it through cancelHeartBeat.
                if(heartBeatTimer!=null){
                    heartBeatTimer.cancel();
                }
                updateTools(SdkConstant.SDK_EVENT_HANDING_ID, time, "", "");
                // Clearing the field marks the absence as long, which onReStartActivity checks.
                downTimer=null;
            }
        }.start();
    }

    /**
     * userId is set before the login report because the four-argument updateTools drops events
     * while userId is empty.
     */
    public void login(String userId, String serverId) {
        Logger.d("MData.login:" + "userId: " + userId + " serverId: " + serverId);
        this.userId = userId;
        this.serverId = serverId;
        this.loginTime = SystemClock.elapsedRealtime();
        JSONObject jo=new JSONObject();
        // token is the JSON of an empty object, "{}", unless all three source values exist, in
        // which case it carries utm_source, referrer and install_time.
        token = addSourceInformation(jo);
        updateTools(SdkConstant.SDK_EVENT_LOGIN_ID,"","","");
        heartBeat();
    }
    //这里开个定时器，每3分钟上报一次在线时长
    private void heartBeat(){
        cancelHeartBeat();
        heartBeatTimer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                String time =  String.valueOf((SystemClock.elapsedRealtime()-loginTime)/1000);
                Logger.d("time: "+ time);
                updateTools(SdkConstant.SDK_EVENT_HEAD_BEAT,time,"","");
            }
        };
        heartBeatTimer.scheduleAtFixedRate(task, 0, 3*60*1000);
    }


    /**
     * Reports the session seconds only if a login has set loginTime. The heartbeat is cancelled in
     * either case.
     */
    public void exit() {
        if(loginTime!=0){
            String duration=(SystemClock.elapsedRealtime()-loginTime)/1000+"";
            updateTools(SdkConstant.SDK_EVENT_EXIT_ID,duration,"","");
            // With userId and token empty, reports through the four-argument updateTools are
            // dropped until the next login.
            userId = token = "";
        }
        //取消定时器
        cancelHeartBeat();
    }

    /**
     * The pay argument is not sent. Only num, goodName and transId reach the report.
     */
    public void preBuy(String num,String pay, String goodName, String transId) {
        updateTools(SdkConstant.SDK_EVENT_PER_BUY,num,goodName,transId);
    }


    //这里是支付成功
    public void buy(String num,String pay, String goodName, String transId) {
        updateTools(SdkConstant.SDK_EVENT_PAY_ID, num, goodName,transId);
    }

    /**
     * The JSON is sent in the token slot and passes userId directly, so it is reported even when
     * not logged in. With null or empty params, only "{}" is sent, with no timestamp, order fields
     * or source info.
     */
    public void buy(String num,String pay, String goodName, String transId, HashMap<String,String> params) {
        JSONObject jo=new JSONObject();
        if(params!=null&&!params.isEmpty()){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // putOpt skips an entry whose key or value is null.
                    jo.putOpt(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Seconds since the Unix epoch.
                jo.putOpt("unixTime", System.currentTimeMillis()/1000);
                jo.putOpt("transId", transId);
                jo.putOpt("num", num);
                jo.putOpt("goodsName", goodName);
                // The returned string is ignored, because addSourceInformation fills jo in place.
                addSourceInformation(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateTools(userId,SdkConstant.SDK_EVENT_PAY_ID, num, goodName,transId,serverId,jo.toString());
    }

    public void buyFail(String num,String pay, String goodName, String transId) {
        updateTools(SdkConstant.SDK_EVENT_BUY_FAIL, num, goodName,transId);
    }

    /**
     * Same shape as the buy overload with params, but with no order fields. A null or empty map
     * sends "{}". It is not dropped when logged out, so userId may be null or empty.
     */
    public void trackEvent(String eventId,HashMap<String,String> params){
        JSONObject jo=new JSONObject();
        if(params!=null&&!params.isEmpty()){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    jo.putOpt(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                jo.putOpt("unixTime", System.currentTimeMillis()/1000);
                addSourceInformation(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateTools(userId,eventId, "", "","",serverId,jo.toString());
    }

    //被踢下线，或者登出
    public void loginOut() {
        if(loginTime!=0){
            String duration=(SystemClock.elapsedRealtime()-loginTime)/1000+"";
            updateTools(SdkConstant.SDK_EVENT_LOGIN_OUT_ID,duration,"","");
            userId = token = "";
        }
        //取消定时器
        cancelHeartBeat();
    }

    //这里是角色升级
    public void levelUp(String userId, String roleId, int startLevel, int targetLevel, int maxLevel) {
        // Falls back to the stored user id when none is passed. targetLevel travels as the num
        // string, and maxLevel is stored under the upgrade_time key. Any exception still leaves jo
        // sent as built so far.
        JSONObject jo=new JSONObject();
        try {
            if(TextUtils.isEmpty(userId)){
                userId = this.userId;
            }
            jo.putOpt("role_id", roleId);
            jo.putOpt("start_level", startLevel);
            jo.putOpt("upgrade_time", maxLevel);
            addSourceInformation(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateTools(userId,SdkConstant.SDK_EVENT_LEVEL_UP,String.valueOf(targetLevel),"",jo.toString());
    }

    /**
     * Same as levelUp but with the city event id, and maxLevelId is stored under upgrade_time.
     */
    public void cityUp(String userId, String roleId, int startLevel, int targetLevelId, int maxLevelId){
        JSONObject jo=new JSONObject();
        try {
            if(TextUtils.isEmpty(userId)){
                userId = this.userId;
            }
            jo.putOpt("role_id", roleId);
            jo.putOpt("start_level", startLevel);
            jo.putOpt("upgrade_time", maxLevelId);
            addSourceInformation(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateTools(userId,SdkConstant.SDK_EVENT_CITY_LEVEL,String.valueOf(targetLevelId),"",jo.toString());
    }





    // 进入游戏，301事件
    public void perGameEnter(String pid, String serverId) {
        // A null serverId keeps the stored one. The map still gets the passed value, and putOpt in
        // trackEvent then drops a null.
        this.serverId = null != serverId ? serverId : this.serverId;
        HashMap<String,String> map=new HashMap<>(2);
        map.put("ID",pid);
        map.put("GS",serverId);
        AppLib.getInstance().trackEvent(SdkConstant.SDK_EVENT_PER_GAME_ENTRY, map);
    }


    //选择角色成功事件，302事件
    public void selectRole(String pid, String serverId) {
        this.serverId = serverId != null ? serverId : this.serverId;
        HashMap<String,String> map=new HashMap<>(2);
        map.put("ID",pid);
        map.put("GS",serverId);
        AppLib.getInstance().trackEvent(SdkConstant.SDK_EVENT_SELECT_ROLE, map);
    }


    //开始游戏，303事件
    public void startPlayGame(GamePlayerInfo gamePlayerInfo) {
        // gamePlayerInfo must be non-null, because it is dereferenced here.
        String serverId=gamePlayerInfo.getServerId();
        String playerId=gamePlayerInfo.getPlayerId();
        this.serverId = null != serverId ? serverId : this.serverId;
        // The player id fills userId only when no login has set one.
        if(TextUtils.isEmpty(this.userId)&&!TextUtils.isEmpty(playerId))
            userId=playerId;
        HashMap<String,String> map=new HashMap<>(2);
        map.put("INFO",gamePlayerInfo.toString());
        JSONObject jo=new JSONObject();
        // map always holds the single INFO entry, so this block always runs.
        if(map!=null&&!map.isEmpty()){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    jo.putOpt(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                jo.putOpt("unixTime", System.currentTimeMillis()/1000);
                addSourceInformation(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The num slot carries the seconds since init. For example, initTime 5,000 ms and now
        // 65,000 ms gives "60".
        updateTools(userId,SdkConstant.SDK_EVENT_PLAY_GAME, (SystemClock.elapsedRealtime()-initTime)/1000+"", "","",this.serverId,jo.toString());
    }

    /**
     * Reads three stored values through Tools.getInfo and adds them to jo only when all three are
     * non-empty. Otherwise jo is left unchanged. It returns jo's JSON text in every case,
     * including after an exception.
     */
    private String addSourceInformation(JSONObject jo) {
        try {

            String utmSource=Tools.getInfo(context, "utm_source");
            String referrer=Tools.getInfo(context, "referrer");
            String installTime=Tools.getInfo(context, "install_time");

            if(TextUtils.isEmpty(utmSource)||TextUtils.isEmpty(referrer)||TextUtils.isEmpty(installTime)){
                return jo.toString();
            }
            jo.putOpt("utm_source",utmSource );
            jo.putOpt("referrer",referrer );
            jo.putOpt("install_time",installTime );
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return jo.toString();
        }finally{
            return jo.toString();
        }
    }



    /**
     * Runs on the pool with the context stored by init.
     */
    private void updateSaveData() {
        Runnable reportDataRunnable = new Runnable() {
            @Override
            public void run() {
                updateDataTools.updateSaveData(context);
            }
        };
        ThreadPool.getInstance().run(reportDataRunnable);
    }

    /**
     * Every event report ends here. The arguments are final so that the task sends the values from
     * call time. context, key, appId, cpId and channelId are fields read when the task runs.
     */
    private void updateTools(final String userId,final String eventId,final String num,final String goodName, final String transId,final String serverId,final String token) {
        if(updateDataTools == null ||isInit==false) {
            Logger.d("init error");
            return;
        }
        Runnable reportDataRunnable = new Runnable() {
            @Override
            public void run() {
                updateDataTools.reportStaticsData(context,key,appId,cpId,userId,channelId,eventId,num,goodName,transId,serverId,token);
            }
        };
        ThreadPool.getInstance().run(reportDataRunnable);
    }

    //未登录时不上报
    private void updateTools(final String eventId,final String num,final String goodName,final String transId) {
        // Sends the stored userId, serverId and token alongside the event.
        if(TextUtils.isEmpty(userId)){
            Logger.d("NO Login");
            return;
        }
        updateTools(userId,eventId, num, goodName,transId,serverId,token);
    }

    /**
     * No login check. transId is empty and the stored serverId is used.
     */
    private void updateTools(final String userId,final String eventId,final String num,final String goodName,final String token) {
        updateTools(userId,eventId, num, goodName,"",serverId,token);
    }

}
