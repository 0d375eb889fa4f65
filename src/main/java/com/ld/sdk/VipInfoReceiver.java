/*
 * Stores the VIP description text from the server for showVipLevelInfo. If the text is null or
 * empty, clicking the VIP icon does nothing.
 */
package com.ld.sdk;

import com.ld.sdk.account.listener.VipInfoListener;

class VipInfoReceiver implements VipInfoListener {
    final UserCenterPopupWindow window;

    VipInfoReceiver(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void callback(String info) {
        window.mVipInfoText = info;
    }
}
