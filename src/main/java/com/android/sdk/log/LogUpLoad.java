/*
 * Singleton that hands log work to PoolManager: saveLog queues a save task at once, and upLoad
 * starts a Timer that queues an upload task later, but only when external storage is available.
 * The Context passed to the first getInstance call is reused by every task, and contexts passed
 * later are ignored.
 */
package com.android.sdk.log;

import android.content.Context;

import com.android.sdk.task.SaveLogTask;
import com.android.sdk.task.UpLoadLogTask;
import com.android.sdk.util.PUtils;
import com.android.sdk.util.PoolManager;

import java.util.Timer;
import java.util.TimerTask;

public class LogUpLoad {
    private static LogUpLoad logUpload = null;

    private Context mContext;

    private LogUpLoad(Context context) {
        this.mContext = context;
    }

    public static synchronized LogUpLoad getInstance(Context context) {
        if (logUpload == null) {
            logUpload = new LogUpLoad(context);
        }

        return logUpload;
    }

    /**
     * 上传CP侧日志文件
     */
    public void upLoad() {
        try {
            if (PUtils.isExternalStorageAvailable()) {
                Timer timer = new Timer();
                // The delay is 30000 ms, which is 30 s, and the timer thread only enqueues the
                // task, so the upload itself runs on the pool.
                timer.schedule(new MyTimerTask(), 30000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            PoolManager.addTask(new UpLoadLogTask(mContext));
        }

    }

    public void saveLog(String type, String info) {
        PoolManager.addTask(new SaveLogTask(mContext, type, info));
    }
}
