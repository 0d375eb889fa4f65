/*
 * Callback with a result code, a message and one integer count.
 */
package com.ld.sdk.account.listener;

public interface LdBitListener {
    void callback(int code, String msg, int num);
}
