/*
 * Abstract base that every loadable handler extends; it redeclares the ShareBaseProxy methods as
 * abstract and adds no state or behaviour. UtilTools casts reflectively created instances to this
 * type, and ShareControl stores and calls handlers through it, so a class that only implements
 * ShareBaseProxy cannot be registered.
 */
package com.android.mena.share.plugin.core.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.mena.share.plugin.core.ShareListener;

public abstract class ShareMiddleLayer implements ShareBaseProxy {

	public abstract void initShareSDK(Activity activity, Object obj);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public abstract void shareImageAction(Activity activity,
			Bitmap platformData, Bitmap thumb, ShareListener shareListener,
			Object obj);

	public abstract void shareMsgAction(Activity activity, String text,ShareListener listener);

	public abstract void shareMsgImageAction(Activity activity, String content,
			Bitmap platformData, Bitmap thumb,ShareListener shareListener);

	public abstract void shareLinkAction(Activity activity, String Title,
			String Url, Bitmap localPlatformData, String description,ShareListener listener);
}
