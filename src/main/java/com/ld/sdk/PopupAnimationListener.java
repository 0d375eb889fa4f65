/*
 * Keeps the panel's state in step with its slide animation. For a slide-in, it makes the panel
 * visible as the animation starts. At the end of either slide, it marks the animation finished, so
 * dismiss() stops ignoring calls, and it runs the optional callback; for a slide-out that callback
 * performs the real dismissal.
 */
package com.ld.sdk;

import android.view.View;
import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {
    final UserCenterPopupWindow window;
    final boolean showOnStart;
    final DismissCallback callback;

    PopupAnimationListener(UserCenterPopupWindow window, boolean showOnStart, DismissCallback callback) {
        this.window = window;
        this.showOnStart = showOnStart;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (showOnStart) {
            window.mUserCenterDialogLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        window.isAnimationEnd = true;
        // Clearing the animation drops the fill-after transform once the slide is done.
        window.mUserCenterDialogLayout.clearAnimation();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
