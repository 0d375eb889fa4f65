package com.ld.sdk.account.listener;

public interface UploadImageListener {
    // url: the stored file's address
    void callback(int code, String msg, String url);
}
