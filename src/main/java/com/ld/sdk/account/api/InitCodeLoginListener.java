/*
 * Handles the SDK initialization result and, on success, starts a phone verification-code login.
 * Any code other than 1000 reaches the caller's listener as 2002 with the message appended, and a
 * non-empty validation error as 1004. Otherwise loginByCode runs with a CodeLoginResultListener
 * given this object, so it can use client, listener and info.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

/**
 * 初始化登陆监听器
 */
class InitCodeLoginListener implements RequestListener {
    final AccountClient client;
    final RequestListener listener;
    final AccountInfo info;

    InitCodeLoginListener(AccountClient client, RequestListener listener, AccountInfo info) {
        this.client = client;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void callback(int code, String message) {
        /**回调初始化结果*/
        if (code != 1000) {
            listener.callback(2002, "初始化失败！ : " + message);
            return;
        }

        final String error = AccountValidator.validatePhoneCodeArgs(info.phone, info.password, info.verifyCode);
        if (!error.equals("")) {
            listener.callback(1004, error);
            return;
        }

        //正式进入登陆接口
        AccountRequester.getInstance(client.context).loginByCode(info.phone, info.password, info.verifyCode, new CodeLoginResultListener(this));
    }
}
