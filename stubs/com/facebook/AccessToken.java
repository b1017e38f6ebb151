// Stand-in for the Facebook SDK's com.facebook.AccessToken (not served here): the token that a
// login through the stand-in LoginManager gives, kept as the current one until logOut.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Tokens of the stand-in do not expire. */
    public boolean isExpired() {
        return false;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
