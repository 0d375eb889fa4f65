/*
 * Carries the companion app's version answer as public fields filled by the constructor.
 */
package com.ld.sdk.account.api.result;

/**
 * 辅助应用的最新版本信息，code 1 为成功
 */
public class LDQInfoResult {
    public int code;
    public String msg;
    public String versionName;
    /**
     * Kept as a String, so a numeric comparison of versions has to parse it first.
     */
    public String versionCode;
    public String downloadUrl;

    public LDQInfoResult(int code, String msg, String versionName, String versionCode, String downloadUrl) {
        this.code = code;
        this.msg = msg;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }
}
