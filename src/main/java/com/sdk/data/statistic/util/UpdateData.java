/*
 * reportStaticsData wraps one event's fields and a seconds timestamp in a one-element JSON array
 * and posts it. If the post fails, the same array, key and time are stored through DbHelper.
 * updateSaveData later reads every cached row, merges their arrays into one, and posts them with
 * the last row's key and a fresh time. It deletes all rows only when that post succeeds. Both
 * paths use post, which counts only HTTP 200 as success.
 */
package com.sdk.data.statistic.util;

import android.content.Context;
import android.database.Cursor;

import com.data.sdk.util.UtilTools;
import com.sdk.data.statistic.db.DbHelper;
import com.sdk.data.statistic.util.constant.SdkConstant;
import com.sdk.data.statistic.util.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts statistic events to the server named by the meta-data com.data.url, as a form with
 * dataJsonArray (a JSON array of events), key and time. An event that can't be sent is kept in the
 * statisticsCache table and sent again by updateSaveData.
 */
public class UpdateData {

    /**
     * Looked up again on every post, so the server URL always comes from the current manifest
     * meta-data.
     */
    private static final String META_URL = "com.data.url";

    public void reportStaticsData(Context context, String key, String appId, String cpId, String userId, String channelId,
                                  String eventId, String num, String goodName, String transId, String serverId, String token) {
        // Seconds, e.g. 12345678 ms becomes "12345"; the same value goes into the event and into
        // the form's time field.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONArray data = new JSONArray();
        try {
            JSONObject event = new JSONObject();
            event.put("appId", appId);
            event.put("cpId", cpId);
            event.put("userId", userId);
            event.put("channelId", channelId);
            event.put("eventId", eventId);
            event.put("num", num);
            event.put("goodsName", goodName);
            event.put("transId", transId);
            event.put("serverId", serverId);
            event.put("token", token);
            event.put("time", time);
            data.put(event);
        } catch (JSONException e) {
            // Should put throw, data stays empty and "[]" is still posted.
            Logger.e("reportStaticsData: " + e);
        }
        // post blocks on the network (up to 10 s to connect and 10 s per read), so this must run
        // off the main thread.
        if (!post(context, data.toString(), key, time)) {
            DbHelper.getInstance(context).insert(data.toString(), key, time);
        }
    }

    /** Sends every kept event in one post and clears the table once the server took them. */
    public void updateSaveData(Context context) {
        DbHelper dbHelper = DbHelper.getInstance(context);
        JSONArray data = new JSONArray();
        // Stays "" when the table is empty; with several rows the last row read supplies the key,
        // so rows saved under different keys are all sent under one.
        String key = "";
        Cursor cursor = dbHelper.queryAll();
        try {
            while (cursor.moveToNext()) {
                // A row that is not a JSON array throws and ends the loop; the rows merged before
                // it are still posted.
                JSONArray rows = new JSONArray(cursor.getString(cursor.getColumnIndex(SdkConstant.SDK_COLUMN_DATAJSONARRAY)));
                for (int i = 0; i < rows.length(); i++) {
                    data.put(rows.get(i));
                }
                key = cursor.getString(cursor.getColumnIndex(SdkConstant.SDK_COLUMN_KEY));
            }
        } catch (JSONException e) {
            Logger.e("updateSaveData: " + e);
        } finally {
            cursor.close();
        }
        // With nothing cached, no request is made.
        if (data.length() == 0) {
            return;
        }
        // The form's time is the send time; each event keeps its own time inside the array.
        if (post(context, data.toString(), key, String.valueOf(System.currentTimeMillis() / 1000))) {
            // Rows are deleted only after a 200, so a failed send leaves them for the next call.
            dbHelper.delAll();
        }
    }

    private boolean post(Context context, String dataJsonArray, String key, String time) {
        HttpURLConnection conn = null;
        try {
            // A missing meta-data value becomes the string "null", which new URL rejects; that
            // lands in the catch as a failed post.
            conn = (HttpURLConnection) new URL(String.valueOf(UtilTools.getMetas(context, META_URL))).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "dataJsonArray=" + URLEncoder.encode(dataJsonArray, "utf-8")
                    + "&key=" + URLEncoder.encode(String.valueOf(key), "utf-8")
                    + "&time=" + URLEncoder.encode(time, "utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("utf-8"));
            out.close();
            int code = conn.getResponseCode();
            Logger.d("statistic report: " + code);
            // Any other status, including other 2xx codes, counts as failure, and
            // reportStaticsData then caches the data.
            return code == 200;
        } catch (Exception e) {
            Logger.e("statistic report failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
