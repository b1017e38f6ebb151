/*
 * Holds the server address pieces and endpoint paths as public static strings. The non-final
 * endpoint fields are joined with URL_BASE_P once, when the class initializes, so code that sets
 * URL_BASE_P must then call resetUrl for the new base to take effect. The final fields and
 * URL_SUBMIT_LOG are never prefixed here.
 */
package com.android.sdk.util;

/**
 * 总请求地址文件
 */
public class UrlConstants {

    //是不是测试模式
    public static boolean isTestMode = false;

    //=============================== 域名配置 start ===============================//
    //p环境
    public static String URL_BASE_P = "";
    //日志地址
    public static String URL_BASE_LOG = "http://10.200.11.212:8089/ssdk/";

    //用URL_BASE_P重新拼接接口地址
    public static void resetUrl() {
        // Each call rebuilds just the six fields assigned here from the current URL_BASE_P, so it
        // must follow every change to the base.
        URL_QUICK_LOGIN = URL_BASE_P + "oauth/loginWithDeviceId.json";
        URL_GOOGLE_PLAY = URL_BASE_P + "googleplay/reportData.json";
        URL_OAUTH_LOGIN = URL_BASE_P + "oauth/loginForOAuth.json";
        // URL_OTHER_CHECK_BIND is not rebuilt here and stays relative: checkBind puts URL_BASE_P
        // before it.
        URL_INIT_APP_INFO = URL_BASE_P + "sdk/init.json";
        URL_OTHER_BIND = URL_BASE_P + "oauth/third/bind.json";
        URL_OTHER_UNBIND = URL_BASE_P + "oauth/third/unbind.json";
    }
    //=============================== 域名配置 end =================================//

    /**
     * oauth 相关接口
     */
    //请求TransId
    public static final String URL_COMMON_GEN_TRANS_ID = "pay/genTransId.json";
    //Google Play请求TransId
    public static final String URL_GEN_TRANS_ID = "googleplay/genTransId.json";
    //获取SDK初始化参数
    public static String URL_INIT_APP_INFO = URL_BASE_P + "sdk/init.json";
    //Email、手机号、MINI相关登录/注册统一调用接口
    public static String URL_OAUTH_LOGIN = URL_BASE_P + "oauth/loginForOAuth.json";
    //免注册登录接口
    public static String URL_QUICK_LOGIN = URL_BASE_P + "oauth/loginWithDeviceId.json";
    //上报Google Play数据
    public static String URL_GOOGLE_PLAY = URL_BASE_P + "googleplay/reportData.json";

    //第三方账号所绑定的SSDK账号
    public static String URL_OTHER_CHECK_BIND = URL_BASE_P + "oauth/third/check.json";
    //第三方账号与SSDK账号互相绑定
    public static String URL_OTHER_BIND = URL_BASE_P + "oauth/third/bind.json";
    //与第三方账号解绑
    public static String URL_OTHER_UNBIND = URL_BASE_P + "oauth/third/unbind.json";


    /**
     * Not final and not joined with any base here, so it holds only this relative path until code
     * assigns it.
     */
    public static String URL_SUBMIT_LOG = "msg/submitErrorLog";


}
