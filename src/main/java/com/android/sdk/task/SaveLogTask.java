package com.android.sdk.task;

import android.content.Context;

import com.android.sdk.log.Logger;
import com.android.sdk.util.PUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps one log entry (PUtils.getApkInfo) as a file of its own in the log folder under the app's
 * external files folder, until UpLoadLogTask has delivered it.
 */
public class SaveLogTask implements Runnable {
    private final Context mContext;
    private final String type;
    private final String info;

    public SaveLogTask(Context context, String type, String info) {
        this.mContext = context;
        this.type = type;
        this.info = info;
    }

    /** The folder of the kept entries, or null when external storage is not there. */
    static File getLogDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : new File(dir, "log");
    }

    @Override
    public void run() {
        File dir = getLogDir(mContext);
        // mkdirs returns false both when it fails and when the folder already exists, so
        // isDirectory tells the two cases apart.
        if (dir == null || (!dir.mkdirs() && !dir.isDirectory())) {
            Logger.e("SaveLogTask: no log folder");
            return;
        }
        String entry = PUtils.getApkInfo(mContext, type, info).toString();
        try {
            // createTempFile picks a name that did not exist, so two saves never write into the
            // same file.
            File file = File.createTempFile("log_", ".json", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
            Logger.d("SaveLogTask: " + file.getName() + " " + entry);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
