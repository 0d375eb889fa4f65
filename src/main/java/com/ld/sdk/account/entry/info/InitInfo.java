package com.ld.sdk.account.entry.info;

/**
 * What the game hands to init: its game id, channel and sub-channel.
 */
public class InitInfo extends com.ld.sdk.account.report.InitInfo {
    public String gameId;
    public String sunChannel;
}
