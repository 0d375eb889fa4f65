/*
 * A list page that on every resetView fetches the account data through the base class and shows
 * one row per coupon.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.entry.account.AccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's coupons.
 */
public class CouponsAccountView extends BaseAccountView {

    public CouponsAccountView(Activity context, View.OnClickListener buttonListener, boolean isLandscape) {
        super(context);
        inflate("ld_account_list");
    }

    @Override
    public String getTitle() {
        return "我的优惠券";
    }

    @Override
    public void resetView() {
        showAccountData("暂无优惠券", data -> {
            List<String> rows = new ArrayList<String>();
            for (AccountData.Coupon coupon : data.coupons) {
                // Name and amount in yuan on the first line, then the expiry on a second line.
                rows.add(coupon.name + "  " + coupon.amount + "元\n有效期至: " + coupon.expireTime);
            }
            return rows;
        });
    }
}
