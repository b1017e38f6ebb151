package com.android.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.android.sdk.log.LogUpLoad;
import com.android.sdk.util.PUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

import stubserver.LogEndpoints;
import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UpLoadLogTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map<String, String> received(String msg) {
        return LogEndpoints.ENTRIES.stream().filter(e -> msg.equals(e.get("logMsg"))).findFirst().orElse(null);
    }

    private int keptEntries() {
        File[] files = SaveLogTask.getLogDir(app).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void savedLogIsDeliveredToTheLogEndpointAndRemoved() throws Exception {
        AppHarness.launch();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String msg = "purchase failed " + System.nanoTime();
        PUtils.upLoadLog("error", msg, app);
        LogUpLoad.getInstance(app).upLoad();
        // upLoad waits 30 s on its Timer before it queues the upload.
        long end = System.currentTimeMillis() + 50_000;
        while ((received(msg) == null || keptEntries() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        Map<String, String> entry = received(msg);
        assertEquals("error", entry.get("logLevel"));
        assertEquals("1001", entry.get("appId"));
        assertEquals(0, keptEntries());
    }

    @Test
    public void entryTheServerRefusedIsKept() throws Exception {
        AppHarness.launch();
        new SaveLogTask(app, "error", "").run();
        assertEquals(1, keptEntries());
        new UpLoadLogTask(app).run();
        assertEquals(1, keptEntries());
    }
}
