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

    /**
     * Returns at once: the cache fields are set on the caller's thread, and the database write
     * runs on a new thread, so a read straight afterwards may not see the row yet.
     */
    public static void insertData(final Context context, String info, final String accessToken) {

        final ContentValues v = new ContentValues();
        try {
            final JSONObject temp = new JSONObject(info);
            final String third_serviceName = temp.optString("thirdServiceName");

            CacheZone.thirdServiceName = third_serviceName;
            CacheZone.userName = temp.optString("username");
            CacheZone.playerName = temp.optString("name");
            CacheZone.idCard = temp.optString("idCard");
            CacheZone.userId = temp.optString("id");

            final String userType = temp.optString("userType");
            CacheZone.setLoginType(userType);
            new Thread() {
                public void run() {
                    String source = temp.optString("source");
                    v.put(DbHelper.COL_TOKEN, accessToken);
                    v.put(DbHelper.COL_USER_TYPE, userType);
                    v.put(DbHelper.COL_USERNAME, temp.optString("username"));
                    v.put(DbHelper.COL_USER_ID, temp.optString("id"));
                    v.put(DbHelper.COL_DEVICE_ID, temp.optString("deviceId"));
                    v.put(DbHelper.COL_SOURCE, source);
                    v.put(DbHelper.COL_THIRD_LOGIN, third_serviceName);
                    v.put(DbHelper.COL_MOBILE, temp.optString("mobile"));
                    DbHelper db = DbHelper.getInstance(context);
                    // Removing any row with the same user id before inserting keeps one row per
                    // user.
                    db.delete(DbHelper.COL_USER_ID + "=?", new String[]{temp.optString("id")});
                    db.insert(v);
                    // Only logins whose source is "deviceId" also store the token through PUtils.
                    if ("deviceId".equalsIgnoreCase(source))
                        PUtils.setDeviceInfo(".pToken", accessToken, context);
                }
            }.start();

        } catch (JSONException e) {
            // On bad JSON nothing is cached or stored.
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
            // Copies thirdUsername into username, so the stored user name is the third-party one;
            // if thirdUsername is absent it becomes an empty string.
            jsonObject.put("username", jsonObject.optString("thirdUsername"));
            insertData(context, jsonObject.toString(), accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches on the _id row key, not on userId.
     */
    public static void deleteDataById(Context context, String id) {
        DbHelper.getInstance(context).delete(DbHelper.COL_ID + "=?", new String[]{id});
    }
}
