/*
 * Makes one pass over the log folder. Each file is read as a JSON object, flattened into string
 * form fields, and posted with ConnectionNet.connectService. A file is deleted only when the
 * reply's statusCode is 200. Files are handled one at a time, so an exception on one file is
 * printed and the loop moves on to the next.
 */
package com.android.sdk.task;

import android.content.Context;

import com.android.sdk.log.Logger;
import com.android.sdk.net.ConnectionNet;
import com.android.sdk.util.UrlConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts each log entry kept by SaveLogTask to the log server, as form fields, and removes the
 * entry once the server took it (HTTP 200); an entry the server did not take is kept for the next
 * upload.
 */
public class UpLoadLogTask implements Runnable {
    private final Context mContext;

    public UpLoadLogTask(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        File dir = SaveLogTask.getLogDir(mContext);
        // A null folder (no external storage) and a failed listing both end the pass with nothing
        // sent.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        String url = UrlConstants.URL_BASE_LOG + UrlConstants.URL_SUBMIT_LOG;
        for (File file : files) {
            try {
                JsonObject json;
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    // A file that is not a JSON object throws here, and the catch below leaves
                    // that file in place for the next pass.
                    json = JsonParser.parseReader(in).getAsJsonObject();
                }
                HashMap<String, String> params = new HashMap<>();
                for (Map.Entry<String, JsonElement> field : json.entrySet()) {
                    // A JSON null becomes ""; getAsString throws on a nested object, which skips
                    // the whole file.
                    params.put(field.getKey(), field.getValue().isJsonNull() ? "" : field.getValue().getAsString());
                }
                JSONObject result = ConnectionNet.connectService(url, params, mContext);
                // optInt gives 0 when statusCode is missing, so a reply without it counts as not
                // taken and the file stays.
                if (result != null && result.optInt("statusCode") == 200) {
                    file.delete();
                } else {
                    Logger.e("UpLoadLogTask: " + file.getName() + " not taken: " + result);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
