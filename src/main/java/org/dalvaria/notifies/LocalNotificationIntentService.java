/*
 * Intent service run when a local notification is selected: it records the notification's code and
 * data in LocalNotificationManager's static fields, passes any push-click payload to a manager
 * instance, and, if the app is in the background, starts the package's launcher activity in a new
 * task.
 */
package org.dalvaria.notifies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.dalvaria.util.LogcatLog;

public class LocalNotificationIntentService extends IntentService{   	
	public LocalNotificationIntentService()
	{
		// The name passed to super names the service's worker thread.
		super("org.dalvaria.notifies.LocalNotificationIntentService");
	}
	@Override
	final public void onHandleIntent(Intent intent)
	{
		LogcatLog.d("local_push", "[LocalNotificationIntentService.onHandleIntent] begin, Intent: "+ intent.toString());
		// Set before the foreground check, so the selection is recorded whether or not the app is
		// already running.
		LocalNotificationManager.wasNotificationSelected = true;
		LocalNotificationManager.selectedNotificationCode = intent.getStringExtra("com.mellaren.of.notificationCodeKey");
		LocalNotificationManager.selectedNotificationData = intent.getByteArrayExtra("com.mellaren.of.actionDataKey");

		final Context appContext = this.getApplicationContext();
		boolean isForeground = LocalNotificationManager.isAppInForeground(appContext);
		if (isForeground)
			LogcatLog.d("local_push","[LocalNotificationIntentService.onHandleIntent] App is running in foreground");
		else
			LogcatLog.d("local_push","[LocalNotificationIntentService.onHandleIntent] App is running in background");

		// The null check keeps the nested getString from dereferencing null when the intent has no
		// extras.
		if (intent.getExtras() != null)
	    if (intent.getExtras().getString("cok_push_click_data") != null)
	       {
			 LocalNotificationManager manager = new LocalNotificationManager(appContext);
			 manager.setPushClickData(intent.getExtras().getString("cok_push_click_data"));
	       }
		if (!isForeground)
		{
			LogcatLog.d("local_push","[LocalNotificationIntentService.onHandleIntent] begin construction intent");
			Intent newIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			LogcatLog.d("local_push","[LocalNotificationIntentService.onHandleIntent] packageName="+ getBaseContext().getPackageName());
			// A service has no activity task of its own, so NEW_TASK is needed to start an
			// activity from the application context.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			appContext.startActivity(newIntent);
			LogcatLog.d("local_push","[LocalNotificationIntentService.onHandleIntent] newIntent="+ newIntent.toString());
		}
    }		
}
