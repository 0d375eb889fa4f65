package com.seltetro.gjbxjl;

import android.app.Activity;
import android.os.Bundle;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;

/**
 * The app's start, in place of the game that embeds the SDK: it sets the SDK going and opens the
 * login; Back asks through the exit dialog.
 */
public class MainActivity extends Activity {
    static final String GAME_ID = "1001";
    static final String CHANNEL = "1";
    static final String SUN_CHANNEL = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager manager = AccountManager.getInstance();
        manager.setActivity(this);
        manager.setLoginListener((code, msg, session) -> {
            if (code == 0) {
                FlyingBall.getInstance().displayFull(this);
            } else if (code == 2) {
                // the user quit from the panel
                LoginActivity.launch(this, 0);
            }
        });
        InitInfo info = new InitInfo();
        info.gameId = GAME_ID;
        info.channel = CHANNEL;
        info.sunChannel = SUN_CHANNEL;
        manager.init(this, info, null);
        LoginActivity.launch(this, 0);
    }

    @Override
    public void onBackPressed() {
        TipsDialog tips = new TipsDialog(this);
        tips.setExitCallback(this::finish);
        tips.show();
    }
}
