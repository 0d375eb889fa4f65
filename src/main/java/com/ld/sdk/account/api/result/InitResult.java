/*
 * Holds the three values an initialization yields; the constructor fills them, though the fields
 * stay public and writable.
 */
package com.ld.sdk.account.api.result;

/**
 * 初始化结果
 */
public class InitResult {
    // 1: 登录前先做图片验证
    public int verifyimg;
    // 辅助应用的广告图片
    public String ldqimgurl;
    // 辅助应用的下载地址
    public String downloadUrl;

    public InitResult(int verifyimg, String ldqimgurl, String downloadUrl) {
        this.verifyimg = verifyimg;
        this.ldqimgurl = ldqimgurl;
        this.downloadUrl = downloadUrl;
    }
}
