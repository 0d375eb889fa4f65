/*
 * Callback giving a result code, a message, a user name and a password.
 */
package com.ld.sdk.account.listener;

public interface FastRegisterListener {
    void callback(int code, String msg, String userName, String password);
}
