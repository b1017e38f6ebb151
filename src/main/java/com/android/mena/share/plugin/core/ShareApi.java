/*
 * Public entry point for the share plugin: one eagerly created instance checks caller arguments
 * and forwards each request to ShareControl. initShareSdk must run first, because it loads and
 * registers the platform handlers that later share calls look up by name. The host activity must
 * forward onActivityResult here so handlers can see the results of activities they started. Each
 * share method logs and returns without forwarding when a required argument is null or empty, so
 * no listener callback fires in that case. Overloads without a listener pass null for it.
 */
package com.android.mena.share.plugin.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.mena.share.plugin.core.dev.ShareControl;
import com.android.mena.share.plugin.core.util.Logger;
import com.android.mena.share.plugin.params.SharePlatform;

public class ShareApi {

	private ShareApi() {
	}

	/**
	 * Built when the class loads, so getInstance needs no locking or null check.
	 */
	private static final ShareApi instance = new ShareApi();

	public static ShareApi getInstance() {
		return instance;
	}

	/**
	 * 初始化分享SDK
	 * 
	 * @param activity
	 */
	public void initShareSdk(final Activity activity) {
		// A null activity ends the call before any platform is loaded, which leaves ShareControl's
		// registry empty and makes every later share call only log.
		if (activity == null) {
			Logger.d("initShareSdk, activity is not null");
			return;
		}
		ShareControl.getInstance().initShareSDK(activity);
	}

	/**
	 * ShareControl hands every forwarded result to every registered handler, whatever the request
	 * code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareControl.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	public void shareImageAction(Activity activity, SharePlatform sharePlatform,
			Bitmap platformData, Bitmap thumb, ShareListener shareListener, Object obj) {
		// sharePlatform is not checked here; ShareControl replaces a null platform with its
		// default. A rejected call never reaches the listener.
		if (activity == null || platformData == null || thumb == null) {
			Logger.d("shareImageAction--->param is error");
			return;
		}
		ShareControl.getInstance().shareImageAction(activity, sharePlatform, platformData,
				thumb,shareListener, obj);
	}

	/**
	 * 图片直接分享
	 * 
	 * */
	public void shareImageAction(Activity activity, SharePlatform sharePlatform,
			Bitmap platformData, Bitmap thumb, Object obj) {
		// Passes a null listener, so the caller gets no success, fail or cancel callback.
		shareImageAction(activity, sharePlatform, platformData, thumb,null , obj);
	}

	/**
	 * @param sharePlatform
	 *            分享平台
	 * @param text
	 *            消息
	 */
	public void shareMsgAction(Activity activity, SharePlatform sharePlatform,
			String text) {
		shareMsgAction(activity, sharePlatform, text,null);
	}

	public void shareMsgAction(Activity activity, SharePlatform sharePlatform,
			String text, ShareListener listener) {
		// Only the activity and non-empty text are required here; the platform is resolved later.
		if (activity == null || TextUtils.isEmpty(text)) {
			Logger.d("shareMsgAction--->param is error");
			return;
		}
		ShareControl.getInstance().shareMsgAction(activity, sharePlatform, text,listener);
	}

	/**
	 * 分享图文--无消息回调
	 * 
	 * @param content
	 *            消息
	 * @param platformData
	 *            图片
	 * @param sharePlatform
	 *            分享平台
	 */
	public void shareMsgImageAction(Activity activity,
			SharePlatform sharePlatform, String content, Bitmap platformData,
			Bitmap thumb) {

		shareMsgImageAction(activity, sharePlatform, content, platformData,
				thumb, null);
	}

	/**
	 * 分享图文--有消息回调
	 */
	public void shareMsgImageAction(Activity activity,
			SharePlatform sharePlatform, String content, Bitmap platformData,
			Bitmap thumb, com.android.mena.share.plugin.core.ShareListener shareListener) {
		// Unlike shareImageAction, this also requires non-empty text content alongside both
		// bitmaps.
		if (activity == null || TextUtils.isEmpty(content)
				|| platformData == null || thumb == null) {
			Logger.d("shareMsgImageAction--->param is error");
			return;
		}
		ShareControl.getInstance().shareMsgImageAction(activity,
				sharePlatform, content, platformData, thumb, shareListener);
	}

	/**
	 * 超链接分享
	 * */
	public void shareLinkAction(Activity activity,
			SharePlatform sharePlatform, String Title, String Url,
			Bitmap localPlatformData, String description) {

		shareLinkAction(activity, sharePlatform, Title, Url, localPlatformData,
				description, null);
	}

	/**
	 * 超链接分享
	 * */
	public void shareLinkAction(Activity activity,
			SharePlatform sharePlatform, String Title, String Url,
			Bitmap localPlatformData, String description,ShareListener listener) {

		// The image is optional for links: localPlatformData is not checked, while title, URL and
		// description must all be non-empty.
		if (activity == null || TextUtils.isEmpty(Title)
				|| TextUtils.isEmpty(Url) || TextUtils.isEmpty(description)) {
			Logger.d("shareLinkAction--->param is error");
			return;
		}
		ShareControl.getInstance().shareLinkAction(activity, sharePlatform,
				Title, Url, localPlatformData, description,listener);
	}

}
