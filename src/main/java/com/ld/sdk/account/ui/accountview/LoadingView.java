package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.UserCenterPopupWindow;

/**
 * Shown when the panel's data could not be loaded; its button loads it again.
 */
public class LoadingView extends BaseAccountView {

    public LoadingView(Activity context, View.OnClickListener buttonListener) {
        super(context);
        inflate("ld_load_failed");
        bindClick("reload_btn", UserCenterPopupWindow.OPERATE_JUMP_RELOAD_DATA, buttonListener);
    }

    @Override
    public String getTitle() {
        return "加载失败";
    }

    @Override
    public void resetView() {

    }
}
