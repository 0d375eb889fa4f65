package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ld.sdk.account.api.AccountRequester;
import com.ld.sdk.account.api.result.ApiResult;
import com.ld.sdk.common.util.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's image check before a login. It shows itself at once; a right answer hands the
 * server's values to the callback and closes, a wrong one shows the server's message and stays.
 * It cannot be cancelled, since the login waits behind it.
 */
public class VerifyImageDialog extends Dialog {

    public interface Callback {
        void onVerified(String mid, String websocketUrl, boolean isOpenToken);
    }

    final Activity activity;
    final Callback callback;
    private final ImageView imageView;
    private final EditText answerField;
    // the id of the image shown; null until one was fetched
    String imageId;

    public VerifyImageDialog(Activity activity, Callback callback) {
        super(activity, ResourceUtils.getResourceId(activity, "style", "KKKDialog"));
        this.activity = activity;
        this.callback = callback;
        setCancelable(false);
        setContentView(ResourceUtils.getResourceId(activity, "layout", "ld_verify_image"));
        imageView = (ImageView) findViewById(ResourceUtils.getResourceId(activity, "id", "verify_image"));
        answerField = (EditText) findViewById(ResourceUtils.getResourceId(activity, "id", "verify_answer"));
        Button confirm = (Button) findViewById(ResourceUtils.getResourceId(activity, "id", "verify_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an image (its request failed) the button asks for one again.
                if (imageId == null) {
                    fetchImage();
                } else {
                    check();
                }
            }
        });
        show();
        fetchImage();
    }

    final void fetchImage() {
        AccountRequester.getInstance(activity).post("verifyImage", new HashMap<String, String>(), result -> {
            ApiResult res = ApiResult.parse(result);
            if (res.code == 0) {
                imageId = res.data.optString("id");
                ImageLoader.getInstance().displayImage(res.data.optString("imageUrl"), imageView);
            } else {
                Toast.makeText(activity, res.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void check() {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("id", imageId);
        fields.put("answer", answerField.getText().toString());
        AccountRequester.getInstance(activity).post("verifyImageCheck", fields, result -> {
            ApiResult res = ApiResult.parse(result);
            if (res.code == 0) {
                dismiss();
                callback.onVerified(res.data.optString("mid"), res.data.optString("websocketUrl"),
                        res.data.optBoolean("isOpenToken"));
            } else {
                Toast.makeText(activity, res.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
