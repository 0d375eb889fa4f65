/*
 * Shows a bind-phone form inside a stack page. The constructor finds the phone field, code field,
 * submit button, get-code view and back area in rootView and gives them all the caller's single
 * click listener, told apart by integer tags. updateView then sets the mode and retargets the back
 * tag, and sendCode or submit read the text fields and call the AccountManager singleton while a
 * progress dialog is shown. Neither method sends anything when no current session was found at
 * construction.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtils;

public class BindPhonePage extends BaseStackPage {
    private EditText phoneField;
    private EditText codeField;
    /**
     * Read once in bindViews, so a session that starts after this page is built is not seen by
     * sendCode or submit.
     */
    private Session session;
    Activity activity;
    TextView getCodeView;
    private LinearLayout backLayout;
    boolean bindMode;
    int stepType;
    View.OnClickListener clickListener;
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this listener already exists when bindViews attaches it to both fields.
     */
    private TextView.OnEditorActionListener editorListener = new EditorActionHandler(this);

    public BindPhonePage(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_bind_phone");
        clickListener = listener;
        bindViews(activity, listener);
    }

    private void bindViews(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        session = AccountManager.getInstance().getCurSession();
        phoneField = rootView.findViewById(ResourceUtils.getResourceId(activity, "id", "bind_phone_number"));
        codeField = rootView.findViewById(ResourceUtils.getResourceId(activity, "id", "bind_phone_code"));
        Button button = rootView.findViewById(ResourceUtils.getResourceId(activity, "id", "account_bind_phone"));
        getCodeView = rootView.findViewById(ResourceUtils.getResourceId(activity, "id", "bind_phone_get_code"));
        // the tag tells the shared click listener which action to run
        getCodeView.setTag(Integer.valueOf(12));
        getCodeView.setOnClickListener(listener);
        button.setTag(Integer.valueOf(27));
        button.setOnClickListener(listener);
        backLayout = rootView.findViewById(ResourceUtils.getResourceId(activity, "id", "account_back"));
        backLayout.setTag(Integer.valueOf(31));
        backLayout.setOnClickListener(listener);
        phoneField.setOnEditorActionListener(editorListener);
        codeField.setOnEditorActionListener(editorListener);
    }

    public void updateView(boolean mode, boolean back, int type) {
        bindMode = mode;
        stepType = type;
        // A true back flag hides the back area but keeps its space; a later false does not make it
        // visible again.
        if (back) {
            backLayout.setVisibility(View.INVISIBLE);
        }
        if (bindMode) {
            backLayout.setTag(Integer.valueOf(40));
        } else {
            backLayout.setTag(Integer.valueOf(31));
        }
        // This check runs last so its tag overrides the one chosen from bindMode, and clearing the
        // flag means only this call uses it.
        if (session != null && session.isVerifyPhone) {
            backLayout.setTag(Integer.valueOf(70));
            session.isVerifyPhone = false;
        }
    }

    public void sendCode(Activity activity) {
        Dialog dialog;
        if (session != null) {
            dialog = LdDialogHelper.showProgress(activity, "", false);
            // The phone text goes out as typed, with no check here; the dialog and activity are
            // handed to the callback together with this page.
            AccountManager.getInstance().waitCode(phoneField.getText().toString(), VerifyCodeType.TYPE_BANG_PHONE_CODE, new PhoneCodeCallback(this, dialog, activity));
        }
    }

    public void submit() {
        if (session != null) {
            AccountInfo info = new AccountInfo();
            info.phone = phoneField.getText().toString();
            info.verifyCode = codeField.getText().toString();
            Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中", false);
            AccountManager.getInstance().bindPhone(info,new BindPhoneCallback(this,dialog));
        }
    }
}
