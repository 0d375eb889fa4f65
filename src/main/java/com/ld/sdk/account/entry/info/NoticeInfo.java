package com.ld.sdk.account.entry.info;

/**
 * A notice made of a title and its content text.
 */
public class NoticeInfo {
    public String title;
    public String content;
}
