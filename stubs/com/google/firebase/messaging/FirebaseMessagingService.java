/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here). The real
 * service receives its messages from Google Play services; here a message arrives as the extras of
 * an intent that starts the service (as the MESSAGING_EVENT intent does), and is handed to
 * onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Here every intent is a message; FCM also starts the service for new tokens.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
