/*
 * Runs a login once the init step answers. Result code 1000 leads to a login request through
 * AccountRequester, with a LoginCallback wrapping this object. Any other code reports 2002 to the
 * login listener with a null third argument.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;

class LoginRequestListener implements RequestListener {
    final AccountClient owner;
    final AccountInfo accountInfo;
    final LoginListener loginListener;
    final NoticeListener noticeListener;

    LoginRequestListener(AccountClient owner, AccountInfo accountInfo,
                         LoginListener loginListener, NoticeListener noticeListener) {
        this.owner = owner;
        this.accountInfo = accountInfo;
        this.loginListener = loginListener;
        this.noticeListener = noticeListener;
    }

    @Override
    public void callback(int resultCode, String msg) {
        if (resultCode == 1000) {
            // loginWay 2 skips the user-name and password check, so blank credentials are not
            // rejected here for that way. The verify code and loginInfo are sent whichever way is
            // used.
            if (accountInfo.loginWay != 2) {
                String argCheckMsg = AccountValidator.validateAccountAndPassword(
                		accountInfo.userName, accountInfo.password);
                if (!argCheckMsg.equals("")) {
                    // Returning here means no login request is sent for blank credentials.
                    loginListener.callback(1004, argCheckMsg, null);
                    return;
                }
            }
            AccountRequester.getInstance(owner.context).login(
            		accountInfo.userName, accountInfo.password,
            		accountInfo.verifyCode, accountInfo.loginInfo,
            		new LoginCallback(this));
        } else {
            loginListener.callback(2002, "用户未初始化！", null);
        }
    }
}
