package com.ld.sdk.common.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LdDialogHelper {

    /**
     * Shows a progress dialog with the text and returns it; the caller dismisses it.
     */
    public static Dialog showProgress(Context ctx, String text, boolean cancelable) {
        return ProgressDialog.show(ctx, null, text, true, cancelable);
    }
}
