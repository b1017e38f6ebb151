/*
 * Contract that every platform handler fulfils: one-time setup with its configuration value,
 * forwarding of activity results, and the four kinds of share (image, text, text with image,
 * link). ShareControl reaches handlers only through ShareMiddleLayer, so a loadable handler must
 * extend that class.
 */
package com.android.mena.share.plugin.core.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.mena.share.plugin.core.ShareListener;

/** 
 * @Description: 分享平台接口 <br> 
 */
public interface ShareBaseProxy {
	/**
	 * 用配置文件中的参数初始化第三方分享SDK
	 */
	public void initShareSDK(Activity activity, Object obj);
	
	/**
	 * ShareControl passes each forwarded result to every registered handler, regardless of request
	 * code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void shareImageAction(Activity activity, Bitmap platformData,
			Bitmap thumb,ShareListener shareListener, Object obj);
	
	public void shareMsgAction(Activity activity, String text,ShareListener listener);
	
	public void shareMsgImageAction(Activity activity, String text, Bitmap platformData,
			Bitmap thumb,ShareListener shareListener);

	public void shareLinkAction(Activity activity, String Title, String Url, Bitmap localPlatformData,
			String description,ShareListener listener);
}
