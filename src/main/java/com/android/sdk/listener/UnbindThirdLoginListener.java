/*
 * Callback reporting whether unbinding a third-party login succeeded, or a failure message.
 */
package com.android.sdk.listener;

public interface UnbindThirdLoginListener {
    void unBindSuccess();

    void unBindFail(String message);
}
