/*
 * A callback with no arguments and no result, called on dismissal.
 */
package com.ld.sdk;

public interface DismissCallback {
    void onDismiss();
}
