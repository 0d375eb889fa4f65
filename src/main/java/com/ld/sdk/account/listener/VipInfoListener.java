/*
 * Callback handing over VIP information as one single string.
 */
package com.ld.sdk.account.listener;

public interface VipInfoListener {
    void callback(String info);
}
