/*
 * Callback contract reporting the outcome of binding a third-party login to an account.
 */
package com.android.sdk.listener;

public interface BindThirdLoginListener {
    // 绑定成功
    void bindSuccess(String nickName, String thirdUid);

    // 另一游戏中绑定成功
    void bindExist(String nickName, String thirdUid, String thirdType);

    void bindFail(String message);
}
