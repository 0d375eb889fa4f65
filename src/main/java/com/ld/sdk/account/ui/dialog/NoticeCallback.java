package com.ld.sdk.account.ui.dialog;

/**
 * Called when the tips dialog is closed through its "继续游戏" button.
 */
public interface NoticeCallback {
    void onNotice();
}
