/*
 * A list page that on every resetView fetches the account data through the base class and shows
 * each gift package.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;

import com.ld.sdk.account.entry.account.AccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's gift packages with their codes.
 */
public class GiftBagAccountView extends BaseAccountView {

    public GiftBagAccountView(Activity context) {
        super(context);
        inflate("ld_account_list");
    }

    @Override
    public String getTitle() {
        return "我的礼包";
    }

    @Override
    public void resetView() {
        showAccountData("暂无礼包", data -> {
            List<String> rows = new ArrayList<String>();
            for (AccountData.Gift gift : data.gifts) {
                // The name on the first line, the package code on the second.
                rows.add(gift.name + "\n礼包码: " + gift.code);
            }
            return rows;
        });
    }
}
