/*
 * For each touch that reaches the user center window, records whether it landed to the right of
 * the panel's width, so dismiss() can tell a tap outside the panel.
 */
package com.ld.sdk;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final UserCenterPopupWindow window;

    OutsideTouchListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        window.isUserClickClose = event.getX() > window.mPopupWindowWidth;
        // Returning false leaves the event to PopupWindow's normal handling, whose outside-touch
        // dismissal then reads this flag.
        return false;
    }
}
