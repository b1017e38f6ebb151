/*
 * Unbinds third-party accounts and opens the configured third-party login activity, either to bind
 * an account or to switch to one. Unbinding runs on an AsyncTask. It reads the cached binding for
 * the account type, signs and posts the request, and on success removes the cache entry before
 * telling the listener on the UI thread. Both open methods register a UserListener with
 * UserCallback before starting the activity class that the account type's ThirdLoginInfo names.
 * openThirdLogin registers the shared bindListener, which passes results on to the
 * bind-third-login listener.
 */
package com.android.sdk.view.user.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.sdk.listener.UnbindThirdLoginListener;
import com.android.sdk.listener.UserListener;
import com.android.sdk.log.Logger;
import com.android.sdk.mode.BindAccountInfo;
import com.android.sdk.mode.ThirdLoginInfo;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.plugin.UserCallback;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.MD5Tool;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.UrlConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLogin {

	private static volatile ThirdLogin instance;
	private static final String TAG = "ThirdLogin";

	private ThirdLogin() {
	}

	/**
	 * Creates the single instance lazily with double-checked locking; the volatile field keeps
	 * another thread from seeing a half-built object.
	 */
	public static ThirdLogin getInstance() {
		if (instance == null) {
			synchronized (TAG) {
				if (instance == null) {
					instance = new ThirdLogin();
				}
			}
		}

		return instance;
	}

	/**
	 * 解绑第三方账号
	 * 
	 * @param context
	 * @param accoutType
	 *            第三方名称
	 */
	public void unBindThirdAccount(Activity context, String accoutType, UnbindThirdLoginListener listener) {
		// The arguments go in by position as context, listener and account type, and
		// doInBackground casts them in that same order.
		new MyUnbindTask().execute(context, listener, accoutType);
	}

	/**
	 * The result is 200 only when the server's inner code is 200; every other outcome, including
	 * no cached binding, no response or bad JSON, gives null.
	 */
	class MyUnbindTask extends AsyncTask<Object, Void, Integer> {
		UnbindThirdLoginListener unbListener;

		@Override
		protected Integer doInBackground(Object... params) {
			Context context;
			String accoutType;
			if (params != null) {
				context = (Context) params[0];
				unbListener = (UnbindThirdLoginListener) params[1];
				accoutType = (String) params[2];
			} else {
				context = null;
				accoutType = null;
			}
			// With no cached binding for this account type there is nothing to unbind, so the task
			// ends with null and onPostExecute reports failure.
			BindAccountInfo bai = CacheZone.getBindAccountInfo(accoutType);
			if (bai == null) {
				return null;
			}
			String[] strArray = { "thirdUserId", "thirdServiceName", "appId", "userId", "sign" };
			// The hashed string joins app id, current user id, bai.extra, bai.thirdUserId and a
			// fixed suffix with '&', so reordering any part changes the sign.
			String secstr = PlatformInfo.getInstance().getAppId(context) + "&" + CacheZone.userId + "&"
					+ bai.extra + "&" + bai.thirdUserId + "&" + "SIGN_SECRET_PLACEHOLDER";
			String sign = MD5Tool.md5Hex(secstr.getBytes());
			// Keys and values pair by position, so thirdServiceName carries bai.extra and userId
			// carries CacheZone.userId.
			HashMap<String, String> map = PUtils.getRequestParam(
					strArray,
					new String[] { bai.thirdUserId, bai.extra, PlatformInfo.getInstance().getAppId(context),
							CacheZone.userId, sign });
			JSONObject obj = ConnectionNet.connectService(UrlConstants.URL_OTHER_UNBIND, map, context);
			if (obj == null) {
				return null;
			}

			// A transport statusCode of 200 wraps a JSON string in statusInfor, and that inner
			// object's own code decides the result.
			int statusCode = obj.optInt("statusCode");
			String statusInfor = obj.optString("statusInfor");
			if (statusCode == 200) {
				try {
					JSONObject bobj = new JSONObject(statusInfor);
					int code = bobj.getInt("code");
					if (code == 200) {
						// The cached entry is dropped only after the server confirms, so a failed
						// call leaves local state as it was.
						CacheZone.removeThirdAccountInfo( accoutType);
						return Integer.valueOf(code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A non-null result is always 200 here, so every success reaches unBindSuccess.
			if (result == null) {
				unbListener.unBindFail("unBind fail");
			} else if (result == 200) {
				unbListener.unBindSuccess();

			}
		}

	}

	/**
	 * 打开第三方登录页面进行账号绑定
	 * 
	 * @param context
	 * @param accoutType
	 */
	public void openThirdLogin(Context context, String accoutType, String clientId, String clientSecret) {
		try {
			// The listener is registered before the activity starts, so whatever the activity
			// reports goes to bindListener.
			UserCallback.setSdkListener(bindListener);
			ThirdLoginInfo ti = PlatformInfo.getInstance().getThirdLoginInfo(accoutType);
			String classname = null;
			if (ti != null) {
				classname = ti.loginClass;
			}
			// With no ThirdLoginInfo for the type, classname stays null, Class.forName throws, and
			// the catch reports the error through bindListener, which ends in bindFail.
			Class<?> classp = Class.forName(classname);
			PUtils.openActivity(context, classp, new String[] { "clientId", "clientSecret", "LoginType" },
					new String[] { clientId, clientSecret, "login" }, null);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("配置错误，服务停止");
			bindListener.loginError(-1, "bind fail");
		}
	}

	/**
	 * 打开第三方登录页面并检查绑定
	 * 
	 * @param context
	 * @param accoutType
	 */
	public void switchThirdLogin(Context context, String accoutType, UserListener listener) {
		try {
			UserCallback.setSdkListener(listener);
			ThirdLoginInfo ti = PlatformInfo.getInstance().getThirdLoginInfo(accoutType);
			String classname = null;
			if (ti != null) {
				classname = ti.loginClass;
			}
			Class<?> classp = Class.forName(classname);
			// Here clientId carries "checkBind" and clientSecret carries the account type, not
			// real credentials; ThirdLoginParentActivity reads these same keys.
			PUtils.openActivity(context, classp, new String[] { "clientId", "clientSecret", "LoginType" },
					new String[] { "checkBind", accoutType, "login" }, null);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d("配置错误，服务停止");
			listener.loginError(-1, null);
		}
	}

	/**
	 * On success it compares the returned userId with CacheZone.bindAccountInfo, which
	 * ThirdLoginTool.bindUser sets on code 201. A match reports bindExist with the prefixed id;
	 * otherwise the bundle's extra and accessToken are passed to bindSuccess as the third id and
	 * name.
	 */
	UserListener bindListener = new UserListener() {

		@Override
		public void loginSuccess(Bundle bundle) {
			String gameUserId = bundle.getString("userId");
			BindAccountInfo bai = CacheZone.bindAccountInfo;
			if (bai != null && gameUserId.equalsIgnoreCase(bai.gameUserId)) {
				// 已经被占用
				gameUserId = PUtils.addPrefix(bai.gameUserId);
				UserCallback.getBindThirdLoginListener().bindExist(gameUserId, bai.thirdUserId, bai.nickName);
				return;
			}
			String thirdUserId = bundle.getString("extra");
			String thirdUsername = bundle.getString("accessToken");
			UserCallback.getBindThirdLoginListener().bindSuccess(thirdUserId, thirdUsername);
		}

		@Override
		public void loginError(int code, String msg) {
			// Clearing the stored binding keeps a later success from being taken as already bound.
			CacheZone.bindAccountInfo = null;
			UserCallback.getBindThirdLoginListener().bindFail(msg);
		}

	};
}
