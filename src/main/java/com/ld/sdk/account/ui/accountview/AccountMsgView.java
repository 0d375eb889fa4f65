/*
 * A list page that asks the account manager for the messages on every resetView and renders each
 * one as title, content and time, marking unread ones.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.MessageInfo;
import com.ld.sdk.account.listener.MsgListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's messages, fetched each time the page is shown.
 */
public class AccountMsgView extends BaseAccountView {

    public AccountMsgView(Activity context, View.OnClickListener buttonListener) {
        super(context);
        inflate("ld_account_list");
    }

    @Override
    public String getTitle() {
        return "消息中心";
    }

    @Override
    public void resetView() {
        AccountManager.getInstance().requestMsgList(new MsgListListener() {
            @Override
            public void callback(int resultCode, String msg, List<MessageInfo> list) {
                List<String> rows = new ArrayList<String>();
                if (list != null) {
                    for (MessageInfo info : list) {
                        // Status 0 gets the unread prefix; an unread message titled Hi with
                        // content x and time 10:00 shows as three lines, "[未读] Hi", "x", "10:00".
                        rows.add((info.status == 0 ? "[未读] " : "") + info.title + "\n" + info.content + "\n" + info.time);
                    }
                }
                // On failure the list is null, rows stays empty and the error message is shown; on
                // success with no messages the empty text is shown.
                showRows(rows, resultCode == 0 ? "暂无消息" : msg);
            }
        });
    }
}
