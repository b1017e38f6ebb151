/*
 * Follows log entries from saving to upload. PUtils.upLoadLog and SaveLogTask write entries into
 * the folder SaveLogTask.getLogDir names, and LogUpLoad and UpLoadLogTask send what is kept there
 * to the log endpoint. A delivered entry leaves the folder, and a refused one stays for the next
 * upload. received finds a delivered entry by its message, and keptEntries counts the files still
 * waiting.
 */
package com.android.sdk.task;

import static org.junit.Assert.assertEquals;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import stubserver.LogEndpoints;
import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UpLoadLogTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map<String, String> received(String msg) {
        return LogEndpoints.ENTRIES.stream().filter(e -> msg.equals(e.get("logMsg"))).findFirst().orElse(null);
    }

    private int keptEntries() {
        // listFiles gives null when the folder does not exist, which counts as zero.
        File[] files = SaveLogTask.getLogDir(app).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void savedLogIsDeliveredToTheLogEndpointAndRemoved() throws Exception {
        AppHarness.launch();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Entries saved at once are saved side by side on the pool: each is kept and delivered.
        List<String> msgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The nanoTime suffix makes each message unique, so received cannot match an entry
            // from an earlier run.
            msgs.add("purchase failed " + i + " " + System.nanoTime());
            PUtils.upLoadLog("error", msgs.get(i), app);
        }
        LogUpLoad.getInstance(app).upLoad();
        // upLoad waits 30 s on its Timer before it queues the upload.
        long end = System.currentTimeMillis() + 50_000;
        // Polls every 200 ms until every message has arrived and the folder is empty, or until the
        // deadline; the asserts below then show what was missing.
        while ((msgs.stream().anyMatch(m -> received(m) == null) || keptEntries() > 0) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        for (String msg : msgs) {
            Map<String, String> entry = received(msg);
            assertEquals("error", entry.get("logLevel"));
            // Each entry carries the level given to upLoadLog and the app id 1001.
            assertEquals("1001", entry.get("appId"));
        }
        assertEquals(0, keptEntries());
    }

    @Test
    public void entriesSavedAtOnceAreAllKept_andKeptWhenTheServerRefusesThem() throws Exception {
        AppHarness.launch();
        File dir = SaveLogTask.getLogDir(app);
        // Each round starts with no log folder, and three savers let go at once race to make it.
        for (int round = 0; round < 5; round++) {
            // Files first, since File.delete removes only an empty folder; each of the five rounds
            // then starts with no folder at all.
            File[] kept = dir.listFiles();
            for (int i = 0; kept != null && i < kept.length; i++) {
                kept[i].delete();
            }
            dir.delete();
            // The barrier releases all three savers together, so they reach the missing folder at
            // nearly the same moment.
            CyclicBarrier start = new CyclicBarrier(3);
            List<Thread> savers = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                Thread saver = new Thread(() -> {
                    try {
                        start.await();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    // The empty message is saved like any other, and the upload step below relies
                    // on that.
                    new SaveLogTask(app, "error", "").run();
                });
                saver.start();
                savers.add(saver);
            }
            for (Thread saver : savers) {
                saver.join();
            }
            // Three savers, three files: none overwrote or lost another while the folder was being
            // made.
            assertEquals(3, keptEntries());
        }
        // The server refuses an entry with no message: it stays for the next upload.
        new UpLoadLogTask(app).run();
        assertEquals(3, keptEntries());
    }
}
