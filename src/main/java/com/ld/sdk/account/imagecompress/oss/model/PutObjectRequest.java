/*
 * Holds the local path of the file to upload, fixed at construction and read back through its
 * getter.
 */
package com.ld.sdk.account.imagecompress.oss.model;

/**
 * One file being uploaded.
 */
public class PutObjectRequest {
    private final String uploadFilePath;

    public PutObjectRequest(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
