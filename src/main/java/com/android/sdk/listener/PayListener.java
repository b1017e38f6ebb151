/*
 * Payment result callback: success delivers a Bundle, and failure delivers an error code, an order
 * id and a message.
 */
package com.android.sdk.listener;

import android.os.Bundle;

public interface PayListener {
	/**
	 * 支付成功回调
	 */
	void paySuccess(Bundle bundle);

	/**
	 * 支付失败回调
	 */
	void payError(int errorCode, String orderid, String message);
}
