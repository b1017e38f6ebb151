package com.android.sdk.util;

import com.android.sdk.mode.BindAccountInfo;

import java.util.HashMap;

/**
 * The logged-in session: the user, its token and login type, and the third accounts bound to it,
 * kept by the account title that MnSdk callers pass (e.g. MnSdk.FACEBOOK).
 */
public class CacheZone {

    public static String userId;
    public static String token;
    public static String userName;
    public static String playerName;
    public static String idCard;
    public static String thirdServiceName;
    public static boolean isLogin;
    /** The other user that a third account is already bound to, from the last bind attempt. */
    public static BindAccountInfo bindAccountInfo;

    /**
     * -1 means no login type; both setLoginType and resetInit fall back to it.
     */
    private static int loginType = -1;
    private static final HashMap<String, BindAccountInfo> thirdAccounts = new HashMap<String, BindAccountInfo>();

    /** The server's userType; one that is not a number leaves no login type (-1). */
    public static void setLoginType(String userType) {
        try {
            // Surrounding spaces are trimmed, so " 2 " gives 2; null or "abc" throws and gives -1.
            loginType = Integer.parseInt(userType.trim());
        } catch (Exception e) {
            loginType = -1;
        }
    }

    public static int getLoginType() {
        return loginType;
    }

    /** Clears the session, as loginOut, exit and destroy need. */
    public static void resetInit() {
        userId = null;
        token = null;
        userName = null;
        playerName = null;
        idCard = null;
        thirdServiceName = null;
        isLogin = false;
        bindAccountInfo = null;
        loginType = -1;
        // A null type clears every bound account.
        removeThirdAccountInfo(null);
    }

    /** Keeps the third account under accountName; its thirdService goes in extra. */
    public static synchronized void addThirdAccountInfo(String thirdUserId, String thirdUsername, String userId,
            String thirdService, String accountName) {
        // The constructor takes thirdUsername before thirdUserId, the reverse of this method's
        // order. A second account under the same accountName replaces the first.
        thirdAccounts.put(accountName, new BindAccountInfo(thirdUsername, thirdUserId, accountName, userId, thirdService));
    }

    public static synchronized boolean isAccountBind(String type) {
        return thirdAccounts.containsKey(type);
    }

    public static synchronized BindAccountInfo getThirdAccountInfo(String type) {
        return thirdAccounts.get(type);
    }

    /**
     * The same lookup as getThirdAccountInfo; it does not read the bindAccountInfo field.
     */
    public static synchronized BindAccountInfo getBindAccountInfo(String type) {
        return thirdAccounts.get(type);
    }

    /** Removes the third account kept under type; a null type removes them all. */
    public static synchronized void removeThirdAccountInfo(String type) {
        if (type == null) {
            thirdAccounts.clear();
        } else {
            thirdAccounts.remove(type);
        }
    }
}
