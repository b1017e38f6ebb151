/*
 * Broadcast receiver that raises a local notification only while the app is in the background,
 * handing the intent to LocalNotificationManager; in the foreground the broadcast is logged and
 * dropped.
 */
package org.dalvaria.notifies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.dalvaria.util.LogcatLog;

public class LocalBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
	    boolean isForeground = LocalNotificationManager.isAppInForeground(context);
	    if (isForeground)  // 前台则不处理
	    {
	    	LogcatLog.d("local_push", "[LocalBroadcastReceiver.onReceive] App is running in foreground, return");
	    	return; 
	    } 
	    LogcatLog.d("local_push", "[LocalBroadcastReceiver.onReceive] App is running in background");

	    // 不是前台，接收推送
        LocalNotificationManager manager;
		// Any Throwable from building the manager or firing is printed and swallowed, so the
		// closing log line still runs.
		try {
			manager = new LocalNotificationManager(context);
	        manager.fireNotificationNew(context, intent);
		} catch (Throwable e) {
			e.printStackTrace();
		} 
	    LogcatLog.d("local_push","[LocalBroadcastReceiver.onReceive] Local notification Intent: "+ intent.toString());
    } 
}
