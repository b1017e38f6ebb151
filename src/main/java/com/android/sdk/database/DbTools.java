/*
 * Static helpers that record a logged-in user in two places: the CacheZone fields and the user
 * table through DbHelper. insertData parses the login JSON and fills the cache right away. It then
 * writes the database row on a new thread, replacing any row with the same user id, and also saves
 * the token through PUtils when the source is "deviceId". insertThirdUser copies thirdUsername
 * into username and then calls insertData. The other methods pass straight through to the DbHelper
 * singleton.
 */
package com.android.sdk.database;

import android.content.ContentValues;
import android.content.Context;

import com.android.sdk.util.CacheZone;
import com.android.sdk.util.PUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DbTools {

    public static void insertData(final Context context, String info, final String accessToken) {

        final ContentValues v = new ContentValues();
        try {
            final JSONObject userJson = new JSONObject(info);
            final String thirdServiceName = userJson.optString("thirdServiceName");

            // The cache is filled on the caller's thread before the worker starts, so readers see
            // these values at once even though the database row appears later.
            CacheZone.thirdServiceName = thirdServiceName;
            CacheZone.userName = userJson.optString("username");
            CacheZone.playerName = userJson.optString("name");
            CacheZone.idCard = userJson.optString("idCard");
            CacheZone.userId = userJson.optString("id");

            // optString returns "" for a missing key, so the NOT NULL columns never receive null
            // from this path.
            final String userType = userJson.optString("userType");
            CacheZone.setLoginType(userType);
            // The database work runs off the caller's thread with no completion signal, so a
            // getUserInfo call made immediately afterwards may not see the new row yet.
            new Thread() {
                public void run() {
                    String source = userJson.optString("source");
                    v.put(DbHelper.COL_TOKEN, accessToken);
                    v.put(DbHelper.COL_USER_TYPE, userType);
                    v.put(DbHelper.COL_USERNAME, userJson.optString("username"));
                    v.put(DbHelper.COL_USER_ID, userJson.optString("id"));
                    v.put(DbHelper.COL_DEVICE_ID, userJson.optString("deviceId"));
                    v.put(DbHelper.COL_SOURCE, source);
                    v.put(DbHelper.COL_THIRD_LOGIN, thirdServiceName);
                    v.put(DbHelper.COL_MOBILE, userJson.optString("mobile"));
                    DbHelper db = DbHelper.getInstance(context);
                    // Deleting before inserting keeps one row per user id. The new row gets a
                    // higher _id, so it is listed first by query.
                    db.delete(DbHelper.COL_USER_ID + "=?", new String[]{userJson.optString("id")});
                    db.insert(v);
                    // The check is case-insensitive, so "DeviceId" matches as well.
                    if ("deviceId".equalsIgnoreCase(source))
                        PUtils.setDeviceInfo(".pToken", accessToken, context);
                }
            }.start();

        } catch (JSONException e) {
            // If the JSON is malformed, nothing is cached or stored, and the exception is only
            // printed.
            e.printStackTrace();
        }


    }

    public static ArrayList<HashMap<String, String>> getUserInfo(Context context, String selection, String[] selectionArgs) {
        return DbHelper.getInstance(context).query(selection, selectionArgs);
    }

    public static void deleteUser(Context context, String selection, String[] selectionArgs) {
        DbHelper.getInstance(context).delete(selection, selectionArgs);
    }

    public static int updateUserInfo(Context context, String selection, String[] selectionArgs, ContentValues v) {
        return DbHelper.getInstance(context).updateUserInfo(selection, selectionArgs, v);
    }

    /**
     * 保存第三方用户
     */
    public static void insertThirdUser(Context context, String info, String accessToken) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            // username is overwritten even when thirdUsername is absent, in which case it becomes
            // "".
            jsonObject.put("username", jsonObject.optString("thirdUsername"));
            insertData(context, jsonObject.toString(), accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void deleteDataById(Context context, String id) {
        // This matches on the autoincrement _id column, not on the user id.
        DbHelper.getInstance(context).delete(DbHelper.COL_ID + "=?", new String[]{id});
    }
}
