/*
 * Defines the contract that each analytics back-end implements to receive game and lifecycle
 * events. PluginFactory creates subclasses by class name, calls initDataSDK once on each, and then
 * forwards every event call to them in list order. Abstract methods must be implemented, while the
 * methods with empty bodies are optional hooks that do nothing unless overridden.
 */
package com.data.sdk.control;

import android.app.Activity;
import android.content.Context;

import com.data.sdk.mode.GamePlayerInfo;

import java.util.HashMap;

/**
 * PluginFactory builds subclasses with Class.forName(...).newInstance(), so each one needs an
 * accessible no-argument constructor and a public class, or loading fails.
 */
public abstract class DataPlugins {
	/**
	 * PluginFactory calls this once, right after constructing the instance, and passes its appKey
	 * as gameId; if this throws, the instance is dropped.
	 */
	public abstract void initDataSDK(Context context, String gameId);

	public abstract void onCreate(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	public void onStart(Activity activity){};
	
	public void onRestart(Activity activity){};
	
	public void onStop(Activity activity){};

	public void onDestroy(Activity activity){};

	public abstract void onLoginOut();

	public abstract void onExit();


	public void bindFbAccount(String playerId, String playerName){};


	public void bindGameCenterAccount(String playerId, String playerName){};

	public void bindMuperAccount(String playerId, String playerName){};


	public void cityUp(String playerId, String playerName,int cityId,int cityType,int level){};


	/**
	 * Optional hook: PluginFactory.onPurchase forwards quantity and payment type here unchecked,
	 * so count may be zero or negative and currency may be null.
	 */
	public void onPurchase(String offerId,int count,String currency){};


	public void onUse(String itemId,int count){};


	public void onReward(int count,String itemId){};


	public abstract void buyFail(String goods, double goodsPrice,String currencyType);

	public abstract void preBuy(String goods, double goodsPrice,String currencyType);

	/**
	 * PluginFactory forwards only when goods and currencyType are non-empty and goodsPrice is not
	 * exactly 0; paySuccessCallBack is passed through unchecked and may be null.
	 */
	public abstract void buy(String goods, double goodsPrice, String currencyType,String paySuccessCallBack);


	public abstract void perGameEnter(String playerID, String serverIP);


	/**
	 * PluginFactory.levelUp passes its arguments by position, so its roleLevel string arrives as
	 * roleName here, and its area, server and game arrive as roleLevel, vip and serverID.
	 */
	public void levelUp(String playerID,String roleName,int roleLevel,int vip,int serverID){};


	public void levelBegin(String guideId,String guideStepId){};


	public void levelComplete(String guideId,String guideStepId,long time,boolean isNewUser,boolean isNewStep,String gn){};


	public abstract void selectRole(String playerID, String playerName);

	public abstract void completeNewUserGuid(String tag, String step,String guideName);


	public abstract void completePageLoad();


	public abstract void startPlayGame(GamePlayerInfo playerInfo);

	public abstract void login(GamePlayerInfo playerInfo);
	public abstract void login(String playerID, String playerName);


	public void setLogEnable(boolean isdebug){};

	/**
	 * data is null when PluginFactory.trackEvent(String) is used; the two-argument form always
	 * passes a non-null map.
	 */
	public void trackEvent(String eventName, HashMap<String, Object> data){};

}
