/*
 * Plain holder for a channel name string.
 */
package com.ld.sdk.account.report;

public class InitInfo {
    //渠道名称
    public String channel;
}
