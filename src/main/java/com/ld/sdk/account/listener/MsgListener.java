package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

public interface MsgListener {
    // data is null when the list could not be had
    void callback(List<AccountMsgInfo> data);
}
