/*
 * Holds the SDK's shared constants: hidden file names, login action labels, HTTP request and
 * response key names, numeric status codes with their messages, login types, URL and extra keys,
 * and regular expressions for checking usernames, passwords, digits and letters. There are no
 * methods and no mutable state. Every field is a static final String or int set from a literal, so
 * it is a compile-time constant that Java copies into each class that reads it; changing a value
 * only takes effect in those classes after they are recompiled.
 */
package com.android.sdk.util;

public class PConstants {

    /**
     * All three names begin with a dot, which marks a hidden entry on Unix-like file systems such
     * as Android's.
     */
    public static final String P_FILE_PATH = ".pSdk";
    public static final String P_FILE_TOKEN = ".pToken";
    public static final String P_FILE_DEVICE_ID = ".pDeviceId";

    //Login type
    public static final String P_ACTION_TYPE = "LoginType";
    public static final String P_ACTION_LOGIN = "login";
    public static final String P_ACTION_LOGOUT = "logout";
    public static final String P_ACTION_REVOKE_ACCESS = "RevokeAccess";
    public static final String P_ACTION_JUMP_LOGIN = "jump_to_login";

    /**
     * Kept as the string "1.0" rather than a number, so any comparison with it is a text
     * comparison.
     */
    public static final String VERSION_CODE = "1.0";

    //The Http request keys and values
    public static final String HTTP_VERSION = "version";
    /**
     * All values in this block are case-sensitive literals, and some are shared. For example,
     * HTTP_SERVICE_NAME and HTTP_THIRDSERNAME are both "thirdServiceName", so either name yields
     * the same key.
     */
    public static final String HTTP_REQ_DATA = "reqData";
    public static final String HTTP_RESP_CODE = "respCode";
    public static final String HTTP_DATAS = "datas";
    public static final String HTTP_DATA = "data";
    public static final String HTTP_MESSAGE = "message";
    public static final String HTTP_TOKEN = "accessToken";
    public static final String HTTP_TYPE = "type";
    public static final String HTTP_CHANNEL_ID = "channelId";
    public static final String HTTP_SERVER_ID = "serverId";
    public static final String HTTP_ROLE_ID = "roleId";
    public static final String HTTP_USER_ID = "userId";
    public static final String HTTP_CODE = "code";
    public static final String HTTP_USER_NAME = "username";
    public static final String HTTP_PLAYER_NAME = "name";
    public static final String HTTP_PASS_WORD = "password";
    public static final String HTTP_SIGNATURE = "signature";
    public static final String HTTP_APP_ID = "appId";
    public static final String HTTP_DEVICEID = "deviceId";
    public static final String HTTP_STATUS_CODE = "statusCode";
    public static final String HTTP_STATUS_INFO = "statusInfor";
    public static final String HTTP_PAY_TYPE = "payType";
    public static final String HTTP_AMOUNT = "amount";
    public static final String HTTP_TRANSID = "transId";
    public static final String HTTP_PAY_CHANNEL = "paychannel";
    public static final String HTTP_EXTRA = "extra";
    public static final String HTTP_RESULT_INFO = "EncodedProcessMessage";
    public static final String HTTP_AUTH = "auth";
    public static final String HTTP_THIRD_USERID = "thirdUserId";
    public static final String HTTP_THIRD_TOKEN = "thirdAccessToken";
    public static final String HTTP_CHANNEL_NAME = "pubChannel";
    public static final String HTTP_UPDATE_TYPE = "updateType";
    public static final String HTTP_UPDATE_URL = "updateUrl";
    public static final String HTTP_VERSION_UPDATE = "verionControl";
    public static final String HTTP_APP_NAME = "appName";
    public static final String HTTP_CP_NAME = "cpName";
    public static final String HTTP_CURRENCY = "currency";
    public static final String HTTP_LANGUAGE = "acceptLanguage";
    public static final String HTTP_VER_CODE = "idenCode";
    public static final String HTTP_REGION = "region";
    public static final String HTTP_CP_ID = "cpId";
    public static final String HTTP_COUNTRY_NAME = "countryName";
    public static final String HTTP_SERVICE_REGION = "serviceRegion";
    public static final String HTTP_PRODUCT_NAME = "goodsName";
    public static final String HTTP_USER = "user";
    public static final String HTTP_ADJUST_PARAM = "adjustParams";
    public static final String HTTP_OTHER_TRANS_ID = "channelTransId";
    public static final String HTTP_CLIENTID = "clientId";
    public static final String HTTP_CLIENTSECRET = "clientSecret";
    public static final String HTTP_SIGN_INF = "sign";
    public static final String HTTP_CHANNEL_USER_ID = "sdkUserId";
    public static final String HTTP_PARAM = "param";
    public static final String HTTP_MARK_MSG = "markMsg";
    public static final String HTTP_RESULT = "result";
    public static final String HTTP_TO = "to";


    public static final String HTTP_USER_TYPE = "userType";
    public static final String HTTP_SOURCE = "source";

    public static final String HTTP_DATA_SIGN = "signedData";
    public static final String HTTP_DATA_ENCRY = "encryptedData";
    public static final String HTTP_ORIGIN_DATA = "productPurchase";
    public static final String HTTP_SERVICE = "thirdService";
    public static final String HTTP_PAY_RESPONSE = "payResponse";
    public static final String HTTP_SERVICE_NAME = "thirdServiceName";
    public static final String HTTP_NOTICE_ULR = "noticeUrl";
    public static final String INIT_APP_INFO = "appInfo";

    public static final String HTTP_CLIENT_TYPE = "clientType";

    /**
     * Holds the same interned literal as HTTP_SERVICE_NAME, so equals and == both hold between the
     * two fields.
     */
    public static final String HTTP_THIRDSERNAME ="thirdServiceName";


    public static final String HTTP_THIRD_NAME = "thirdUsername";

    public static final String HTTP_MOBILE = "mobile";

    public static final String HTTP_EMAIL = "email";

    /**
     * Differs from HTTP_USER_NAME ("username") only in the capital N, so the two are distinct keys
     * under String.equals.
     */
    public static final String HTTP_USER_NAME_ALIAS = "userName";

    public static final String HTTP_THIRDS = "thirds";

    public static final String HTTP_ID_CARD = "idCard";

    //status codes
    public static final int P_CODE_CANCEL = 100; //cancel
    /**
     * Status codes are not kept in numeric order: 100 to 108 are contiguous, while 200, 301, 453,
     * 457, 500, 624 and 625 sit apart from them.
     */
    public static final int P_CODE_LOGIN_FAIL = 301; //login fail
    public static final int P_CODE_SYSTEM_ERROR = 101; //system error
    public static final int P_CODE_TIP = 102; //tip
    public static final int P_CODE_TIME_OUT = 103; //time out
    public static final int P_CODE_NO_ACCESS = 104; //access denied
    public static final int P_CODE_PAY_FAIL = 105; //pay fail
    public static final int P_CODE_NO_LOGIN = 106; //no login
    public static final int P_CODE_NO_BIND = 107;
    public static final int P_CODE_USER_SAME = 108; //same user
    public static final int P_CODE_SERVICE_ERROR = 500; //service error
    public static final int P_CODE_INVALID_CLIENT_ID = 200;//clientId or ClientSecret invalid
    /**
     * Has the same value, 101, as P_CODE_SYSTEM_ERROR. A single switch with case labels for both
     * constants would fail to compile as a duplicate label, and the two cannot be told apart by
     * value.
     */
    public static final int P_REQUEST_CODE_REAL_NAME = 101;//real name


    public static final int P_CODE_EMAIL_ADDRESS= 453;
    public static final int P_CODE_EMAIL_EXIT_RE_ENTER= 457;

    /**
     * 625 and 624 are adjacent, but they are declared here in descending order.
     */
    public static final int P_CODE_INVALID = 625;
    public static final int P_CODE_TOKEN_EXPIRED = 624;

    public static final String P_CHECK_BIND = "checkBind";


    /**
     * Google  Billing error code
     */
    public static final int P_PAY_CODE_GOOGLE = 10004;

    /**
     * The four login types take the distinct values 0 through 3, so each can be used as its own
     * switch case.
     */
    public static final int P_LOGIN_TYPE_P = 0;
    public static final int P_LOGIN_TYPE_GUIDE = 1;
    public static final int P_LOGIN_TYPE_THIRD = 2;
    public static final int P_LOGIN_TYPE_FB = 3;//facebook Login

    public static final String P_MSG_CANCEL = "user cancel";
    public static final String P_MSG_LOGIN_FAIL = "login fail";
    public static final String P_MSG_SYSTEM_ERROR = "system error";
    public static final String P_MSG_TIME_OUT = "the network timeout";
    public static final String P_MSG_NO_BIND = "no bind account";
    public static final String P_MSG_USER_SAME = "user is same";
    public static final String P_MSG_INVALID_CLIENT_ID = "Invalid clientId or clientSecret";

    public static final String P_MSG_PAY_FAIL = "pay fail";

    /**
     * Unlike the readable messages above it, this value is the upper-case token "P_CANCELS" rather
     * than a sentence.
     */
    public static final String P_MSG_PAY_CANCELS = "P_CANCELS";//pay cancel

    public static final String P_URL = "url";
    public static final String P_URL_CUSTOMER="customer_center";
    public static final String P_URL_PW="pw";
    public static final String P_URL_NOTICE="game_notice";
    public static final String P_URL_PERSON="person_center";

    public static final String P_ORDER_INFO="orderInformation";

    /**
     * Same string as HTTP_USER_TYPE, so the two constants cannot be told apart at runtime.
     */
    public static final String P_USER_TYPE="userType";


    /**
     * Same string as HTTP_EXTRA; P_EXTRA01 adds the suffix "01" and is a separate key.
     */
    public static final String P_EXTRA = "extra";
    public static final String P_EXTRA01 = "extra01";


    public static final String TRANS_SRC_FLAG = "flag";



    /**
     * Allows 8 to 12 characters, each an ASCII letter or digit, with no spaces or symbols. Matched
     * against a whole string, "abc12345" (8 characters) passes, while "abc1234" (7) and
     * "abc12345!" (contains '!') fail. Used with find instead of a full match, any longer string
     * holding such a run would also pass.
     */
    public static final String PASSWORD_LETTERANDDIGIT_PATTERN = "[a-zA-Z0-9]{8,12}";
    /**
     * Same character class as the password pattern, but 6 to 16 long. For a whole-string match,
     * "user01" (6) passes and "user1" (5) fails.
     */
    public static final String USERNAME_LETTERANDDIGIT_PATTERN = "[a-zA-Z0-9]{6,16}";

    /**
     * The + requires at least one character, so an empty string never matches; "0042" passes and
     * "4a" fails a whole-string match.
     */
    public static final String DIGIT_PATTERN = "[0-9]+";
    /**
     * Only unaccented ASCII letters are allowed, so "é" or a digit makes a whole-string match
     * fail, as does an empty string.
     */
    public static final String LETTER_PATTERN = "[a-zA-Z]+";

}
