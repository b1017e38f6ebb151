/*
 * Gathers the app's manifest meta-data into a key/value map and offers typed getters for known
 * keys, plus a separate map of third-party login entries keyed by string. Every getter that takes
 * a Context first calls initAgain, which reads the meta-data through the package manager only
 * while the map is still empty, so no explicit init call is needed. A missing key yields an empty
 * string from the string getters, false from getIsStore and getLogEnable, and true from
 * getRelMode. The login map is filled only by inItThirdLoginInfo, which swaps in the
 * ThirdLoginTool result whole.
 */
package com.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.sdk.log.Logger;
import com.android.sdk.mode.ThirdLoginInfo;
import com.android.sdk.view.user.thirdLogin.ThirdLoginTool;

import java.util.HashMap;
import java.util.Map;

public class PlatformInfo {

    public static final String CLIENT_TYPE = "AND";

    /**
     * Created eagerly in the static block, so getInstance never has to build it; the field is
     * public and not final, so getInstance returns whatever it holds at the time.
     */
    public static PlatformInfo info;

    static {
        info = new PlatformInfo();
    }

    /**
     * Raw meta-data values as the Bundle holds them: a manifest value of 12345 is stored as an
     * Integer and becomes "12345" through toString in getAppId.
     */
    private HashMap<String, Object> platformInfo = new HashMap<>();

    private HashMap<String, ThirdLoginInfo> thirdLoginInfo = new HashMap<>();

    public static PlatformInfo getInstance() {
        return info;
    }

    public void addPlatformInfo(String key, Object value) {
        platformInfo.put(key, value);
    }

    public Object getPlatformInfo(String key) {
        if (platformInfo.containsKey(key))
            return platformInfo.get(key);
        // A missing key gives an empty string rather than null, so callers can call toString on
        // the result.
        return "";
    }

    /**
     * Adds every meta-data entry without clearing the map first, so a repeated call overwrites
     * matching keys and keeps the rest; if the package cannot be found, the error is logged and
     * the map is left as it was.
     */
    public void init(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (applicationInfo != null)
                metaData = applicationInfo.metaData;
            // With no meta-data in the manifest the map stays empty, so initAgain repeats this
            // lookup on every later getter call.
            if (metaData == null) {
                return;
            }
            for (String key : metaData.keySet()) {
                addPlatformInfo(key, metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(getClass().getSimpleName() + "-->init platform information is error;msg:" + e.getMessage());
        }
    }

    private void initAgain(Context context) {
        // Emptiness is the only sign of loading: if addPlatformInfo ran before any getter, the map
        // is non-empty and the manifest is never read.
        if (platformInfo.size() == 0)
            init(context);
    }

    /**
     * 渠道名称
     *
     * @return
     */
    public String getChannelName(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("channelName")) return "";
        return getPlatformInfo("channelName").toString();
    }

    /**
     * 渠道编号
     *
     * @return
     */
    public String getChannelId(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("channelId")) return "";
        return getPlatformInfo("channelId").toString();
    }

    /**
     * 游戏ID
     *
     * @return
     */
    public String getAppId(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("appId")) return "";
        return getPlatformInfo("appId").toString();
    }

    /**
     * 游戏名称
     *
     * @return
     */
    public String getAppName(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("appName")) return "";
        return getPlatformInfo("appName").toString();
    }

    /**
     * CPID
     *
     * @return
     */
    public String getCpId(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("cpId")) return "";
        return getPlatformInfo("cpId").toString();
    }

    /**
     * CP公司名称
     *
     * @return
     */
    public String getCpName(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("cpName")) return "";
        return getPlatformInfo("cpName").toString();
    }

    /**
     * store 开关
     *
     * @return
     */
    public boolean getIsStore(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("store")) return false;
        // parseBoolean ignores case but accepts only the word true: "TRUE" gives true, while "1"
        // or "yes" gives false.
        return Boolean.parseBoolean(getPlatformInfo("store").toString());
    }

    /**
     * 国家名称
     *
     * @return
     */
    public String getCountryName(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("countryName")) return "";
        return getPlatformInfo("countryName").toString();
    }

    /**
     * 货币符号
     *
     * @return
     */
    public String getCurrency(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("currency")) return "";
        return getPlatformInfo("currency").toString();
    }

    /**
     * 语言
     *
     * @return
     */
    public String getLanguage(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("language")) return "";
        return getPlatformInfo("language").toString();
    }

    /**
     * 获取SDK是否是正式模式，未配置时默认为正式模式
     *
     * @return
     */
    public boolean getRelMode(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("SDK_RELEASE_MODE")) return true;
        return Boolean.parseBoolean(getPlatformInfo("SDK_RELEASE_MODE").toString());
    }

    /**
     * 获取日志开关
     *
     * @return
     */
    public boolean getLogEnable(Context context) {
        initAgain(context);
        if (!platformInfo.containsKey("SDK_ENABLE_LOG")) return false;
        return Boolean.parseBoolean(getPlatformInfo("SDK_ENABLE_LOG").toString());
    }

    /**
     * 初始化第三方登录信息
     *
     * @param context
     */
    public void inItThirdLoginInfo(Context context) {
        // Replaces the whole map with the loader's result and drops earlier entries; before this
        // call the map is empty, so getThirdLoginInfo returns null for every key.
        thirdLoginInfo = ThirdLoginTool.thirdLoinsLoading(context);
    }

    public ThirdLoginInfo getThirdLoginInfo(String key) {
        if (!thirdLoginInfo.containsKey(key)) return null;
        return thirdLoginInfo.get(key);
    }

    /**
     * Returns the title of the entry whose name matches sourceName ignoring case; with no match
     * the fallback spelling is "Facebook", while a null map gives "FaceBook".
     */
    public String getThirdNameMapping(String sourceName) {
        if (thirdLoginInfo == null) {
            return "FaceBook";
        }
        // HashMap order is unspecified, so if two entries have names equal ignoring case, which
        // title is returned is not fixed.
        for (Map.Entry<String, ThirdLoginInfo> entry : thirdLoginInfo.entrySet()) {
            if (sourceName.equalsIgnoreCase(entry.getValue().name)) {
                return entry.getValue().title;
            }
        }
        return "Facebook";
    }
}
