/*
 * A page with three password fields whose button checks locally that the new password and its
 * repeat agree, then sends the old and new passwords to the account manager while a progress
 * dialog shows. The answer goes to the feedback helper, and the fields are cleared only when it
 * returns true. resetView also clears them each time the page comes on top.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UiFeedback;
import com.ld.sdk.account.api.AccountValidator;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.LdDialogHelper;

/**
 * Changes the password: the old one, the new one and its repeat.
 */
public class ModifyPasswordView extends BaseAccountView {

    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText reNewPassword;

    public ModifyPasswordView(final Activity context, final View.OnClickListener buttonListener) {
        super(context);
        inflate("ld_modify_password");
        oldPassword = find("old_password");
        newPassword = find("new_password");
        reNewPassword = find("re_new_password");
        find("modify_password_btn").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modify(context, buttonListener);
            }
        });
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    public void resetView() {
        // Clearing all three on every showing keeps earlier entries from reappearing when the page
        // is opened again.
        oldPassword.setText("");
        newPassword.setText("");
        reNewPassword.setText("");
    }

    /**
     * The repeat must match before the server is asked; the server checks the old password.
     */
    private void modify(final Activity context, final View.OnClickListener buttonListener) {
        String newPass = newPassword.getText().toString();
        // A false answer ends here with no request sent; the helper is given the context and the
        // message text for the failure.
        if (!AccountValidator.checkPasswordsMatch(context, "密码长度不足", newPass, reNewPassword.getText().toString())) {
            return;
        }
        AccountInfo info = new AccountInfo();
        // The old password goes in the password field and the new one in newPassword.
        info.password = oldPassword.getText().toString();
        info.newPassword = newPass;
        final Dialog dialog = LdDialogHelper.showProgress(context, "正在修改密码...", false);
        AccountManager.getInstance().modifyPwdByOldPwd(info, (code, msg) -> {
            // Dismissed first, whatever the outcome, before any feedback is shown.
            dialog.dismiss();
            if (UiFeedback.handleResult(context, code, msg, buttonListener)) {
                // Cleared only on a true result; otherwise the entries stay for another try.
                resetView();
            }
        });
    }
}
