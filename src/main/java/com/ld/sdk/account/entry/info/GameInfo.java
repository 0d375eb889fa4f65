package com.ld.sdk.account.entry.info;

/**
 * The role that enters the game.
 */
public class GameInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
}
