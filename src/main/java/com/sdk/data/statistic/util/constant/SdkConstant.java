/*
 * Holds the shared string constants used by the statistics code: storage keys and column names,
 * event type IDs, and HTTP result field names. Every member is a static final String literal, so
 * Java copies the value into each class that uses it, and after changing a value those classes
 * must be recompiled to pick it up.
 */
package com.sdk.data.statistic.util.constant;

/**
 * sdk 静态常量
 */
public class SdkConstant {

	/**
	 * Keys are plain lower-case strings, so changing a value here changes the key that every user
	 * of the constant reads or writes.
	 */
	public static final String SDK_KEY_INSTALL_TIME        = "install_time";
    /**
     * These column names are exact strings, and code that looks columns up by name only matches
     * when the spelling and case are identical.
     */
    public static final String SDK_COLUMN__id              = "_id";
    public static final String SDK_COLUMN_KEY              = "key";
    public static final String SDK_COLUMN_DATAJSONARRAY    = "dataJsonArray";
    public static final String SDK_COLUMN_TIME             = "time";
    public static final String SDK_KEY_UTM_SOURCE          = "utm_source";
    public static final String SDK_KEY_UTM_MEDIUM          = "referrer";

    /**
     * Event IDs are decimal strings, not ints, so they are compared with equals and must keep
     * exactly these digits.
     */
    public static final String SDK_EVENT_LOGIN_ID             = "2";
    public static final String SDK_EVENT_PAY_ID               = "3";
    public static final String SDK_EVENT_START_ID             = "4";

    // 留存埋点
    public static final String SDK_EVENT_AGAIN_ACTIVE_ID      = "12";
    /**
     * The retention IDs 11 to 14 are declared out of numeric order, with 12 above and then 11, 14
     * and 13, so check the values rather than the order when adding one.
     */
    public static final String SDK_EVENT_HANDING_ID           = "11";
    public static final String SDK_EVENT_EXIT_ID              = "14";
    public static final String SDK_EVENT_LOGIN_OUT_ID         = "13";

    // 心跳
    public static final String SDK_EVENT_HEAD_BEAT            = "9";

    // 升级
    public static final String SDK_EVENT_LEVEL_UP             = "16";

    // 付费
    public static final String SDK_EVENT_NEW_BUY              = "20";

    // 用户进入游戏事件
    public static final String SDK_EVENT_PER_GAME_ENTRY       = "301";

    // 用户选择角色事件
    public static final String SDK_EVENT_SELECT_ROLE          = "302";

    // 玩游戏事件
    public static final String SDK_EVENT_PLAY_GAME            = "303";

    // 购买事件
    public static final String SDK_EVENT_PER_BUY              = "304";

    // 充值失败事件
    public static final String SDK_EVENT_BUY_FAIL             = "306";

    // 预加载时间统计
    public static final String SDK_EVENT_LOAD_FIRST            = "308";

    /**
     * IDs 309 to 312 continue the 3xx sequence; SDK_IOS_GAME_CENTER belongs to the same numbering
     * even though its name has no EVENT prefix.
     */
    public static final String SDK_EVENT_GAME_CENTER_BIND       = "309";
    public static final String SDK_EVENT_MUPER_BIND             = "310";
    public static final String SDK_IOS_GAME_CENTER              = "311";

    public static final String SDK_EVENT_FB_BIND                = "312";

    // 配置资源更新开始
    public static final String SDK_EVENT_START_CONFIG_RES_UPDATE = "313";

    // 配置资源更新结束
    public static final String SDK_EVENT_END_CONFIG_RES_UPDATE  = "314";

    public static final String SDK_EVENT_START_RES_UPDATE        = "315";

    public static final String SDK_EVENT_END_RES_UPDATE          = "316";

    public static final String SDK_EVENT_COMPLETE_GUIDE        = "317";

    public static final String SDK_EVENT_CITY_LEVEL        = "318";

    public static final String SDK_EVENT_MENA_UPDATE        = "314";

    /**
     * These are field names for an HTTP result, and a lookup finds a field only when its key
     * matches these strings exactly.
     */
    public static final String SDK_HTTP_STATUS_CODE   = "statusCode";
    public static final String SDK_HTTP_RESULT_CODE   = "resultCode";
    public static final String SDK_HTTP_STATUS_INFO   = "statusInfor";

}
