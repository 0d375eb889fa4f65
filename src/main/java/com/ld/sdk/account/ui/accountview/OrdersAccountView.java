/*
 * A list page that on every resetView fetches the account data through the base class and shows
 * each top-up order.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.entry.account.AccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's top-up orders.
 */
public class OrdersAccountView extends BaseAccountView {

    public OrdersAccountView(Activity context, View.OnClickListener buttonListener) {
        super(context);
        inflate("ld_account_list");
    }

    @Override
    public String getTitle() {
        return "充值记录";
    }

    @Override
    public void resetView() {
        showAccountData("暂无充值记录", data -> {
            List<String> rows = new ArrayList<String>();
            for (AccountData.Order order : data.orders) {
                // Name and amount in yuan on the first line, then the time and order number on the
                // second.
                rows.add(order.name + "  " + order.amount + "元\n" + order.time + "  订单号: " + order.orderId);
            }
            return rows;
        });
    }
}
