/*
 * When the message list request answers, refreshes the unread marker on the account page, if that
 * page exists. The received list itself is not read here.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;

import java.util.List;

class MsgUpdateListener implements MsgListener {
    final UserCenterPopupWindow window;

    MsgUpdateListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void callback(List<AccountMsgInfo> data) {
        if (window.accountPageView != null) {
            window.accountPageView.updateHotShow(window.mActivity);
        }
    }
}
