/*
 * Places the VIP info toast under the VIP icon once its view has been measured. It cancels the
 * measuring toast and shows a new long toast with the same view, offset from the screen's
 * top-left. It stores that toast in window.mToast for later reuse and removes itself so it runs
 * only once.
 */
package com.ld.sdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

class VipToastLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserCenterPopupWindow window;
    final Toast measuringToast;
    final View view;
    final int x;
    final int y;

    VipToastLayoutListener(UserCenterPopupWindow window, Toast measuringToast, View view, int x, int y) {
        this.window = window;
        this.measuringToast = measuringToast;
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onGlobalLayout() {
        measuringToast.cancel();//取消显示
        window.mToast = new Toast(window.mActivity);
        window.mToast.setDuration(Toast.LENGTH_LONG);
        view.setVisibility(View.VISIBLE);
        window.mToast.setView(view);//再显示自己的
        // Centers the toast under the icon. For example, with a 300 px wide toast, a 60 px icon
        // and an icon x of 500, vw is 150 - 30 = 120 and the toast starts at 380, so both centers
        // sit at 530.
        int vw = view.getWidth() / 2 - window.vipImageView.getWidth() / 2;
        int margin = 0;
        // When the fullscreen flag is set, the status bar height is subtracted from y. If the
        // system dimen is not found, 20 dp rounded up is used instead, for example 60 px at
        // density 3.0.
        if ((window.mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {//全屏时减去状态栏高度
            int resourceId = window.mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                margin = window.mActivity.getResources().getDimensionPixelSize(resourceId);
            } else {
                margin = (int) Math.ceil(20 * window.mActivity.getResources().getDisplayMetrics().density);
            }
        }
        //即在申请该View时的屏幕左上角
        window.mToast.setGravity(Gravity.LEFT | Gravity.TOP, x - vw, y + view.getHeight() / 4 - margin);
        window.mToast.show();
        // Removing the listener keeps later layouts of the shown toast from repeating this
        // placement.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
