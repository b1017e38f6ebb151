/*
 * Guest login. One LoginService keeps the client id, secret and extra from the first getInstance
 * call. createGuest and guestLogin post a device id and platform details to the quick-login URL on
 * an AsyncTask. dealLogin parses the nested reply, refreshes CacheZone with the token, user id,
 * login type, name and linked third-party accounts, then reports through UserCallback. createGuest
 * registers the listener first, while guestLogin relies on a listener already set in UserCallback.
 */
package com.android.sdk.view.user;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.sdk.listener.UserListener;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.plugin.UserCallback;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.PConstants;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.UrlConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {

	private static String Key = "key";

	public static LoginService service;

	private String clientId;
	private String clientSecret;
	private String extra;
	
	private Context context;

	/**
	 * Double-checked locking on the Key string. Once the instance exists, the arguments of later
	 * calls are ignored.
	 */
	public static LoginService getInstance(String clientId, String clientSecret,
			String extra) {
		if (service == null) {
			synchronized (Key) {
				if (service == null) {
					service = new LoginService(clientId, clientSecret, extra);
				}
			}
		}
		return service;
	}

	private LoginService(String clientId, String clientSecret, String extra) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.extra = extra;
	}
	
	synchronized public void createGuest(Context context,UserListener userListener){
		this.context = context;
		UserCallback.setGameListener(userListener);
		// The two entry points differ in the flag passed to PUtils.getCusDeviceID: true here,
		// false in guestLogin.
		String deviceID = PUtils.getCusDeviceID(context,true);
		// From API 11 a plain execute runs tasks one after another, so the thread pool executor is
		// chosen to let the login run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new GuestLoginTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, deviceID,context);
		} else {
			new GuestLoginTask().execute(deviceID,context);
		}
	}
	
	/**
	 * 异步线程访问快速登录接口，游客登陆
	 */
	synchronized public void guestLogin(Context context, UserListener userListener) {
		this.context = context;
		String deviceID = PUtils.getCusDeviceID(context,false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new GuestLoginTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, deviceID,context);
		} else {
			new GuestLoginTask().execute(deviceID,context);
		}
	}

	/**
	 * 游客登录任务
	 */
	class GuestLoginTask extends AsyncTask<Object, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Object... params) {
			String url = UrlConstants.URL_QUICK_LOGIN;
			String deviceId = "";
			Context  context = null;
			if (params != null) {
				// params has to be ordered deviceId, then context.
				deviceId = (String) params[0];
				context = (Context) params[1];
			}

			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("deviceId", deviceId);
			maps.put("clientId", clientId);
			maps.put("clientSecret", clientSecret);
			maps.put("extra", extra);
			maps.put("region",
					PlatformInfo.getInstance().getCountryName(context));
			maps.put("version", "1.0");
			maps.put("clientType", "AND");
			maps.put("channelId", PlatformInfo.getInstance()
					.getChannelId(context));
			maps.put("appId", PlatformInfo.getInstance().getAppId(
					context));
			maps.put("cpId",
					PlatformInfo.getInstance().getCpId(context));

			// A null result means no reply, and dealLogin reports that as a time-out.
			return ConnectionNet.connectService(url, maps, context);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			dealLogin(json);
		}

	}

	/**
	 * 回调登录结果
	 */
	public void callback(String accessToken, String userId, int loginType,
			String name) {
		UserCallback.callBackSuccess(PUtils.getSuccessBundle(accessToken,
				userId, name, loginType));
	}

	/**
	 * 处理登录返回结果
	 */
	public void dealLogin(JSONObject response) {
		// A null response, a non-200 statusCode and a JSON error all lead to the same time-out
		// code.
		if (response == null) {
			UserCallback.callBackError(PConstants.P_CODE_TIME_OUT,
					PConstants.P_MSG_TIME_OUT);
			return;
		}
		JSONObject status;
		int code = response.optInt("statusCode");
		String statusInfor = response.optString("statusInfor");
		if (code == 200) {
			// 成功登陆
			try {
				// statusInfor is JSON text parsed a second time; user details sit under its "user"
				// object.
				status = new JSONObject(statusInfor);
				String accessToken = status.optString("accessToken");
				String userId = status.optString("userId");
				String userType = status.optJSONObject("user").optString(
						"userType");
				String name = status.optJSONObject("user").optString(
						"username");

				// 清空Map中之前的联合账号信息
				CacheZone.removeThirdAccountInfo(null);
				// 缓存联合账号信息
				JSONArray array = status.optJSONArray("thirds");
				if (array != null) {
					int size = array.length();
					for (int i = 0; i < size; i++) {
						// An entry without all three fields throws, which gives the time-out error
						// after the cache has already been cleared and maybe partly refilled.
						JSONObject object = array.getJSONObject(i);
						String thirdUserId = object.getString("thirdUserId");
						String thirdUsername = object
								.getString("thirdUsername");
						String thirdService = object.getString("thirdService");
						CacheZone.addThirdAccountInfo(
								thirdUserId,
								thirdUsername,
								userId,
								thirdService,
								PlatformInfo.getInstance().getThirdNameMapping(
										thirdService));
					}
				}
				// 这里缓存用户名和ID
				CacheZone.userId = userId;
				CacheZone.token = accessToken;
				CacheZone.setLoginType(userType);
				// The name is kept only for login type P_LOGIN_TYPE_P; for any other type both the
				// cache and the callback get an empty string.
				if (CacheZone.getLoginType() != PConstants.P_LOGIN_TYPE_P) {
					name = "";
				}

				CacheZone.userName = name;

				callback(accessToken, userId, CacheZone.getLoginType(), name);

			} catch (JSONException e) {
				e.printStackTrace();
				UserCallback.callBackError(PConstants.P_CODE_TIME_OUT,
						PConstants.P_MSG_TIME_OUT);
			}
		} else {
			UserCallback.callBackError(PConstants.P_CODE_TIME_OUT,
					PConstants.P_MSG_TIME_OUT);
		}
	}
}
