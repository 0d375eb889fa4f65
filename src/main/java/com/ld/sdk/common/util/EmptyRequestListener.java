/*
 * Implements RequestListener with a callback that ignores the code and message.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.account.listener.RequestListener;

final class EmptyRequestListener implements RequestListener {
    @Override
    public void callback(int code, String msg) {

    }
}
