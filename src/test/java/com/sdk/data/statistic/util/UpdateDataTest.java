/*
 * Checks that a statistic report that fails to send is stored in DbHelper's table, then sent and
 * removed when SdkMenaData.init runs again. The server is stopped while a custom event is
 * reported. It is restarted in a finally block, so later tests have it even if the wait fails. The
 * cache is read as the dataJsonArray column of every row, joined together.
 */
package com.sdk.data.statistic.util;

import static com.mellaren.of.kings.SdkMenaDataTest.event;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.mellaren.of.kings.SdkMenaData;
import com.sdk.data.statistic.db.DbHelper;

import org.dalvaria.IF.IF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SdkServer;
import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest {

    @Test
    public void failedReportIsKeptAndSentAtNextInit() throws Exception {
        IF activity = AppHarness.launch();
        String tag = "kept_" + System.nanoTime();

        SdkServer.stop();
        try {
            SdkMenaData.customEvent0(tag);
            // Polled because the send and its failure happen off the test thread.
            AppHarness.waitFor("the report kept", () -> cached(activity).contains(tag));
        } finally {
            SdkServer.start();
        }
        assertNull(event(tag, "eventId", tag));

        SdkMenaData.init(activity);

        AppHarness.waitFor("the kept report sent", () -> event(tag, "eventId", tag) != null);
        AppHarness.waitFor("the cache cleared", () -> !cached(activity).contains(tag));
    }

    private static String cached(Context context) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = DbHelper.getInstance(context).queryAll()) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(cursor.getColumnIndex("dataJsonArray")));
            }
        }
        return rows.toString();
    }
}
