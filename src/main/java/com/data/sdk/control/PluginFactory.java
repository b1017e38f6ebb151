/*
 * Acts as a single shared dispatcher that fans game events out to the analytics plugins listed in
 * configuration. initPlugin asks UtilTools.initAdsInfo for plugin descriptors, loads each class by
 * name, initializes it and keeps the successful instances in pluginsInstances. Each forwarding
 * method first checks isInit, then checks that the instance list exists and that its arguments are
 * valid, and then calls the matching DataPlugins method on every plugin in list order. initPlugin
 * must run before any other call: until then the list is null and calls only log an error. If any
 * single plugin fails to load, isInit becomes false and every later call is dropped, including
 * calls for plugins that loaded.
 */
package com.data.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.mode.SdkPluginInfo;
import com.data.sdk.util.Logger;
import com.data.sdk.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;

public class PluginFactory{
	private Context context;
	private ArrayList<SdkPluginInfo> sdkPlugins;
	/**
	 * Stays null until initPlugin gets past loading the descriptors, and is replaced by a new list
	 * each time initPlugin runs, so calling it twice creates fresh plugin instances.
	 */
	private ArrayList<DataPlugins> pluginsInstances;
	/**
	 * Only stored and returned; none of the forwarding methods read it, since each lifecycle
	 * method takes its own Activity.
	 */
	private Activity activity;
	/**
	 * Starts as true, so calls made before initPlugin get past this gate and fail on the null list
	 * instead. After a failed init, calls return early without that error log.
	 */
	private boolean isInit = true;
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns the
	 * same object.
	 */
	private static final PluginFactory instance = new PluginFactory();
	private PluginFactory() {
	}
	public static PluginFactory getInstance(){
		return instance;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Failure paths: a null context or null descriptors leave pluginsInstances unchanged from any
	 * earlier run and set isInit to false. A failure inside the loop keeps the plugins that have
	 * already loaded but still sets isInit to false.
	 */
	public void initPlugin(Context context,String appKey){
		if (context == null) {
			isInit = false;
			Logger.e("PluginFactory.initPlugin--> activity is null");
			return;
		}
		sdkPlugins = UtilTools.initAdsInfo(context);
		if (sdkPlugins == null) {
			isInit = false;
			Logger.i("PluginFactory.initPlugin：sdk初始化error，sdkPlugins is null");
			return;
		}
		// Set before the loop so that a clean run re-enables dispatch; any exception in the loop
		// sets it back to false, and later successes in the same loop do not restore it.
		isInit = true;
		pluginsInstances = new ArrayList<>();
		for (SdkPluginInfo sdkPlugininfo : sdkPlugins) {
			try {
				// a class that is not a DataPlugins fails the cast and marks init as failed
				DataPlugins plugin = (DataPlugins) Class.forName(sdkPlugininfo.getPathName()).newInstance();
				Logger.d("plugin: "+plugin.getClass().getName());
				// Initialization runs before add, so a plugin whose initDataSDK throws is caught
				// below and never enters the list.
				plugin.initDataSDK(context, appKey);
				pluginsInstances.add(plugin);
			} catch (Exception e) {
				e.printStackTrace();
				isInit = false;
			}
		}

	}

	/**
	 * Unlike the lifecycle methods that use try/catch, this loop has none, so an exception from
	 * one plugin stops delivery to the plugins after it and reaches the caller.
	 */
	public void setLogEnable(boolean isdebug){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null) {
			for (DataPlugins plugin : pluginsInstances) {
				plugin.setLogEnable(isdebug);
			}
		}else {
			Logger.e("PluginFactory.setLogEnable: pluginsInstances is null or param is null");
		}
	}


	/**
	 * A null or empty eventName is rejected and logged; plugins receive null as data.
	 */
	public void trackEvent(String eventName){
		if (!isInit) {
			return;
		}
		if(pluginsInstances != null
				&& !TextUtils.isEmpty(eventName)){
			for(DataPlugins plugin : pluginsInstances){
				plugin.trackEvent(eventName, null);
			}
		}else {
			Logger.e("PluginFactory.trackEvent: pluginsInstances is null or param is null");
		}
	}


	public void trackEvent(String eventName, HashMap<String, Object> arguments){
		if (!isInit) {
			return;
		}
		if(pluginsInstances != null 
				&& !TextUtils.isEmpty(eventName)){
			for(DataPlugins plugin : pluginsInstances){
				// On the first pass a null map is replaced, and the variable then stays non-null,
				// so every plugin gets the same HashMap instance. A change one plugin makes to it
				// is visible to the plugins after it.
				if(arguments == null){
					arguments= new HashMap<String, Object>();
				}
				plugin.trackEvent(eventName, arguments);
			}
		}else {
			Logger.e("PluginFactory.trackEvent: pluginsInstances is null or param error");
		}
	}


	/**
	 * Each plugin is called in its own try/catch, so one failing plugin does not stop onResume
	 * from reaching the rest.
	 */
	public void onResume(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.onResume(activity);
				} catch (Exception e) {
					e.printStackTrace();
				};
			}
		}else {
			Logger.e("PluginFactory.onResume: pluginsInstances is null or param is null");
		}
	}


	public void onPause(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.onPause(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.onPause: pluginsInstances is null or param is null");
		}		
	}


	public void onStart(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.onStart(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.onStart: pluginsInstances is null or param is null");
		}
	}


	/**
	 * There is no try/catch here, and onStop and onDestroy work the same way, so an exception
	 * thrown by a plugin ends the loop and propagates to the caller.
	 */
	public void onCreate(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				plugin.onCreate(activity);
			}
		}else {
			Logger.e("PluginFactory.onCreate: pluginsInstances is null or param is null");
		}
	}


	public void onStop(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null ) {
			for(DataPlugins plugin : pluginsInstances){
				plugin.onStop(activity);
			}
		}else {
			Logger.e("PluginFactory.onStop: pluginsInstances is null or param is null");
		}
	}


	public void onDestroy(Activity activity){
		if (!isInit) {
			return;
		}
		if (pluginsInstances != null &&
				activity != null ) {
			for(DataPlugins plugin : pluginsInstances){ 
				plugin.onDestroy(activity);
			}
		}else {
			Logger.e("PluginFactory.onDestroy: pluginsInstances is null or param is null");
		}
	}


	/**
	 * Arguments are checked before the plugin list, so bad input is logged as a parameter error
	 * even before initPlugin. Only a price of exactly 0 is rejected: 0.0 returns early, while -1.0
	 * is forwarded.
	 */
	public void buyFail(String itemName,double itemPrice, String currency){
		if (!isInit) {
			return;
		}
		if(TextUtils.isEmpty(itemName)
				|| itemPrice == 0
				|| TextUtils.isEmpty(currency)){
			Logger.e("PluginFactory.buyFail: param is error, name: " +itemName +" amount: "+itemPrice+" currency: "+currency);
			return;
		}
		if (pluginsInstances == null) {
			Logger.e("PluginFactory.buyFail: pluginsInstances is null or param is null");
			return;
		}
		for(DataPlugins plugin : pluginsInstances){ 
			plugin.buyFail(itemName, itemPrice, currency);
		}
	}


	/**
	 * Uses the same checks as buyFail; info is forwarded unchecked as the plugins'
	 * paySuccessCallBack argument.
	 */
	public void buy(String itemName, double itemPrice,String currency, String info){
		if (!isInit) {
			return;
		}
		if(TextUtils.isEmpty(itemName)
				|| itemPrice == 0
				|| TextUtils.isEmpty(currency)){
			Logger.e("PluginFactory.buy: param is error, name: " +itemName +" amount: "+itemPrice+" currency: "+currency);
			return;
		}
		if (pluginsInstances == null) {
			Logger.e("PluginFactory.buy: pluginsInstances is null or param is null");
			return;
		}
		for(DataPlugins plugin : pluginsInstances){ 
			plugin.buy(itemName, itemPrice, currency, info);
		}
	}


	public void preBuy(String itemName, double itemPrice,String currency){
		if (!isInit) {
			return;
		}
		if(TextUtils.isEmpty(itemName)
				|| itemPrice == 0
				|| TextUtils.isEmpty(currency)){
			Logger.e("PluginFactory.preBuy: param is error, name: " +itemName +" amount: "+itemPrice+" currency: "+currency);
			return;
		}
		if (pluginsInstances == null) {
			Logger.e("PluginFactory.preBuy: pluginsInstances is null or param is null");
			return;
		}
		for(DataPlugins plugin : pluginsInstances){ 
			plugin.preBuy(itemName, itemPrice, currency);
		}
	}


	public void onRestart(Activity activity){
		// Unlike the other lifecycle methods, a null activity is handled here and logs the same
		// debug message as a failed init, not an error.
		if (!isInit || activity==null) {
			Logger.d("init fail,stop execution");
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.onRestart(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.onRestart: pluginsInstances is null or param is null");
		}
	}

	/**
	 * 任务开始调用接口
	 * @param missionName 任务名称
	 * @param channelId 渠道id
	 */

	public void levelBegin(String missionName,String channelId){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// Empty arguments return silently with no log, unlike the null-list case below.
		if(TextUtils.isEmpty(missionName)
				|| TextUtils.isEmpty(channelId)){
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.levelBegin(missionName, channelId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.levelBegin: pluginsInstances is null or param is null");
		}
	}

	/**
	 * 任务结束调用接口
	 * @param missionName 任务名称
	 * @param level 任务等级
	 * @param completionTime 任务时长
	 * @param hasCD 是否有cd时间
	 * @param hasStar 是否有星级
	 * @param channelId 渠道id
	 */

	public void levelComplete(String missionName,String level,long completionTime, boolean hasCD,boolean hasStar, String channelId){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// completionTime, hasCD and hasStar are not checked. All six values are passed by position
		// into DataPlugins.levelComplete(guideId, guideStepId, time, isNewUser, isNewStep, gn).
		if(TextUtils.isEmpty(missionName)
				|| TextUtils.isEmpty(level)
				|| TextUtils.isEmpty(channelId)){
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.levelComplete(missionName, level, completionTime, hasCD,hasStar, channelId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.levelComplete: pluginsInstances is null or param is null");
		}
	}

	/***
	 * 道具购买成功
	 * @param itemId 道具id:String
	 * @param quantity 购买道具数量:int
	 * @param paymentType 支付方式:String
	 */

	public void onPurchase(String itemId, int quantity, String paymentType){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// Only itemId is checked; a quantity of 0 or a null paymentType still goes to every
		// plugin.
		if(TextUtils.isEmpty(itemId)){
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.onPurchase(itemId, quantity, paymentType);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.onPurchase: pluginsInstances is null or param is null");
		}

	}

	/**
	 * 使用、消耗道具调用接口
	 * @param item	道具的id
	 * @param amount	道具使用量
	 */

	public void onUse(String item,int amount){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		if(TextUtils.isEmpty(item)){
			return;
		}

		if (pluginsInstances != null) {
			for (DataPlugins plugin : pluginsInstances) {
				try {
					plugin.onUse(item, amount);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			Logger.e("PluginFactory.onUse: pluginsInstances is null");
		}
	}

	/**
	 * 奖励 （获得道具、装备、材料等）调用
	 * @param amount	奖励材料奖励量
	 * @param reason	材料获得途径
	 */

	public void onReward(int amount,String reason){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// Only reason is checked, and amount is forwarded as-is. DataPlugins.onReward takes
		// (count, itemId), so reason arrives as its itemId.
		if(TextUtils.isEmpty(reason)){
			return;
		}

		if (pluginsInstances != null) {
			for (DataPlugins plugin : pluginsInstances) {
				try {
					plugin.onReward(amount, reason);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			Logger.e("PluginFactory.onUse: pluginsInstances is null");
		}
	}

	/***
	 * 广告页加载完成
	 */

	public void completePageLoad(){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}

		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.completePageLoad();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		else {
			Logger.e("PluginFactory.completePageLoad: pluginsInstances is null");
		}

	}

	/**
	 * 角色升级时调用接口
	 * @param roleName 用户角色名称
	 * @param roleLevel 用户角色等级
	 * @param area 区域
	 * @param server 服务器
	 * @param game 游戏
	 */

	public void levelUp(String roleName,String roleLevel,int area,int server,int game){
		// None of the arguments is checked, so a null roleName or roleLevel still reaches every
		// plugin, where they fill the base method's two String parameters in order.
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		if(pluginsInstances != null){
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.levelUp(roleName, roleLevel, area, server, game);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.levelUp: pluginsInstances is null");
		}
	}

	/***
	 * 登录调用
	 * @param userInfo  GamePlayerInfo
	 */

	public void login(GamePlayerInfo userInfo){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// A null userInfo takes the same logging branch as a missing plugin list.
		if (pluginsInstances != null &&
				userInfo != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.login(userInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.login: pluginsInstances is null or userInfo is null");
		}
	}

	/***
	 * 登录游戏调用
	 * @param uid 用户id
	 * @param uName 用户角色名称
	 */

	public void login(String uid,String uName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// Only uid must be non-empty; uName is forwarded even when it is null or empty.
		if(pluginsInstances != null 
				&& !TextUtils.isEmpty(uid)){
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.login(uid,uName);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.login: pluginsInstances is null or parameters is null");
		}
	}

	/***
	 * 进入服务器
	 * @param serverID 服务器id
	 * @param serverName 服务器名称
	 */

	public void perGameEnter(String serverID, String serverName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// Only serverID is checked. It arrives as DataPlugins.perGameEnter's first parameter, and
		// serverName arrives as its second.
		if(pluginsInstances != null 
				&& !TextUtils.isEmpty(serverID)){
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.perGameEnter(serverID, serverName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.perGameEnter: pluginsInstances is null");
		}
	}

	/***
	 * 角色调用接口
	 * @param roleId 用户角色id
	 * @param roleName 用户角色名称
	 */

	public void selectRole(String roleId, String roleName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// roleId must be non-empty; roleName is not checked.
		if(pluginsInstances != null && !TextUtils.isEmpty(roleId)){
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.selectRole(roleId,roleName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.selectRole: pluginsInstances is null");
		}
	}

	/**
	 * 开始游戏 调用
	 * @param userInfo  GamePlayerInfo
	 */

	public void startPlayGame(GamePlayerInfo userInfo){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		
		// A null userInfo is logged through the same branch as a missing plugin list.
		if(pluginsInstances != null && userInfo != null){
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.startPlayGame(userInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			Logger.e("PluginFactory.selectRole: pluginsInstances is null");
		}
	}

	/***
	 * 登出游戏调用接口
	 */

	public void onLoginOut(){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}

		if(pluginsInstances != null){
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.onLoginOut();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.onLoginOut: pluginsInstances is null");
		}
	}

	/***
	 * 退出游戏调用接口
	 */

	public void onExit(){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.onExit();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.onExit: pluginsInstances is null");
		}
	}

	
	/***
	 * 绑定用户Facebook账号调用接口
	 * @param uid FB的id
	 * @param uName FB用户的名字
	 */

	public void bindFbAccount(String uid, String uName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// uid and uName are not checked, so null or empty values reach every plugin.
		// bindGameCenterAccount and bindMuperAccount below work the same way.
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.bindFbAccount(uid,uName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.bindFbAccount: pluginsInstances is null");
		}
	}

	/***
	 * 绑定用户GameCenter下的账号调用接口
	 * @param uid GameCenter的id
	 * @param uName GameCenter用户的名字
	 */

	public void bindGameCenterAccount(String uid, String uName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.bindGameCenterAccount(uid,uName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.bindFbAccount: pluginsInstances is null");
		}
	}

	/***
	 * 绑定用户mupper账号调用接口
	 * @param uid muppe的id
	 * @param uName muppe用户的名字
	 */

	public void bindMuperAccount(String uid, String uName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.bindMuperAccount(uid,uName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.bindFbAccount: pluginsInstances is null");
		}
	}

	/**
	 * Forwards to DataPlugins.cityUp by position, so amount arrives as cityId and category as
	 * cityType; none of the values is checked.
	 */
	public void cityLevel(String userId,String name, int amount, int category, int level){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		if (pluginsInstances != null) {
			for(DataPlugins plugin : pluginsInstances){
				try {
					plugin.cityUp(userId,name,amount,category,level);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.selectRole: pluginsInstances is null");
		}
	}

	/***
	 * 新手引导完成 调用
	 * @param tag 新手引导ID
	 * @param step 新手引导步骤
	 * @param guideName 新手引导名称
	 */

	public void completeNewUserGuid(String tag, String step,String guideName){
		if (!isInit) {
			Logger.d("init fail,stop execution");
			return;
		}
		// All three strings must be non-empty. If any is empty, the call logs the same error
		// branch as a null plugin list, and no plugin is called.
		boolean hasEmpty = TextUtils.isEmpty(tag)
				|| TextUtils.isEmpty(step)
				|| TextUtils.isEmpty(guideName);
		if (pluginsInstances != null
				&& !hasEmpty) {
			for(DataPlugins plugin : pluginsInstances){ 
				try {
					plugin.completeNewUserGuid(tag, step, guideName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			Logger.e("PluginFactory.completeNewUserGuid: pluginsInstances is null or param is empty");
		}
	}
}
