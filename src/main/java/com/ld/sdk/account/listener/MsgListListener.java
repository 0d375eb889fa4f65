package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A MsgListener that reports 0 and the list, or 1 when there is none.
 */
public abstract class MsgListListener implements MsgListener {

    @Override
    public final void callback(List<AccountMsgInfo> data) {
        if (data == null) {
            callback(1, "获取消息失败", null);
        } else {
            callback(0, "", new ArrayList<MessageInfo>(data));
        }
    }

    public abstract void callback(int resultCode, String msg, List<MessageInfo> list);
}
