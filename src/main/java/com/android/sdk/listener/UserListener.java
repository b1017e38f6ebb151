/*
 * Login callback: success passes a Bundle, and failure passes an error code and an account type.
 */
package com.android.sdk.listener;

import android.os.Bundle;

public interface UserListener {
	public void loginSuccess(Bundle data);
	public void loginError(int errorCode, String accountType);
}
