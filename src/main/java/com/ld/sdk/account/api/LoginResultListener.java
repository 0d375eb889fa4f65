/*
 * Passes the raw answer text on to the client held by the request that made it, together with that
 * request's info and listener.
 */
package com.ld.sdk.account.api;

/**
 * 手机号验证码登录（新号码先注册）的应答
 */
class LoginResultListener implements ResultCallback {
    final InitLoginListener request;

    LoginResultListener(InitLoginListener request) {
        this.request = request;
    }

    @Override
    public void handleResult(String result) {
        request.client.onAccountAnswer(result, request.info, request.listener);
    }
}
