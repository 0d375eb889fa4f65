/*
 * Reacts to the user center window closing. If the host activity is still alive, it cancels the
 * VIP toast, and if the window was opened with the flying ball enabled, it shows the ball fully
 * again.
 */
package com.ld.sdk;

import android.widget.PopupWindow;

import com.ld.sdk.account.ui.floatview.FlyingBall;

class FlyingBallDismissListener implements PopupWindow.OnDismissListener {
    final UserCenterPopupWindow window;

    FlyingBallDismissListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        if (window.mActivity != null && !window.mActivity.isFinishing()) {
            window.closeToast();

        if (window.isShowFlyingBall) {
            FlyingBall.getInstance().displayFull(window.mActivity);
        }
        }
    }
}
