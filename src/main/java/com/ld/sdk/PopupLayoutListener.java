/*
 * Sizes the user center panel after the first layout pass, then starts the slide-in animation. The
 * width is half the screen in landscape and nine tenths in portrait. It is stored in
 * mPopupWindowWidth, which the animation distance, the outside-touch test and the loading overlay
 * all reuse.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserCenterPopupWindow window;
    final View view;
    final Activity activity;

    PopupLayoutListener(UserCenterPopupWindow window, View view, Activity activity) {
        this.window = window;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int phoneWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int phoneHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (phoneWidth > phoneHeight) {//横屏
            window.mPopupWindowWidth = phoneWidth / 2;
        } else {
            // Example: a 1080 px wide portrait screen gives 9 * 1080 / 10 = 972 px, and a 1920 x
            // 1080 landscape screen gives 1920 / 2 = 960 px.
            window.mPopupWindowWidth = 9 * phoneWidth / 10;
        }
        layoutParams.width = window.mPopupWindowWidth;
        view.setLayoutParams(layoutParams);
        window.startPopWindowAnimation(true, null);
        // Removing the listener makes the sizing and slide-in run only once, not on every later
        // relayout.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
