/*
 * Callback with code, message and account data, which callers check for null.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.account.AccountData;

public interface AccountListener {
    void callback(int code, String msg, AccountData data);
}
