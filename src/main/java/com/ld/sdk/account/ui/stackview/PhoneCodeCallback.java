package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.UiFeedback;
import com.ld.sdk.account.listener.RequestListener;

/**
 * Answer to the bind-phone page's code request: closes the progress dialog and shows the result
 * on the get-code view.
 */
class PhoneCodeCallback implements RequestListener {
    final BindPhonePage page;
    final Dialog dialog;
    final Activity activity;

    PhoneCodeCallback(BindPhonePage page, Dialog dialog, Activity activity) {
        this.page = page;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg) {
        dialog.dismiss();
        UiFeedback.handleCodeResult(activity, msg, page.getCodeView);
    }
}
