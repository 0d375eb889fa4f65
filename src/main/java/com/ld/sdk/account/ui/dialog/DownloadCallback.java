package com.ld.sdk.account.ui.dialog;

/**
 * Called after the tips dialog opened the companion app's download address.
 */
public interface DownloadCallback {
    void onDownload();
}
