/*
 * Continues account setup once an init request answers. A non-1000 result becomes code 2002 for
 * the caller's listener, and blank credentials become code 1004. Otherwise the stored user name
 * and password go to AccountRequester, with an InitCallback built on this object.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

class InitRequestListener implements RequestListener {
    final AccountClient owner;
    final RequestListener listener;
    final AccountInfo accountInfo;

    InitRequestListener(AccountClient owner, RequestListener listener,
                        AccountInfo accountInfo) {
        this.owner = owner;
        this.listener = listener;
        this.accountInfo = accountInfo;
    }

    @Override
    public void callback(int resultCode, String msg) {
        // 1000 is the only result code treated as a successful init here; every other code, with
        // its message appended, ends the flow.
        if (resultCode != 1000) {
            listener.callback(2002, "初始化失败！ : " + msg);
        } else {
            String argCheckMsg = AccountValidator.validateAccountAndPassword(
            		accountInfo.userName, accountInfo.password);
            if (!argCheckMsg.equals("")) {
                listener.callback(1004, argCheckMsg);
            } else {
                AccountRequester.getInstance(owner.context).requestAccount(accountInfo.userName,
                		accountInfo.password, new InitCallback(this));
            }
        }
    }
}
