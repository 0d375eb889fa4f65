package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.ld.sdk.account.api.result.InitResult;

/**
 * The download button. Relabelled "继续游戏" (no image) it closes the dialog and calls the notice
 * callback; otherwise it opens the companion app's download address from the init result and calls
 * the download callback. Callbacks that are not set are skipped.
 */
class DownloadClickListener implements View.OnClickListener {
    final TipsDialog dialog;
    final Button button;
    final InitResult result;
    final Context context;

    DownloadClickListener(TipsDialog dialog, Button button, InitResult result, Context context) {
        this.dialog = dialog;
        this.button = button;
        this.result = result;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (button.getText().toString().equals("继续游戏")) {
            dialog.dismiss();
            if (dialog.noticeCallback != null) {
                dialog.noticeCallback.onNotice();
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
            if (dialog.downloadCallback != null) {
                dialog.downloadCallback.onDownload();
            }
        }
    }
}
