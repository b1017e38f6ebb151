/*
 * Callback telling the caller whether SDK initialization succeeded or failed.
 */
package com.android.sdk.listener;

public interface InitListener {
    void onInitSuccess();

    void onInitFailed();
}
