/*
 * Demo data-statistics plugin whose overrides of the DataPlugins callbacks record no data and only
 * report that they were reached. Every override passes a fixed message to tip, which shows it as a
 * short Toast on the stored activity and logs it, or only logs it while no activity is stored. The
 * activity is captured in onCreate, so the other lifecycle callbacks ignore their own activity
 * argument and show tips on that stored one. The overrides of onPurchase, onUse, onReward and
 * levelUp first run the inherited DataPlugins behaviour before tipping.
 */
package com.data.sdk.control.demo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.data.sdk.control.DataPlugins;
import com.data.sdk.mode.GamePlayerInfo;
import com.data.sdk.util.Logger;

import java.util.HashMap;

	/**
	 * @ClassName:  PDataDemo
	 * @Description:数据统计的Demo，开发者需要将此文件中的引用到数据统计相关的function填入对应的地方
	 */
	public class PDataDemo extends DataPlugins {

		/**
		 * Set only in onCreate; before it, tip only logs, since there is no activity to show on.
		 */
		private Activity activity;

		/**
		 * Only checks that a context was given: with null it logs an error and returns without a
		 * tip. channelId is not used. If this runs before onCreate, the success tip only goes to
		 * the log.
		 */
		@Override
		public void initDataSDK(Context context, String channelId) {
			if (context == null) {
				Logger.e("sdk init fail");
				return;
			}
			tip("sdk 初始化成功");
		}

		/**
		 * Shared reporter for every callback. runOnUiThread lets tip be called from any thread: on
		 * the UI thread the runnable runs at once, otherwise the toast and its log line are posted
		 * to that thread and run later.
		 */
		private void tip(final String msg) {
			if (activity == null) {
				Logger.i(msg);
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					Logger.i(msg);
				}
			});
		}

		/**
		 * The activity argument is ignored here and in the other lifecycle callbacks; tip uses the
		 * one stored by onCreate.
		 */
		@Override
		public void onResume(Activity activity) {
			tip("sdk onResume 接口成功调用");
		}

		@Override
		public void onPause(Activity activity) {
			tip("sdk onPause 接口成功调用");
		}

		/**
		 * Each call overwrites the stored activity, so tips go to the most recently created one;
		 * passing null puts tip back into log-only mode.
		 */
		@Override
		public void onCreate(Activity activity) {
			this.activity = activity;
			tip("sdk onCreate 接口成功调用");
		}

		@Override
		public void onStart(Activity activity) {
			tip("sdk onStart 接口成功调用");
		}

		@Override
		public void onStop(Activity activity) {
			tip("sdk onStop 接口成功调用");
		}

		@Override
		public void onDestroy(Activity activity) {
			tip("sdk onDestroy 接口成功调用");
		}

		/**
		 * None of the purchase callbacks keep their product, amount or currency; they only tip.
		 */
		@Override
		public void buy(String productId, double amount, String currency, String product) {
			tip("sdk buy 接口成功调用");
		}

		@Override
		public void preBuy(String productId, double amount, String currency) {
			tip("sdk preBuy-->用户在应用中开始发起充值时调用，进行统计开始充值数据");
		}

		@Override
		public void buyFail(String productId, double amount, String currency) {
			tip("sdk buyFail-->玩家支付失败后调用");
		}

		@Override
		public void trackEvent(String eventName, HashMap<String, Object> paramMap) {
			// A null paramMap prints as an empty string; otherwise HashMap.toString is used, so a
			// map holding level 3 prints as {level=3}.
			tip("sdk trackEvent 接口成功调用,eventName: " + eventName + "-->param:" + (paramMap!=null?paramMap.toString():""));
		}

		@Override
		public void onRestart(Activity activity) {
			tip("sdk onRestart 接口成功调用");
		}

		@Override
		public void levelBegin(String levelId, String levelType) {
			// The ids go straight into the message, so levelBegin("1", "main") shows "levelId:
			// 1-->levelType:main".
			tip("sdk levelBegin 接口成功调用,levelId: "+levelId+"-->levelType:"+levelType);
		}

		@Override
		public void levelComplete(String levelId, String levelType, long spendTime, boolean providing, boolean singleTop,
								  String extra) {
			tip("sdk levelComplete 接口成功调用");
		}

		@Override
		public void onPurchase(String productId, int amount, String currency) {
			// The DataPlugins implementation runs first and the tip follows; onUse, onReward and
			// levelUp keep the same order.
			super.onPurchase(productId, amount, currency);
			tip("sdk onPurchase 接口成功调用");
		}

		@Override
		public void onUse(String itemId, int num) {
			super.onUse(itemId, num);
			tip("sdk onUse 接口成功调用");
		}

		@Override
		public void onReward(int coin, String reason) {
			super.onReward(coin, reason);
			tip("sdk onReward 接口成功调用");
		}

		@Override
		public void completePageLoad() {
			tip("sdk completePageLoad 接口成功调用");
		}

		@Override
		public void levelUp(String roleId, String roleName, int level, int zoneId, int vipLevel) {
			super.levelUp(roleId, roleName, level, zoneId, vipLevel);
			tip("sdk levelUp 接口成功调用");
		}

		/**
		 * Both login overloads show the same tip, so the message does not say which one was
		 * called.
		 */
		@Override
		public void login(GamePlayerInfo userInfo) {
			tip("sdk login 接口成功调用");
		}

		@Override
		public void login(String userId, String agentUserId) {
			tip("sdk login 接口成功调用");
		}

		@Override
		public void perGameEnter(String serverId, String serverName) {
			tip("sdk perGameEnter 接口成功调用");
		}

		@Override
		public void selectRole(String roleId, String roleName) {
			tip("sdk selectRole 接口成功调用");
		}

		@Override
		public void startPlayGame(GamePlayerInfo userInfo) {
			tip("sdk startPlayGame 接口成功调用");
		}

		@Override
		public void onLoginOut() {
			tip("sdk onLoginOut 接口成功调用");
		}

		@Override
		public void onExit() {
			tip("sdk onExit 接口成功调用");
		}

		@Override
		public void setLogEnable(boolean logEnable) {
			// The flag is not passed anywhere; only the tip runs.
			tip("sdk logEnable 接口成功调用");
		}

		@Override
		public void completeNewUserGuid(String guideId, String guideName, String guideStep) {
			tip("sdk completeNewUserGuid 接口成功调用");
		}
	}
