/*
 * A page with name and id-number fields whose button has the validator check them first. A
 * rejection is shown as a toast and no request is sent. Otherwise the values go to the account
 * manager while a progress dialog shows, and the answer is passed to the feedback helper.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UiFeedback;
import com.ld.sdk.account.api.AccountValidator;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.LdDialogHelper;

/**
 * Real-name verification: the name and the id number, checked here before the server is asked.
 */
public class VerifyIdCardView extends BaseAccountView {

    private final EditText realName;
    private final EditText idCard;

    public VerifyIdCardView(final Activity context, final View.OnClickListener buttonListener, boolean isLandscape) {
        super(context);
        inflate("ld_verify_id_card");
        realName = find("real_name");
        idCard = find("id_card");
        find("verify_id_card_btn").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(context, buttonListener);
            }
        });
    }

    @Override
    public String getTitle() {
        return "实名认证";
    }

    /**
     * Nothing is cleared, so entered values remain when the page is shown again.
     */
    @Override
    public void resetView() {

    }

    private void verify(final Activity context, final View.OnClickListener buttonListener) {
        AccountInfo info = new AccountInfo();
        info.realName = realName.getText().toString();
        info.idCard = idCard.getText().toString();
        // Note the argument order, id number first, then name; the validator answers with an empty
        // string when both pass.
        String res = AccountValidator.validateRealNameAndId(info.idCard, info.realName);
        // Any non-empty answer is the message to show; a null answer would make equals throw here.
        if (!res.equals("")) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = LdDialogHelper.showProgress(context, "正在认证...", false);
        AccountManager.getInstance().verifyIdCard(info, (code, msg) -> {
            dialog.dismiss();
            // Unlike the password page, the helper's return value is unused and the fields stay
            // filled whatever the outcome.
            UiFeedback.handleResult(context, code, msg, buttonListener);
        });
    }
}
