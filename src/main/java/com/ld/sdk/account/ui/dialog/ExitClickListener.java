package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * 退出游戏: closes the dialog and calls the exit callback, if one is set.
 */
class ExitClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    ExitClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.exitCallback != null) {
            dialog.exitCallback.onExit();
        }
    }
}
