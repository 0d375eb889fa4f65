package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtils;

/**
 * A page of LoginActivity: the layout named in the constructor, inflated into rootView.
 */
public class BaseStackPage {
    public final View rootView;

    public BaseStackPage(Activity activity, String layoutName) {
        rootView = LayoutInflater.from(activity).inflate(
                ResourceUtils.getResourceId(activity, "layout", layoutName), null);
    }

    /**
     * Logs in with a progress dialog; the result comes back through handleLoginResult.
     */
    public void login(Activity activity, AccountInfo info, int code, View.OnClickListener listener) {
        Dialog dialog = LdDialogHelper.showProgress(activity, "登录中", false);
        AccountManager.getInstance().login(activity, info,
                new DismissLoginListener(this, dialog, activity, code, listener));
    }

    /**
     * 1000 hands the result to the game's login listener and closes the activity; any other code
     * shows the message and leaves the page as it is.
     */
    void handleLoginResult(Activity activity, int code, int resultCode, String msg, Session session,
                           View.OnClickListener listener) {
        if (resultCode == 1000) {
            AccountManager.getInstance().onLoginResult(resultCode, msg, session);
            activity.finish();
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
