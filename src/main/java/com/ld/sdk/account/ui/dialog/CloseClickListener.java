/*
 * A click listener tied to one TipsDialog that dismisses it on any click, whichever view was
 * clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

/**
 * The close control: closes the dialog.
 */
class CloseClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    CloseClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
