/*
 * Cleans up after the loading overlay closes. It stops the overlay's frame animation and closes
 * the user center too, unless the close came from dismissLoadDataWindow. It then resets the flags
 * so a later load can show the overlay again.
 */
package com.ld.sdk;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

class LoadDataDismissListener implements PopupWindow.OnDismissListener {
    final UserCenterPopupWindow window;
    final ImageView imageView;

    LoadDataDismissListener(UserCenterPopupWindow window, ImageView imageView) {
        this.window = window;
        this.imageView = imageView;
    }

    @Override
    public void onDismiss() {
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.stop();
        // isUserClear is false only while dismissLoadDataWindow runs, so when the user closes the
        // overlay, for example by touching outside it, the whole window closes as well.
        if (window.isUserClear) {
            window.dismiss();
        }
        window.isShowPopupWindow = true;
        window.loadDataPopupWindow = null;
    }
}
