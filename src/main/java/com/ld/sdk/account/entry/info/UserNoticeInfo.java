package com.ld.sdk.account.entry.info;

/**
 * A user notice made of a title and its content text.
 */
public class UserNoticeInfo {
    public String title;
    public String content;
}
