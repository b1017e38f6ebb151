/*
 * String constants for data statistics: event names, each an event_ prefixed value, followed by
 * parameter key names. They carry no behaviour, and what matters is each value, not the constant's
 * name; EVENT_REGISTER_USER, for one, holds event_user_register.
 */
package com.data.sdk.mode;

/**
 * @ClassName: DataEvent
 * @Description:数据统计的字段
 */
public class DataEvent {
    // 登陆事件
    public static final String EVENT_LOGIN = "event_login";
    // 支付事件
    public static final String EVENT_PAY = "event_pay";
    // 游戏下载事件
    public static final String EVENT_DOWN_LOAD = "event_down_load";
    // 游戏下载成功事件
    public static final String EVENT_DOWN_LOAD_SUCCESS = "event_down_load_success";
    // 游戏等级达到事件
    public static final String EVENT_LEVEL_UP = "event_level_up";
    // 游戏等级被完成事件
    public static final String EVENT_LEVEL_ACHIEVED = "event_level_achieved";
    // 创建角色事件
    public static final String EVENT_CREATE_ROLE = "event_create_role";
    // 新手引导完成事件
    public static final String EVENT_COMPLETE_USER_GUIDE = "event_complete_user_guide";
    // 游戏退出事件
    public static final String EVENT_EXIT = "event_exit";
    // 未完成登录事件
    public static final String EVENT_NO_LOGIN = "event_no_login";
    // 未创建角色事件
    public static final String EVENT_NO_CREATE_ROLE = "event_no_create_role";
    // 玩家注册事件
    public static final String EVENT_REGISTER_USER = "event_user_register";

    /**
     * Payment parameter keys; EVENT_PARAM_PRODUCT holds the key goodsName, not product.
     */
    public static final String EVENT_PARAM_PRODUCT_ID = "productId";
    public static final String EVENT_PARAM_AMOUNT = "amount";
    public static final String EVENT_PARAM_PRODUCT = "goodsName";
    public static final String EVENT_PARAM_CURRENCY = "currency";

    /**
     * Level parameter keys, covering the id, type and time spent.
     */
    public static final String EVENT_PARAM_LEVEL_TYPE = "levelType";
    public static final String EVENT_PARAM_LEVEL_ID = "levelId";
    public static final String EVENT_PARAM_SPEND_TIME = "spendTime";

    /**
     * Identity keys for the user and the role.
     */
    public static final String EVENT_PARAM_USER_ID = "userId";
    public static final String EVENT_PARAM_ROLE_ID = "roleId";



    /**
     * Keys for a level number and a time value.
     */
    public static final String EVENT_PARAM_LEVEL = "level";
    public static final String EVENT_PARAM_TIME = "time";


}
