/*
 * Once account data arrives, shows the VIP icon that matches the account's level, or hides the
 * icon when there is no data, no level, or level "0".
 */
package com.ld.sdk;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.listener.AccountListener;

class VipLevelAccountListener implements AccountListener {
    final UserCenterPopupWindow window;

    VipLevelAccountListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void callback(int code, String msg, AccountData data) {
        if (null != data && null != data.vipLevel && !data.vipLevel.equals("0")) {
            // The drawable is looked up by name; for example, level "3" gives ld_vip3 among the
            // app's drawable resources.
            String vipImgName = String.format("ld_vip%s", data.vipLevel);
            window.vipImageView.setVisibility(View.VISIBLE);
            window.vipImageView.setImageDrawable(ContextCompat.getDrawable(window.mActivity, window.mActivity.getResources().getIdentifier(vipImgName, "drawable", window.mActivity.getPackageName())));
        } else {
            window.vipImageView.setVisibility(View.GONE);
        }
    }
}
