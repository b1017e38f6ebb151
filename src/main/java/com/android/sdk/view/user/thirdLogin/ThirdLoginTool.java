/*
 * Loads third-party login settings and makes the server calls that check or create a binding
 * between a game user and a third-party account. thirdLoinsLoading parses the ChannelLogin JSON
 * array from PSdk.properties into a map keyed by title. associateThirdLogin builds a signed
 * request and, depending on refer, sends it to checkBind or bindUser. Both return a three-element
 * array of data, game user id and the server's inner code as text, or null. bindUser also writes
 * to CacheZone: a new binding is recorded locally, and an account already bound elsewhere is kept
 * in CacheZone.bindAccountInfo for ThirdLogin's bindListener.
 */
package com.android.sdk.view.user.thirdLogin;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.mode.BindAccountInfo;
import com.android.sdk.mode.ThirdLoginInfo;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.util.CacheZone;
import com.android.sdk.util.JsonTools;
import com.android.sdk.util.MD5Tool;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PlatformInfo;
import com.android.sdk.util.UrlConstants;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginTool {
	public static HashMap<String, ThirdLoginInfo> thirdLoinsLoading(
			Context context) {
		HashMap<String, ThirdLoginInfo> exList = new HashMap<String, ThirdLoginInfo>();
		String exString = (String) PUtils.getProperties(context,
				"PSdk.properties").get("ChannelLogin"); // 从配置读取扩展方式
		// A missing or empty setting gives an empty map, not null.
		if (TextUtils.isEmpty(exString)) {
			return exList;
		}
		try {
			JSONArray array = new JSONArray(exString);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject obj = array.getJSONObject(i);
				ThirdLoginInfo info = JsonTools.fromJson(obj.toString(),
						ThirdLoginInfo.class);
				// Entries with the same title overwrite each other, so the last one wins; a JSON
				// error stops the loop but keeps the entries already added.
				exList.put(info.title, info);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return exList;
	}
	
	/**
	 * 第三方账号登录
	 * @param context
	 * @param userId
	 * @param thirdUserId
	 * @param accountType
	 * @param refer
	 * @param pass
	 * @param nickname
	 * @param extra
	 */
	public static String[] associateThirdLogin(Context context, String userId,
			String thirdUserId, String accountType, String refer, String pass, String nickname, String extra) {
			String[] strArray = { "thirdUserId", "thirdServiceName", "thirdUsername", "appId", "deviceId",
					"userId", "sign" };
			String deviceId =  PUtils.getCusDeviceID(context, false);
			// The sign covers app id, current user id, account type and third user id joined by
			// '&', followed by a fixed suffix.
			String secstr = PlatformInfo.getInstance().getAppId(context) + "&" + CacheZone.userId + "&"
					+ accountType + "&" + thirdUserId + "&" + "SIGN_SECRET_PLACEHOLDER";
			String sign = MD5Tool.md5Hex(secstr.getBytes());
			// Values pair with strArray by position, so thirdUsername carries nickname and
			// thirdServiceName carries accountType.
			HashMap<String, String> map = PUtils
					.getRequestParam(strArray,
							new String[] { thirdUserId, accountType,
									nickname, PlatformInfo.getInstance().getAppId(context),
									deviceId, CacheZone.userId, sign });
			String[] back = null;
			// Any refer other than "checkBind", in any letter case, goes to bindUser.
			if ("checkBind".equalsIgnoreCase(refer)) {
				back = ThirdLoginTool.checkBind(context, map);
			} else {
				back = ThirdLoginTool.bindUser(context, map);
			}
			// An inner code of 400 becomes null, the same as a network or parse failure, and the
			// message in back[0] is dropped.
			if(back == null || "400".equalsIgnoreCase(back[2])){
				back = null;
			}
			return back;
			
	}
	
	
	/**
	 * 检查第三方账号绑定状态
	 * @param context
	 * @param map
	 * @return [0]数据,[1]游戏userId,[2]状态码
	 */
	public static String[] checkBind(Context context,
			HashMap<String, String> map) {
		JSONObject obj = ConnectionNet.connectService(UrlConstants.URL_BASE_P + UrlConstants.URL_OTHER_CHECK_BIND,
				map, context);
		if (obj == null) {
			return null;
		}
		
		// back stays null unless the transport status is 200, so a non-200 status gives null.
		String[] back = null;
		int statusCode = obj.optInt("statusCode");
		String statusInfor = obj.optString("statusInfor");
		if (statusCode == 200) {
			try {
				back = new String[3];
				JSONObject bobj = new JSONObject(statusInfor);
				int code = bobj.getInt("code");
				String message = bobj.getString("message");
				back[2] = String.valueOf(code);
				// For codes other than 400, 202 and 201, back[0] and back[1] stay null while
				// back[2] still holds the code.
				if(code == 400){ //返回错误信息
					back[0] = message;
				}else if(code == 202){ //绑定未知
					back[0] = "unKnow";
					back[1] = "unKnow";
				}else if(code == 201){ //已绑定其他账号
					String data = bobj.getString("data");
					JSONObject dataObj = new JSONObject(data);
					BindAccountInfo bainfo = new BindAccountInfo();
					bainfo.gameUserId = dataObj.getString("userId");
					bainfo.thirdUserId = dataObj.getString("thirdUserId");
					bainfo.nickName = dataObj.getString("thirdUsername");
					// The server's deviceId is stored as extra and returned as back[0].
					bainfo.extra = dataObj.getString("deviceId");
					bainfo.accountType = dataObj.getString("thirdServiceName");
					back[0] = bainfo.extra;
					back[1] = bainfo.gameUserId;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return back;
	}

	/**
	 * 绑定第三方账号
	 * @param context
	 * @param map
	 * @return [0]数据,[1]游戏userId,[2]状态码
	 */
	public static String[] bindUser(Context context,
			HashMap<String, String> map) {
		JSONObject obj = ConnectionNet.connectService(UrlConstants.URL_OTHER_BIND,
				map, context);
		if (obj == null) {
			return null;
		}
		
		String[] back = null;
		int statusCode = obj.optInt("statusCode");
		String statusInfor = obj.optString("statusInfor");
		if (statusCode == 200) {
			try {
				back = new String[3];
				JSONObject bobj = new JSONObject(statusInfor);
				int code = bobj.getInt("code");
				String message = bobj.getString("message");
				back[2] = String.valueOf(code);
				if(code == 400){ //返回错误信息
					back[0] = message;
				}else if(code == 200){ //成功
					// On success, the returned name and user id come from the request map, not
					// from the response.
					back[0] = map.get("thirdUsername");
					back[1] = map.get("userId");
					String thirdUserId = map.get("thirdUserId");
					String accountType = map.get("thirdServiceName");
					String accountName = PlatformInfo.getInstance().getThirdNameMapping(accountType);
					//记录数据到本地
					CacheZone.addThirdAccountInfo(thirdUserId, back[0], back[1], accountType,accountName);
				}else if(code == 201){ //已绑定其他账号
					String data = bobj.getString("data");
					JSONObject dataObj = new JSONObject(data);
					BindAccountInfo bainfo = new BindAccountInfo();
					bainfo.gameUserId = dataObj.getString("userId");
					bainfo.thirdUserId = dataObj.getString("thirdUserId");
					bainfo.nickName = dataObj.getString("thirdUsername");
					bainfo.extra = dataObj.getString("deviceId");
					bainfo.accountType = dataObj.getString("thirdServiceName");
					// Stored so that ThirdLogin's bindListener can recognise the same game user
					// when the login activity reports success.
					CacheZone.bindAccountInfo = bainfo;
					back[0] = bainfo.nickName;
					back[1] = bainfo.gameUserId;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return back;
	}
	
}
