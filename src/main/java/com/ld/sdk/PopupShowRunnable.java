/*
 * Delayed task that opens the loading overlay, unless dismissLoadDataWindow has already cleared
 * the flag or the user center is no longer showing.
 */
package com.ld.sdk;

class PopupShowRunnable implements Runnable {
    final UserCenterPopupWindow window;

    PopupShowRunnable(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (window.isShowPopupWindow && window.isShowing()) {
            window.showPopupWindow();
        }
    }
}
