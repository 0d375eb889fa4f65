package com.ld.sdk.account.entry.info;

/**
 * One message of the account's message list.
 */
public class MessageInfo {
    public String id;
    public String title;
    public String content;
    public String time;
    // 0 unread, 1 read
    public int status;
}
