/*
 * Registry and dispatcher between the public API and the platform handlers. initShareSDK reads the
 * platform list from assets, creates each configured handler class by reflection, stores it under
 * its platform name and passes it its parameters. The share methods later look handlers up by
 * SharePlatform.getName(), so they depend on initShareSDK having run with matching names. A null
 * platform falls back to SharePlatform.MUPER, and an unknown or unloaded name is only logged.
 */
package com.android.mena.share.plugin.core.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.mena.share.plugin.core.ShareListener;
import com.android.mena.share.plugin.core.bean.SharePlatformInfo;
import com.android.mena.share.plugin.core.util.Logger;
import com.android.mena.share.plugin.core.util.UtilTools;
import com.android.mena.share.plugin.params.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareControl { 
	private	static ShareControl shareControl;
	private ShareControl() {
	}
	/**
	 * Keyed by the name from the properties file, which must equal SharePlatform.getName() for
	 * lookups to match. A second initShareSDK call replaces entries that have the same name.
	 */
	private HashMap<String , ShareMiddleLayer> platforms = new HashMap<String, ShareMiddleLayer>();
	public static ShareControl getInstance() {
		if (shareControl == null) {
			synchronized (ShareControl.class) {
				if (shareControl == null) {
					shareControl = new ShareControl();
				}
			}
		}
		return shareControl;
	}
	
	ArrayList<SharePlatformInfo> platformInfo;

	public void initShareSDK(Activity activity) {
		platformInfo = UtilTools.getSharePlaInfo(activity);

		for (SharePlatformInfo info : platformInfo) {			
			String shareImpl = info.getShareImpl();
			try{
				// If reflection fails, getShareImply returns null; that null is still stored on
				// the next line, and the init call after it throws, which the catch absorbs, so
				// the platform later counts as not loaded.
				ShareMiddleLayer shareImply = UtilTools.getShareImply(shareImpl);
				Logger.d("shareChild="+shareImply);
				platforms.put(info.getName(), shareImply);
				// The params are the raw property value for this platform name and are null when
				// the file has no such key.
				shareImply.initShareSDK(activity, info.getParams());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Visits every handler, so each one sees all forwarded results; null entries left by
		// failed loads are skipped.
		Iterator<Map.Entry<String, ShareMiddleLayer>> iterator = platforms.entrySet().iterator();
		while (iterator.hasNext()){
			com.android.mena.share.plugin.core.dev.ShareMiddleLayer value = iterator.next().getValue();
			if (value != null) {
				value.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public void shareImageAction(Activity activity, SharePlatform sharePlatform,
			Bitmap platformData, Bitmap thumb, ShareListener shareListener, Object obj) {
		// Default platform when the caller names none; every share method here applies the same
		// fallback.
		if (sharePlatform == null) {
			sharePlatform = SharePlatform.MUPER;
		}
		// A name never registered and a null entry from a failed load both take the else branch
		// and only log.
		ShareMiddleLayer shareMiddleLayer = platforms.get(sharePlatform.getName());
		if (shareMiddleLayer != null) {
			shareMiddleLayer.shareImageAction(activity, platformData, thumb,shareListener, obj);;
		}else{
			Logger.d(sharePlatform.getName()+" 未加载");
		}
	}
	
	public void shareMsgAction(Activity activity, SharePlatform sharePlatform,
			String text,ShareListener listener) {
		if (sharePlatform == null) {
			sharePlatform = SharePlatform.MUPER;
		}
		ShareMiddleLayer shareMiddleLayer = platforms.get(sharePlatform.getName());
		if (shareMiddleLayer != null) {
			shareMiddleLayer.shareMsgAction(activity, text,listener);
		}else{
			Logger.d(sharePlatform.getName()+" 未加载");
		}
	}

	public void shareMsgImageAction(Activity activity,
			SharePlatform sharePlatform, String content, Bitmap platformData,
			Bitmap thumb,ShareListener shareListener) {
		if (sharePlatform == null) {
			sharePlatform = SharePlatform.MUPER;
		}
		ShareMiddleLayer shareMiddleLayer = platforms.get(sharePlatform.getName());
		if (shareMiddleLayer != null) {
			shareMiddleLayer.shareMsgImageAction(activity, content, platformData, thumb,shareListener);
		}else{
			Logger.d(sharePlatform.getName()+" 未加载");
		}
	}

	public void shareLinkAction(Activity activity, SharePlatform sharePlatform,
			String Title, String Url, Bitmap localPlatformData,
			String description,ShareListener listener) {
		if (sharePlatform == null) {
			sharePlatform = SharePlatform.MUPER;
		}
		ShareMiddleLayer shareMiddleLayer = platforms.get(sharePlatform.getName());
		if (shareMiddleLayer != null) {
			shareMiddleLayer.shareLinkAction(activity, Title, Url, localPlatformData, description,listener);
		}else{
			Logger.d(sharePlatform.getName()+" 未加载");
		}
	}
	
}
