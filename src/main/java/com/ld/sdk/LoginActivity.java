/*
 * onCreate builds one of three pages from the integer extra that launch sets. Every click from
 * those pages comes back through onClick, which switches on the view's Integer tag. Only the login
 * page's fields and button are looked up here. The bind-phone and password pages get this activity
 * as their listener and tag their own views. Login reads both fields when the button is clicked
 * and hands them to the page's login call.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.stackview.BaseStackPage;
import com.ld.sdk.account.ui.stackview.BindPhonePage;
import com.ld.sdk.common.util.ResourceUtils;

/**
 * The SDK's own screen. The type extra picks the page: 42 binds a phone, 41 changes the password,
 * anything else is the login page. It is the click listener of its pages, which tag their views
 * with Integer action codes.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_TYPE = "type";
    static final int TYPE_MODIFY_PASSWORD = 41;
    static final int TYPE_BIND_PHONE = 42;
    // the login page's button
    static final int OPERATE_LOGIN = 1;

    private BaseStackPage loginPage;
    private BindPhonePage bindPhonePage;
    private EditText accountField;
    private EditText passwordField;

    /**
     * Any type other than 41 or 42 opens the login page.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which takes the login branch.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == TYPE_BIND_PHONE) {
            bindPhonePage = new BindPhonePage(this, this);
            bindPhonePage.updateView(true, false, type);
            setTitle("绑定手机");
            setContentView(bindPhonePage.rootView);
        } else if (type == TYPE_MODIFY_PASSWORD) {
            ModifyPasswordView view = new ModifyPasswordView(this, this);
            setTitle(view.getTitle());
            setContentView(view);
        } else {
            // The three ids below are resolved by name at run time, so they must match ids in the
            // layout named ld_login.
            loginPage = new BaseStackPage(this, "ld_login");
            View root = loginPage.rootView;
            accountField = root.findViewById(ResourceUtils.getResourceId(this, "id", "login_account"));
            passwordField = root.findViewById(ResourceUtils.getResourceId(this, "id", "login_password"));
            View button = root.findViewById(ResourceUtils.getResourceId(this, "id", "login_button"));
            // onClick switches on this tag. Without it, the Integer cast there would unbox null.
            button.setTag(Integer.valueOf(OPERATE_LOGIN));
            button.setOnClickListener(this);
            setTitle("登录");
            setContentView(root);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch assumes its page was built in onCreate. OPERATE_LOGIN uses loginPage and the
        // two fields, while 12 and 27 use bindPhonePage, which is null on the other pages.
        switch ((Integer) view.getTag()) {
            case OPERATE_LOGIN:
                // The fields are checked by the login itself, which reports an empty one.
                AccountInfo info = new AccountInfo();
                info.userName = accountField.getText().toString();
                info.password = passwordField.getText().toString();
                // The same tag value is passed on as the operation code, and this activity serves
                // as both context and listener.
                loginPage.login(this, info, OPERATE_LOGIN, this);
                break;
            case 12:
                // 获取验证码
                bindPhonePage.sendCode(this);
                break;
            case 27:
                // 绑定
                bindPhonePage.submit();
                break;
            case 31:
            case 40:
            case 70:
                // 返回
                finish();
                break;
            default:
                break;
        }
    }
}
