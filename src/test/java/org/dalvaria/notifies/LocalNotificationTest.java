/*
 * Checks the local notification path from LocalBroadcastReceiver to
 * LocalNotificationIntentService. While the app is in front, the receiver posts nothing. In the
 * background it posts one notification with the body text. That notification's tap goes to a
 * service, which stores the code and action bytes in LocalNotificationManager's static fields,
 * saves the click data in its preferences, and launches IF only while the app is in the
 * background.
 */
package org.dalvaria.notifies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.dalvaria.IF.IF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firesInTheBackgroundOnlyAndItsTapRecordsAndLaunchesTheApp() throws Exception {
        AppHarness.launch();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The static flag survives between tests, so it is cleared first to make the later true
        // check meaningful.
        LocalNotificationManager.wasNotificationSelected = false;
        // onReceive is called directly with this intent below, so no alarm or system broadcast is
        // involved.
        Intent fire = new Intent(app, LocalBroadcastReceiver.class)
                .putExtra(LocalNotificationManager.KEY_CODE, "build_done")
                .putExtra(LocalNotificationManager.KEY_BODY, "Your castle is built")
                .putExtra("com.mellaren.of.actionDataKey", new byte[] {1, 2, 3})
                .putExtra(LocalNotificationManager.KEY_CLICK_DATA, "{\"goto\":\"castle\"}");

        AppHarness.setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new LocalBroadcastReceiver().onReceive(app, fire);
        assertEquals(0, shadowOf(notificationManager).size());

        AppHarness.setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        new LocalBroadcastReceiver().onReceive(app, fire);
        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Your castle is built", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent is a service PendingIntent, so a tap goes to the intent service
        // rather than straight to an activity.
        assertTrue(shadowOf(notification.contentIntent).isServiceIntent());
        LocalNotificationIntentService service = Robolectric.buildService(LocalNotificationIntentService.class, tap).create().get();
        // Called directly, so the handling finishes on the test thread before the assertions run.
        service.onHandleIntent(tap);
        assertTrue(LocalNotificationManager.wasNotificationSelected);
        assertEquals("build_done", LocalNotificationManager.selectedNotificationCode);
        assertArrayEquals(new byte[] {1, 2, 3}, LocalNotificationManager.selectedNotificationData);
        assertEquals("{\"goto\":\"castle\"}", app.getSharedPreferences(LocalNotificationManager.PREFS, Context.MODE_PRIVATE)
                .getString(LocalNotificationManager.KEY_CLICK_DATA, null));
        assertEquals(IF.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A tap while the app is in front launches nothing.
        AppHarness.setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        service.onHandleIntent(tap);
        // getNextStartedActivity already consumed IF's launch above, so null here means this tap
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
