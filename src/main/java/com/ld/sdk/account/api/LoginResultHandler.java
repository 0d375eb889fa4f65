/*
 * Parses a login reply and stores its data on the client when code is 0. On failure, the retried
 * flag allows one retryRequest. A second failure falls through, leaving resultData unchanged and
 * clearing the flag for the next call.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ApiResult;

class LoginResultHandler implements ResultCallback {
    final AccountClient client;

    LoginResultHandler(AccountClient client) {
        this.client = client;
    }

    @Override
    public void handleResult(String result) {
        ApiResult r = ApiResult.parse(result);
        if (r.code == 0) {
            client.resultData = r.data;
        } else {
            // 失败时只重试一次
            if (!client.retried) {
                client.retried = true;
                client.retryRequest();
                return;
            }
        }
        client.retried = false;
    }
}
