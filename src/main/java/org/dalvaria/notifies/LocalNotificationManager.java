/*
 * fireNotificationNew turns one broadcast Intent into a shown notification. Its code extra picks
 * the notification id, its title and body extras fill the text, and all its extras are copied onto
 * a service Intent that fires on tap. setPushClickData stores one string in the local_push
 * preferences.
 */
package org.dalvaria.notifies;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.FenneLin.mena.R;

import org.dalvaria.util.FormulaUtil;
import org.dalvaria.util.LogcatLog;

/**
 * Posts the game's local notifications when LocalBroadcastReceiver gets one while the app is in
 * the background; a tap starts LocalNotificationIntentService with the broadcast's extras.
 */
public class LocalNotificationManager {
	// Set by LocalNotificationIntentService when a notification is tapped; the game reads them.
	public static boolean wasNotificationSelected = false;
	public static String selectedNotificationCode = null;
	public static byte[] selectedNotificationData = null;

	static final String KEY_CODE = "com.mellaren.of.notificationCodeKey";
	static final String KEY_TITLE = "com.mellaren.of.notificationTitleKey";
	static final String KEY_BODY = "com.mellaren.of.notificationBodyKey";
	static final String KEY_CLICK_DATA = "cok_push_click_data";
	static final String PREFS = "local_push";
	static final String CHANNEL_ID = "sld_default_channel_id";

	private final Context context;

	public LocalNotificationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static boolean isAppInForeground(Context context) {
		return FormulaUtil.isAppOnForeground(context);
	}

	public void fireNotificationNew(Context context, Intent intent) {
		String code = intent.getStringExtra(KEY_CODE);
		// The code's hashCode is both the notification id and the PendingIntent request code. A
		// later broadcast with the same code replaces the shown notification and updates its tap
		// extras. Every broadcast without a code shares id 0.
		int id = code == null ? 0 : code.hashCode();
		Intent tap = new Intent(context, LocalNotificationIntentService.class);
		if (intent.getExtras() != null) {
			tap.putExtras(intent.getExtras());
		}
		PendingIntent pendingIntent = PendingIntent.getService(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT);
		String appName = context.getString(context.getApplicationInfo().labelRes);
		String title = intent.getStringExtra(KEY_TITLE);
		// Falls back to the app name, so the notification always has a title; a missing body stays
		// null and shows no text.
		if (title == null) {
			title = appName;
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// API 26 and later require a channel. Creating a channel whose id already exists only
		// updates its name, so this runs safely on every call.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.sld_icon)
				.setContentTitle(title)
				.setContentText(intent.getStringExtra(KEY_BODY))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Notifying with an id that is already showing replaces that notification instead of
		// adding another.
		notificationManager.notify(id, builder.build());
		LogcatLog.d("local_push", "[LocalNotificationManager.fireNotificationNew] code=" + code);
	}

	public void setPushClickData(String data) {
		// apply writes to disk in the background, but the new value is readable from these
		// preferences at once.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLICK_DATA, data).apply();
	}
}
