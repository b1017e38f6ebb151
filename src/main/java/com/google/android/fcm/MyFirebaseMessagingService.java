/*
 * Receives Firebase push messages and posts a system notification only when the app is not in the
 * foreground. onMessageReceived passes each message to notifyMessage. That method takes the text
 * from the data payload's "message" key, keeping the default title, or, when the data map is
 * empty, takes the title and text from the notification payload. It logs and returns early if the
 * app is in the foreground or the data text is missing. Otherwise it builds a notification whose
 * tap fires an implicit activity intent with a fixed action, using a high-importance channel on
 * API 26 and later and the compat builder below that.
 */
package com.google.android.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.FenneLin.mena.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.dalvaria.util.FormulaUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The channel is created and the notification is built with this same id, so the two must stay
     * in sync.
     */
    String CHANNEL_ID = "sld_default_channel_id";
    /**
     * Every notify call below passes this as its id, so while it stays the same, each new
     * notification replaces the one already shown instead of adding another.
     */
    public static int notificationId = 0;

    /**
     * Declared native, so its body comes from a loaded native library rather than Java code.
     */
    private static native void getTokenForMegService(String token);

    @Override
    public void onCreate() {
        Log.d("ywj", "[FirebaseMessagingService] onCreate");
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("ywj", "[MyFirebaseMessagingService.onMessageReceived] OK");
        super.onMessageReceived(remoteMessage);
        Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] onCreate");
        notifyMessage(remoteMessage);
    }

    private void notifyMessage(RemoteMessage remoteMessage) {

        String title = "FenneLin";
        String message = "";
        // In the foreground every branch only logs and returns, so no notification is posted.
        if (FormulaUtil.isAppOnForeground(this)) {
            // app is in foreground, do not broadcast

            if (remoteMessage.getData().size() > 0) {
                // A null or empty "message" value takes the else branch; both branches return
                // without posting.
                if (remoteMessage.getData().get("message") != null && !remoteMessage.getData().get("message").isEmpty() && !remoteMessage.getData().get("message").equals("")) {
                    title = "FenneLin";
                    message = remoteMessage.getData().get("message");
                    Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] isAppOnForeground, return. Received title=[" + title + "], message=[" + message + "]");
                    return;
                } else {
                    Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] isAppOnForeground Message data is Null");
                    return;
                }
            } else {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
                Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] isAppOnForeground, return. Received title=[" + title + "], message=[" + message + "]");
                return;
            }


        } else {

            // In the background, a data payload takes priority. If it has data but no usable
            // "message" entry, the message is dropped without a notification.
            if (remoteMessage.getData().size() > 0) {
                Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] Message data begin");

                if (remoteMessage.getData().get("message") == null || remoteMessage.getData().get("message").isEmpty() || remoteMessage.getData().get("message").equals("")) {
                    Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] Message data is Null");

                    return;
                } else {
                    // For data messages the title keeps its default value, and only the text comes
                    // from the payload.
                    message = remoteMessage.getData().get("message");

                    Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] Message=" + message);

                }
            } else {
                title = remoteMessage.getNotification().getTitle();
                message = remoteMessage.getNotification().getBody();
                Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] Received title=[" + title + "], message=[" + message + "]");
            }
        }

        Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] begin");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent names no component, so it opens whichever activity declares this action.
        // SINGLE_TOP reuses that activity if it is already on top.
        Intent resultIntent = new Intent();
        resultIntent.setAction("org.dalvaria.stac.empire.intent.action.SLD");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent slot rather than creating a new one each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] resultPendingIntent:" + resultPendingIntent);

        // From API 26 a notification must name a channel. Creating a channel whose id already
        // exists does not make a duplicate, so calling this on every message is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification notification;
            // The channel's visible name is the application's label resource.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(getApplicationInfo().labelRes), NotificationManager.IMPORTANCE_HIGH));

            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.sld_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent);
            notification = builder.build();

            Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] notify");
            mNotificationManager.notify(notificationId, notification);
        } else {
            // Below API 26 no channel exists, so the builder takes no channel id and the priority
            // set here controls how prominently the notification appears.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.sld_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent);
            Log.d("ywj", "[MyFirebaseMessagingService.notifyMessage] notify");
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }
}
