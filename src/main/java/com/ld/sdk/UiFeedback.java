package com.ld.sdk;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the outcome of a request to the user.
 */
public class UiFeedback {

    private static CountDownTimer codeTimer;
    private static TextView codeView;

    /**
     * Shows msg and returns whether code is success (1000).
     */
    public static boolean handleResult(Activity activity, int code, String msg, View.OnClickListener listener) {
        if (msg != null && !msg.equals("")) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
        return code == AccountCode.SUCCESS.getCode();
    }

    /**
     * Shows msg and counts 60 seconds down on the get-code text, which stays disabled meanwhile.
     */
    public static void handleCodeResult(Activity activity, String msg, final TextView getCodeView) {
        handleResult(activity, 0, msg, null);
        resetCodeTimer();
        codeView = getCodeView;
        getCodeView.setEnabled(false);
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCodeView.setText("获取验证码");
                getCodeView.setEnabled(true);
                codeTimer = null;
            }
        };
        codeTimer.start();
    }

    /**
     * Stops a running countdown and gives its get-code view back its text.
     */
    public static void resetCodeTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if (codeView != null) {
            codeView.setText("获取验证码");
            codeView.setEnabled(true);
            codeView = null;
        }
    }
}
