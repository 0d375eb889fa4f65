/*
 * Shows a modal tips dialog with an ad image, an exit button and a download button. The
 * constructor builds the whole view and loads the ad from the init result's ldqimgurl when it is
 * present. It wires close, exit and download to listener classes that each receive this dialog.
 * Outside touches and the back key are ignored, so the user leaves the dialog through its buttons.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TipsDialog extends Dialog {

    /**
     * Package-private, so same-package classes can read these callbacks, including the click
     * listeners that are built with this dialog.
     */
    ExitCallback exitCallback;
    NoticeCallback noticeCallback;
    DownloadCallback downloadCallback;

    public TipsDialog(Context context) {
        super(context, ResourceUtils.getResourceId(context, "style", "KKKDialog"));
        super.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtils
                        .getResourceId(context, "layout", "ld_dialog_tips"), null);
        super.setContentView(view);

        ImageView close = (ImageView) super.findViewById(ResourceUtils.getResourceId(context, "id",
                        "kkk_dialog_close"));

        //广告图片
        ImageView img = (ImageView) view.findViewById(ResourceUtils.getResourceId(context,
                        "id", "image_ad"));
        //退出游戏
        Button exit = (Button) view.findViewById(ResourceUtils.getResourceId(context, "id",
                        "exit"));
        //下载app
        Button download = (Button) view.findViewById(ResourceUtils.getResourceId(context,
                        "id", "download_app"));

        InitResult res = AccountManager.getInstance().getInitResult();
        // A missing init result, or a null or empty URL, leaves the image unset and relabels the
        // download button "继续游戏" (continue game). DownloadClickListener receives that same button
        // and result.
        if (res != null && res.ldqimgurl != null && !res.ldqimgurl.equals("")) {
            ImageLoader.getInstance().displayImage(res.ldqimgurl, img);
        } else {
            download.setText("继续游戏");
        }

        close.setOnClickListener(new CloseClickListener(this));
        exit.setOnClickListener(new ExitClickListener(this));
        download.setOnClickListener(new DownloadClickListener(this, download, res,
                        context));
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setNoticeCallback(NoticeCallback noticeCallback) {
        this.noticeCallback = noticeCallback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it cannot dismiss the dialog. Other keys go
            // to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
