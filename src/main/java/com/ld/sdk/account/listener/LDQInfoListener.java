/*
 * Callback handing over one LDQInfoResult, whose own code tells success.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.LDQInfoResult;

public interface LDQInfoListener {
    void callback(LDQInfoResult result);
}
