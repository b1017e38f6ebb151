/*
 * Placeholder handler that performs no actual sharing: each share method logs its own name and
 * reports success to a non-null listener, and it never calls onShareFail or onShareCancel. Naming
 * it as ShareImpl in the properties file runs the whole load, dispatch and callback path without
 * any third-party SDK.
 */
package com.android.mena.share.plugin.core.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.mena.share.plugin.core.ShareListener;
import com.android.mena.share.plugin.core.util.Logger;

public class TestDemoPlatform extends ShareMiddleLayer {

	@Override
	public void initShareSDK(Activity activity, Object obj) {
        // obj is the property value stored under this platform's name, logged as it is.
        Logger.d(obj.toString());
	}

	/**
	 * Receives every result ShareControl forwards and only logs it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("onActivityResult");
	}

	@Override
	public void shareImageAction(Activity activity, Bitmap platformData,
			Bitmap thumb, ShareListener shareListener, Object obj) {
		Logger.d("shareImageAction");
		if (shareListener != null) {
			shareListener.onShareSuccess();
		}
	}

	@Override
	public void shareMsgAction(Activity activity, String text,ShareListener listener) {
		Logger.d("shareMsgAction");
		if (listener != null) {
			listener.onShareSuccess();
		}
	}

	@Override
	public void shareMsgImageAction(Activity activity, String content,
			Bitmap platformData, Bitmap thumb,ShareListener shareListener) {
		Logger.d("shareMsgImageAction");
		if (shareListener != null) {
			shareListener.onShareSuccess();
		}
	}

	@Override
	public void shareLinkAction(Activity activity, String Title, String Url,
			Bitmap localPlatformData, String description,ShareListener listener) {
		Logger.d("shareLinkAction");
		if (listener != null) {
			listener.onShareSuccess();
		}
	}

}
