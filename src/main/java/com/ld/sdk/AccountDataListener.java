package com.ld.sdk;

import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.listener.AccountListener;

/**
 * The answer to the panel's data query: closes the loader, then gives the home page its gift and
 * coupon counts, or shows the reload page when the query failed.
 */
class AccountDataListener implements AccountListener {
    final UserCenterPopupWindow window;

    AccountDataListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void callback(int code, String msg, AccountData data) {
        window.dismissLoadDataWindow();
        if (code == AccountCode.SUCCESS.getCode() && data != null) {
            window.accountPageView.updateNumberShow(data.gifts.size(), data.coupons.size());
        } else {
            window.pushView2Stack(window.getLoadingView());
        }
    }
}
