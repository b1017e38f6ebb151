/*
 * Loads assets properties files and manifest meta-data for the data SDK. initAdsInfo builds on
 * getProperties: it reads DataPlugins.properties, parses the DataPlugins value as a JSON array of
 * plugin entries and returns them in array order. A read or parse failure comes back as null
 * rather than an exception.
 */
package com.data.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.data.sdk.mode.SdkPluginInfo;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the data SDK's settings: assets properties files and the manifest's meta-data.
 */
public class UtilTools {

	/**
	 * 读取数据统计插件列表：assets DataPlugins.properties 中 DataPlugins 键的 JSON 数组，
	 * 例如 [{"descName":"Adjust","pathName":"a.b.C"}]。文件读不到或内容不是数组时返回 null。
	 */
	public static ArrayList<SdkPluginInfo> initAdsInfo(Context context) {
		Properties loadProperties = getProperties(context, "DataPlugins.properties");
		if (loadProperties == null) {
			return null;
		}
		String property = loadProperties.getProperty("DataPlugins");
		ArrayList<SdkPluginInfo> plugins = new ArrayList<SdkPluginInfo>();
		// A missing or empty DataPlugins key gives an empty list, not null, so callers can tell
		// "no plugins" apart from a broken file.
		if (TextUtils.isEmpty(property)) {
			return plugins;
		}
		try {
			JSONArray array = new JSONArray(property);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				SdkPluginInfo info = new SdkPluginInfo();
				// descName is optional ("" when absent) but pathName is required: one entry
				// without it throws, and the whole result becomes null instead of that entry being
				// dropped.
				info.setDescName(jsonObject.optString("descName"));
				info.setPathName(jsonObject.getString("pathName"));
				plugins.add(info);
			}
		} catch (JSONException e) {
			Logger.e("init data plugins fail,error msg :" + e.getLocalizedMessage());
			return null;
		}
		return plugins;
	}

	/**
	 * 解析配置文件信息
	 */
	public static Properties getProperties(Context context, String file) {
		// Any failure, such as a missing asset or a malformed file, is printed and gives null.
		try {
			Properties loadProperties = new Properties();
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
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Object value = null;
		// A failed package lookup leaves appInfo null, and an app without meta-data has a null
		// bundle; both end as a null value.
		Bundle bundle = appInfo != null ? appInfo.metaData : null;
		if (bundle != null) {
			// Bundle.get returns the stored type, e.g. an Integer for a numeric meta-data value,
			// so callers must convert it themselves.
			value = bundle.get(key);
		}
		return value;
	}
}
