/*
 * Runs the bind-phone and change-phone flows for the current session. The bind button's text holds
 * the step: with "下一步" a click unbinds the shown number using the typed code, and with "完成" it
 * binds the typed number. getTitle picks the mode from whether the session has a mobile and resets
 * the form through setEditText(true). Change mode starts at step one, locked to the session's
 * number, while plain bind mode goes straight to step two. A successful unbind calls
 * setEditText(false) to move to step two, and the get-code link asks for the code type matching
 * the current step.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UiFeedback;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtils;

public class UnbindPhoneView extends BaseAccountView {

    /**
     * Set only by getTitle, so it stays false until the title is first read.
     */
    boolean isUnbindPhone = false;
    Button bindPhoneButton;
    private EditText code;
    private EditText phoneNumber;
    private TextView stepDesc;
    TextView getCode;
    /**
     * Assigned once in initView; later session changes are not seen by this view.
     */
    private Session session;

    public UnbindPhoneView(Activity context,
                           View.OnClickListener buttonListener) {
        super(context);
        initView(context, buttonListener);
    }

    @Override
    public String getTitle() {
        // getTitle has a side effect. Each call re-reads the mode and resets the form through
        // setEditText(true).
        isUnbindPhone = session != null && session.mobile != null;
        setEditText(true);
        return isUnbindPhone ? "换绑手机" : "绑定手机";
    }

    @Override
    public void resetView() {

    }

    private void initView(final Activity context,
                          final View.OnClickListener buttonListener) {
        session = AccountManager.getInstance().getCurSession();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(super.getResources().getIdentifier(
                        "ld_unbind_phone", "layout", context.getPackageName()),
                        this);

        phoneNumber = (EditText) view
                .findViewById(ResourceUtils.getResourceId(context, "id", "bind_phone_number"));
        code = (EditText) view
                .findViewById(ResourceUtils.getResourceId(context, "id", "bind_phone_code"));
        bindPhoneButton = (Button) view
                .findViewById(ResourceUtils.getResourceId(context, "id", "account_bind_phone"));
        stepDesc = (TextView) view
                .findViewById(ResourceUtils.getResourceId(context, "id", "step_desc"));
        // The button text doubles as the step marker that both click handlers compare against, so
        // changing these strings changes the flow.
        bindPhoneButton.setText("下一步");
        bindPhoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bindPhoneButton.getText().toString().equals("完成")) {
                    // 绑定新手机
                    bindPhone(context, buttonListener);
                } else {// 解绑手机
                	unbindPhone(context, buttonListener);
                }
            }
        });
        if (session != null) {
            phoneNumber.setText(session.mobile);
            phoneNumber.setEnabled(false);
        }

        getCode = (TextView) view.findViewById(ResourceUtils.getResourceId(context, "id", "bind_phone_get_code"));
        getCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only step one of a change uses the unbind code type. Plain bind mode and step
                // two both ask for the bind code.
                if (isUnbindPhone && !bindPhoneButton.getText().toString().equals("完成")) {
                	// 换绑手机获取解绑手机验证码
                	unBindWaitCode(context);
                } else {
                	// 绑定手机获取绑定手机验证码
                	bindWaitCode(context);
                }
            }
        });
    }

    public void unbindPhone(final Activity context,
                            final View.OnClickListener buttonListener) {
        // Sends the number currently in the field, which is the session's own during step one,
        // together with the typed code. The progress dialog is dismissed before the result is
        // handled.
        AccountInfo info = new AccountInfo();
        info.phone = phoneNumber.getText().toString();
        info.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(context, "正在解绑手机号...", false);
        AccountManager.getInstance().unBindPhone(info,
                        new RequestListener() {
                            @Override
                            public void callback(int code, String msg) {
                                dialog.dismiss();
                                // A true result from handleResult moves the form to step two,
                                // where the new number is entered.
                                if (UiFeedback.handleResult(context, code, msg, buttonListener)) {
                                    setEditText(false);
                                }
                            }
                        });
    }

    public void bindPhone(final Activity context,
                          final View.OnClickListener buttonListener) {
        AccountInfo info = new AccountInfo();
        info.phone = phoneNumber.getText().toString();
        info.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(context, "绑定手机中...", false);
        AccountManager.getInstance().bindPhone(info,
                        new RequestListener() {
                            @Override
                            public void callback(int code, String msg) {
                                dialog.dismiss();
                                if (UiFeedback.handleResult(context, code, msg, buttonListener)) {
                                    phoneNumber.setEnabled(false);
                                    setEditText(false);
                                }
                            }
                        });
    }

    public void unBindWaitCode(final Activity context) {
        final Dialog dialog = LdDialogHelper.showProgress(context, "正在获取验证码", false);
        // The two code requests differ only in their VerifyCodeType. In both, the reply message
        // and the getCode view go to UiFeedback.handleCodeResult.
        AccountManager.getInstance().waitCode(phoneNumber.getText().toString(),
                            VerifyCodeType.TYPE_UNBIND_PHONE_CODE,
                        new RequestListener() {
                            @Override
                            public void callback(int code, String msg) {
                                dialog.dismiss();
                                UiFeedback.handleCodeResult(context, msg, getCode);
                            }
                        });
    }

    public void bindWaitCode(final Activity context) {
        final Dialog dialog = LdDialogHelper.showProgress(context, "正在获取验证码", false);
        AccountManager.getInstance().waitCode(phoneNumber.getText().toString(),
                        VerifyCodeType.TYPE_BANG_PHONE_CODE,
                        new RequestListener() {
                            @Override
                            public void callback(int code, String msg) {
                                dialog.dismiss();
                                UiFeedback.handleCodeResult(context, msg, getCode);
                            }
                        });
    }

    final void setEditText(boolean isInit) {
        // Shared reset that clears the code, restores the get-code text and colour, and calls
        // resetCodeTimer. It also makes the number field unfocusable, and only the step-two branch
        // makes it editable again.
        stepDesc.setVisibility(isUnbindPhone ? View.VISIBLE : View.GONE);
        code.setText("");
        getCode.setText("获取验证码");
        getCode.setTextColor(Color.parseColor("#3399ff"));
        UiFeedback.resetCodeTimer();
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);

        // isInit together with isUnbindPhone gives step one. Every other case gives step two with
        // an empty number field, including getTitle in plain bind mode.
        if (isUnbindPhone && isInit) {
            this.phoneNumber.setEnabled(false);
            // isUnbindPhone is true only when getTitle saw a session with a mobile, so session is
            // non-null here.
            this.phoneNumber.setText(session.mobile);
            this.bindPhoneButton.setText("下一步");
            this.stepDesc.setText("第一步: 验证手机");
        } else {
            this.phoneNumber.setEnabled(true);
            this.phoneNumber.setFocusable(true);
            this.phoneNumber.setCursorVisible(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            this.bindPhoneButton.setText("完成");
            this.phoneNumber.setText("");
            // The hint asks for a new number during a change and for a number during a plain bind.
            this.phoneNumber.setHint(isUnbindPhone ? "请输入新手机号" : "请输入手机号");
            this.stepDesc.setText("第二步: 绑定新手机");
        }
    }

}
