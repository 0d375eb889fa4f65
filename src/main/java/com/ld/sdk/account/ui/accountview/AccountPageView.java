/*
 * Builds the account page view. init inflates the ld_account_page layout, tags each clickable row
 * with a UserCenterPopupWindow code and wires every row to the one listener passed in. The title
 * is the current session's user name. Callers push gift and coupon counts through
 * updateNumberShow. updateHotShow refreshes the unread-message notice by asking AccountManager for
 * the message list and updating the dot when the reply arrives.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.entry.info.MessageInfo;
import com.ld.sdk.account.listener.MsgListListener;

import java.util.List;

public class AccountPageView extends BaseAccountView {

    /**
     * Count labels filled by updateNumberShow; new_msg_dot carries the unread-message text set by
     * updateHotShow.
     */
    private TextView coupons_number_tv;
    private TextView gift_number_tv;
    TextView new_msg_dot;

    public AccountPageView(Context context, View.OnClickListener buttonListener) {
        super(context);
        init(context, buttonListener);
    }

    @Override
    public String getTitle() {
        // getCurSession must return a session whenever the title is read, since userName is taken
        // from it without a null check.
        return AccountManager.getInstance().getCurSession().userName;
    }

    private void init(Context context, View.OnClickListener buttonListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layouts and view ids are looked up by name at run time, so each name must exist in the
        // host app's resources. getIdentifier returns 0 for a missing name, and the matching
        // findViewById then yields null.
        View v = inflater.inflate(super.getResources().getIdentifier("ld_account_page", "layout",
                        context.getPackageName()), this);

        TextView qq = (TextView) v.findViewById(super.getResources().getIdentifier("qq", "id",
                        context.getPackageName()));
        qq.setText("当前版本: V2.3.0\t\tQQ群：123456789");
        View msgLayout = v.findViewById(super.getResources().getIdentifier("msg_layout", "id",
                        context.getPackageName()));
        // Every row shares buttonListener and is told apart only by its Integer tag, one of
        // UserCenterPopupWindow's click codes.
        msgLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG);
        msgLayout.setOnClickListener(buttonListener);

        View accountLayout = v.findViewById(super.getResources().getIdentifier("account_layout",
                        "id", context.getPackageName()));
        accountLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER);
        accountLayout.setOnClickListener(buttonListener);

        View giftLayout = v.findViewById(super.getResources().getIdentifier("gift_layout", "id",
                        context.getPackageName()));
        giftLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG);
        giftLayout.setOnClickListener(buttonListener);

        View couponsLayout = v.findViewById(super.getResources().getIdentifier("coupons_layout",
                        "id", context.getPackageName()));
        couponsLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS);
        couponsLayout.setOnClickListener(buttonListener);

        View orderLayout = v.findViewById(super.getResources().getIdentifier("order_layout", "id",
                        context.getPackageName()));
        orderLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER);
        orderLayout.setOnClickListener(buttonListener);

        View quitLayout = v.findViewById(super.getResources().getIdentifier("quitAccountPageView",
                        "id", context.getPackageName()));
        quitLayout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CLOSE);
        quitLayout.setOnClickListener(buttonListener);

        coupons_number_tv = (TextView) v.findViewById(super.getResources().getIdentifier("coupons_number_tv",
                        "id", context.getPackageName()));
        gift_number_tv = (TextView) v.findViewById(super.getResources().getIdentifier("gift_number_tv",
                        "id", context.getPackageName()));
        new_msg_dot = (TextView) v.findViewById(super.getResources().getIdentifier("new_msg_dot",
                        "id", context.getPackageName()));
        // resetView does nothing in this class, so the counts and the dot keep their layout
        // defaults until the update methods run.
        resetView();
    }

    public void updateNumberShow(int gift_number, int coupons_number) {
        // A zero count leaves its label unchanged instead of writing "0 个". For example, (3, 0)
        // sets the gift label to "3 个" and leaves the coupon label as it was.
        if (gift_number != 0) {
            gift_number_tv.setText(gift_number + " 个");
        }
        if (coupons_number != 0) {
            coupons_number_tv.setText(coupons_number + " 张");
        }
    }

    @Override
    public void resetView() {

    }

    public void updateHotShow(final Context context) {
        // The dot is hidden before the request, so it reappears only when the new reply holds
        // unread messages. A failed, null or empty reply keeps it hidden.
        new_msg_dot.setVisibility(View.GONE);

        AccountManager.getInstance().requestMsgList(new MsgListListener() {

            @Override
            public void callback(int resultCode, String msg, List<MessageInfo> list) {
                if (resultCode == 0 && list != null && list.size() > 0) {
                    // 统计未读消息数
                    int num = 0;
                    for (MessageInfo message : list) {
                        // status 0 marks an unread message. For example, statuses 0, 1, 0 give num
                        // 2 and the text "接收到2条新消息" (2 new messages received).
                        if (message.status == 0) {
                            num++;
                        }
                    }
                    if (num > 0) {
                        new_msg_dot.setVisibility(View.VISIBLE);
                        new_msg_dot.setText("接收到" + num + "条新消息");
                    }
                }
            }
        });
    }
}
