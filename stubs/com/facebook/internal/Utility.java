// Stand-in for the Facebook SDK's com.facebook.internal.Utility (not served here): the Graph API
// "me" request answers from the stand-in LoginManager's account for that token.
package com.facebook.internal;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    public static void getGraphMeRequestWithCacheAsync(String accessToken, GraphMeRequestWithCacheCallback callback) {
        JSONObject me;
        try {
            me = LoginManager.graphMe(accessToken);
        } catch (JSONException e) {
            me = null;
        }
        // The callback runs before this returns, on the caller's thread, and no network request is
        // made.
        if (me == null) {
            callback.onFailure(new FacebookException("invalid access token"));
        } else {
            callback.onSuccess(me);
        }
    }
}
