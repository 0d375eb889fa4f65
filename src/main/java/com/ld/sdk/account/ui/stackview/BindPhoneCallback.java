package com.ld.sdk.account.ui.stackview;

import android.app.Dialog;

import com.ld.sdk.UiFeedback;
import com.ld.sdk.account.listener.RequestListener;

/**
 * Answer to the bind request: closes the progress dialog, shows the result and, on success,
 * closes the page's activity.
 */
class BindPhoneCallback implements RequestListener {
    final BindPhonePage page;
    final Dialog dialog;

    BindPhoneCallback(BindPhonePage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, String msg) {
        dialog.dismiss();
        if (UiFeedback.handleResult(page.activity, code, msg, page.clickListener)) {
            page.activity.finish();
        }
    }
}
