/*
 * Callback run when the slide-out animation ends; it performs the actual dismissal and bypasses
 * the overridden dismiss().
 */
package com.ld.sdk;

class SuperDismissListener implements DismissCallback {
    final UserCenterPopupWindow window;

    SuperDismissListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.superDismiss();
    }
}
