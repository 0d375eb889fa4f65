/*
 * Passes the raw answer, with the request's info and listener, to AccountClient.onAccountAnswer,
 * which handles both success and failure.
 */
package com.ld.sdk.account.api;

/**
 * 找回密码（验证码 + 新密码）的应答：成功时以新密码登录
 */
class CodeLoginResultListener implements ResultCallback {
    final InitCodeLoginListener request;

    CodeLoginResultListener(InitCodeLoginListener request) {
        this.request = request;
    }

    @Override
    public void handleResult(String result) {
        request.client.onAccountAnswer(result, request.info, request.listener);
    }
}
