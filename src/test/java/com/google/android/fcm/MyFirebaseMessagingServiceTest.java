/*
 * Checks how MyFirebaseMessagingService handles an incoming push, delivered as the start intent of
 * a freshly started service. While the app is in the foreground nothing is posted. In the
 * background it creates the default channel on demand and posts a notification under its fixed
 * notificationId, with a fixed title, the message as text, and a tap that opens IF. A message with
 * only title and body keys shows those instead.
 */
package com.google.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.dalvaria.IF.IF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import support.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds, creates and starts a new service instance with the message as its intent,
     * so each call is one separate delivery.
     */
    private void receive(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushPostsANotificationOnlyInTheBackground() throws Exception {
        AppHarness.launch();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The importance of the app's process is what the service uses to tell foreground from
        // background.
        AppHarness.setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive(new Intent().putExtra("message", "Your troops are ready"));
        assertEquals(0, shadowOf(notificationManager).size());

        AppHarness.setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // The channel must not exist yet, so the later lookup proves the service creates it when
        // posting.
        assertNull(notificationManager.getNotificationChannel("sld_default_channel_id"));
        receive(new Intent().putExtra("message", "Your troops are ready"));
        // The notification is looked up by the fixed id, so the later message's notification
        // replaces this one under the same id.
        Notification notification = shadowOf(notificationManager).getNotification(MyFirebaseMessagingService.notificationId);
        assertEquals("sld_default_channel_id", notificationManager.getNotificationChannel(notification.getChannelId()).getId());
        assertEquals("FenneLin", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your troops are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap opens the game.
        ResolveInfo tapped = app.getPackageManager().resolveActivity(shadowOf(notification.contentIntent).getSavedIntent(), 0);
        assertEquals(IF.class.getName(), tapped.activityInfo.name);

        // A message with only a notification part shows its own title and body.
        receive(new Intent().putExtra(RemoteMessage.KEY_TITLE, "Event").putExtra(RemoteMessage.KEY_BODY, "The siege begins"));
        notification = shadowOf(notificationManager).getNotification(MyFirebaseMessagingService.notificationId);
        assertEquals("Event", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The siege begins", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
