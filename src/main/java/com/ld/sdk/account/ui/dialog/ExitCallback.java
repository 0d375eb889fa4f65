package com.ld.sdk.account.ui.dialog;

/**
 * Called when the tips dialog's exit button is pressed.
 */
public interface ExitCallback {
    void onExit();
}
