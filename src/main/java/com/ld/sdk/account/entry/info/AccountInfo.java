package com.ld.sdk.account.entry.info;

/**
 * What a caller hands in for login, registration and the account operations.
 */
public class AccountInfo {
    public String userName;
    public String password;
    public String phone;
    public String verifyCode;
    // 2: log in with the token in loginInfo
    public int loginWay;
    public String loginInfo;
    public String mid;
    public String websockettoken;
    public String newPassword;
    public String nickName;
    public String realName;
    public String idCard;
}
