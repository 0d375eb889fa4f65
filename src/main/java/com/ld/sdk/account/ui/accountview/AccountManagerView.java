/*
 * A user-center page with four rows, each carrying an operation code in its tag and passing its
 * clicks to the panel's listener. The phone row switches both its code and its label between
 * binding and changing the phone, depending on whether the current session has a mobile number.
 * That choice is made once when the page is built and again on every resetView.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.entry.info.Session;

/**
 * Account management: phone, password, real-name verification and quit, all sent to the panel.
 */
public class AccountManagerView extends BaseAccountView {

    private final TextView phoneRow;

    public AccountManagerView(Activity context, View.OnClickListener buttonListener) {
        super(context);
        inflate("ld_account_manager");
        // The cast assumes manager_phone is a TextView; the bind-phone tag set here is overwritten
        // by resetView below.
        phoneRow = (TextView) bindClick("manager_phone", UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BIND_PHONE, buttonListener);
        bindClick("manager_password", UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD, buttonListener);
        bindClick("manager_id_card", UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD, buttonListener);
        bindClick("manager_quit", UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_QUIT, buttonListener);
        // Run once here so the phone row is right before the page is first shown.
        resetView();
    }

    @Override
    public String getTitle() {
        return "账号管理";
    }

    /**
     * A session with a mobile gets the change-phone row, any other the bind-phone row.
     */
    @Override
    public void resetView() {
        Session session = AccountManager.getInstance().getCurSession();
        if (session != null && !TextUtils.isEmpty(session.mobile)) {
            // The listener reads the tag on click, so this tag decides which screen a click on the
            // row opens.
            phoneRow.setTag(Integer.valueOf(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE));
            phoneRow.setText("更换手机 (" + session.mobile + ")");
        } else {
            phoneRow.setTag(Integer.valueOf(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BIND_PHONE));
            phoneRow.setText("绑定手机");
        }
    }
}
