/*
 * Helpers that load the share configuration and the platform handlers. getProperties reads a
 * properties file from the app's assets. getSharePlaInfo reads that file's PlatformShare entry as
 * a JSON array and turns each object into a SharePlatformInfo. getShareImply creates a handler
 * from a class name through its no-argument constructor. getMetas and showToast are standalone
 * helpers for manifest meta-data and short toasts.
 */
package com.android.mena.share.plugin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.mena.share.plugin.core.bean.SharePlatformInfo;
import com.android.mena.share.plugin.core.dev.ShareMiddleLayer;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilTools {

	public static ShareMiddleLayer getShareImply(String shareImpl)  {
		ShareMiddleLayer shareMiddleLayer = null;
	    try {
	    	// Needs a public no-argument constructor and a class extending ShareMiddleLayer; a
	    	// missing class, failed construction or wrong type is logged and yields null.
	    	shareMiddleLayer = (ShareMiddleLayer)Class.forName(shareImpl).newInstance();
		} catch (Exception e) {
			Logger.d(e.getLocalizedMessage());
		}
		return shareMiddleLayer;
	}

	public static ArrayList<SharePlatformInfo> getSharePlaInfo(Activity context) {
        // Example:
        // PlatformShare=[{"code":1,"name":"demo","ShareImpl":"com.android.mena.share.plugin.core.dev.TestDemoPlatform"}]
        // together with demo=abc returns one entry named demo whose params are "abc".
        Properties loadProperties = getProperties(context ,"SharePlatformInfo.properties");
        String property = loadProperties.getProperty("PlatformShare");
    	ArrayList<SharePlatformInfo> platformslist = new ArrayList<SharePlatformInfo>();
        // A missing or empty PlatformShare key yields an empty list, so no handlers are
        // registered.
        if (TextUtils.isEmpty(property)) {
			return platformslist;
		}
        try { 
        	JSONArray platformArray = new JSONArray(property);   
        	int length = platformArray.length();
        	for (int i = 0; i < length; i++) {
				SharePlatformInfo sharePlatformInfo = new SharePlatformInfo();
        		JSONObject jsonObject = platformArray.getJSONObject(i);
        		// getInt and getString throw JSONException for a missing or mistyped key; the
        		// catch then returns only the entries built before the failing index.
        		sharePlatformInfo.setCode(jsonObject.getInt("code"));
        		sharePlatformInfo.setName(jsonObject.getString("name"));
        		sharePlatformInfo.setShareImpl(jsonObject.getString("ShareImpl"));
        		// Each platform's parameters live under a separate property keyed by its own name,
        		// and are null if that key is absent.
        		sharePlatformInfo.setParams(loadProperties.getProperty(sharePlatformInfo.getName()));
        		platformslist.add(sharePlatformInfo);
        	}   
        } catch (JSONException e) {
             Logger.d("init share platform fail,error msg :" + e.getLocalizedMessage());
        }
        
        return platformslist;
	}


	/**
	 * 解析配置文件信息
	 */
	public static Properties getProperties(Activity context, String file) {
		try {
			Properties loadProperties = new Properties();
			// The file is read from the APK's assets, not from device storage; any failure,
			// including a missing file, is printed and null is returned.
			BufferedInputStream in = new BufferedInputStream(context.getAssets().open(
					file));
			loadProperties.load(in);
			in.close();
			return loadProperties;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 获取清单中 meta-data 的值 */
	public static Object getMetas(Context context, String key) {
		ApplicationInfo appInfo = null;
		try {
			// A failed lookup leaves appInfo null; that case, a missing meta-data bundle and a
			// missing key all return null.
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Object value = null;
		Bundle bundle = appInfo != null ? appInfo.metaData : null;
		if (bundle != null) {
			value = bundle.get(key);
		}
		return value;
	}
    
	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
