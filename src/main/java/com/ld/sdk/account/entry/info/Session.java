package com.ld.sdk.account.entry.info;

/**
 * The logged-in account, as kept by the client and saved in the session store.
 */
public class Session {
    public String userId;
    public String userName;
    public String password;
    public String token;
    public int loginWay;
    public String loginInfo;
    public int autoLogin;
    public int hideBindPhone;
    public String mobile;
    public String nickName;
    public String avatarUrl;
    public String realName;
    public String idCard;
    public boolean isVerifyPhone;
}
