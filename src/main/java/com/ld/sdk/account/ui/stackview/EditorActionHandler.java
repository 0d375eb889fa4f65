/*
 * Submits the bind-phone page when the soft keyboard's done action fires, by calling
 * BindPhonePage.submit.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key submits the bind-phone form.
 */
class EditorActionHandler implements TextView.OnEditorActionListener {
    final BindPhonePage page;

    EditorActionHandler(BindPhonePage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks done as handled; any other action returns false so the text view
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            page.submit();
            return true;
        }
        return false;
    }
}
