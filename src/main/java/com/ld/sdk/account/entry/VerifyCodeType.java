package com.ld.sdk.account.entry;

/**
 * What a verification code is asked for; the value is sent to the server.
 */
public enum VerifyCodeType {
    TYPE_BANG_PHONE_CODE(1),
    TYPE_UNBIND_PHONE_CODE(2),
    TYPE_PHONE_LOGIN_CODE(3),
    TYPE_FIND_PASSWORD_CODE(4);

    public final int value;

    VerifyCodeType(int value) {
        this.value = value;
    }
}
