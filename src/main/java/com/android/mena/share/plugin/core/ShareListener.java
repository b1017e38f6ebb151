package com.android.mena.share.plugin.core;

/**
 * @Description: 分享回调监听器 <br>
 */
public interface ShareListener {

	/**
	 * 分享成功
	 */
	public void onShareSuccess();

	/**
	 * 分享失败
	 */
	public void onShareFail();

	/**
	 * 分享取消
	 */
	public void onShareCancel();

}
