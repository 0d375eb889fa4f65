/*
 * Checks MainActivity's start-up with the SDK. It registers itself with AccountManager and starts
 * LoginActivity. A login result shows the floating ball, and a quit result starts LoginActivity
 * again. Back opens a TipsDialog whose exit button finishes the activity.
 */
package com.seltetro.gjbxjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.TestSupport;
import com.ld.sdk.account.ui.dialog.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: init, the login page, the ball after a login, the login again after a quit and the
 * exit dialog on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsSdkAndFollowsLogin() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main, AccountManager.getInstance().getActivity());
        // LoginActivity is expected to be started already, checked before waiting for init.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.await(AccountManager.getInstance()::isInit);
        // The result goes straight to onLoginResult with the session TestSupport.login returns,
        // without going through LoginActivity's pages.
        AccountManager.getInstance().onLoginResult(1000, "", TestSupport.login("test01", "123456"));
        View ball = main.findViewById(main.getResources().getIdentifier("ld_flying_ball", "id", main.getPackageName()));
        assertTrue(ball.isShown());
        // A result with code 2 and no session is expected to start the login page again.
        AccountManager.getInstance().onLoginResult(2, "退出登录", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksThroughExitDialog() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back as a down then up pair is expected to leave the activity running and show a
        // TipsDialog.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        assertFalse(main.isFinishing());
        tips.findViewById(main.getResources().getIdentifier("exit", "id", main.getPackageName())).performClick();
        assertTrue(main.isFinishing());
    }
}
