package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.NoticeInfo;
import com.ld.sdk.account.entry.info.UserNoticeInfo;

import java.util.List;

/**
 * Receives what a login brings besides the session.
 */
public interface NoticeListener {
    // whether the message list is wanted
    boolean isMsgDialog();

    void callback(NoticeInfo info);

    void callUserNotice(UserNoticeInfo userNoticeInfo);

    void requestMsgList(List<AccountMsgInfo> list);
}
