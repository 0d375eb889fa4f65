/*
 * Reports upload progress for a request as a current size against a total size.
 */
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
