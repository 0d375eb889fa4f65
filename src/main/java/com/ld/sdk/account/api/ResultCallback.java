/*
 * A single-method hook through which the answer text reaches whoever waits for it.
 */
package com.ld.sdk.account.api;

/**
 * 接收服务器应答的原文（请求失败时为 null），在主线程回调
 */
public interface ResultCallback {
    void handleResult(String result);
}
