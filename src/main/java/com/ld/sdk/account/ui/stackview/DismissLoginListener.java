/*
 * Passes a login result back to a stack page: when the login callback fires, it dismisses the
 * progress dialog it was built with and then hands the result code, message and session to the
 * host's handleLoginResult, along with the stored activity, request code and click listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class DismissLoginListener implements LoginListener {
    final BaseStackPage host;
    final Dialog dialog;
    final Activity activity;
    final int code;
    final View.OnClickListener listener;

    DismissLoginListener(BaseStackPage host, Dialog dialog, Activity activity, int code, View.OnClickListener listener) {
        this.host = host;
        this.dialog = dialog;
        this.activity = activity;
        this.code = code;
        this.listener = listener;
    }

    @Override
    public void callback(int resultCode, String msg, Session session) {
        dialog.dismiss();
        host.handleLoginResult(activity, code, resultCode, msg, session, listener);
    }
}
