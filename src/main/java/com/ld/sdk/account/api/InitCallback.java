/*
 * Forwards the raw answer, with the request's AccountInfo and listener, to onAccountAnswer, which
 * handles both success and failure.
 */
package com.ld.sdk.account.api;

/**
 * 账号注册的应答：成功时新账号成为当前登录账号
 */
class InitCallback implements ResultCallback {
    final InitRequestListener request;

    InitCallback(InitRequestListener request) {
        this.request = request;
    }

    @Override
    public void handleResult(String result) {
        request.owner.onAccountAnswer(result, request.accountInfo, request.listener);
    }
}
