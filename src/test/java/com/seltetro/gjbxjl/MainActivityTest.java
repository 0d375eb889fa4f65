package com.seltetro.gjbxjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: init, the login page, the ball after a login and the login again after a quit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsSdkAndFollowsLogin() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main, AccountManager.getInstance().getActivity());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.await(AccountManager.getInstance()::isInit);
        AccountManager.getInstance().onLoginResult(1000, "", TestSupport.login("test01", "123456"));
        View ball = main.findViewById(main.getResources().getIdentifier("ld_flying_ball", "id", main.getPackageName()));
        assertTrue(ball.isShown());
        AccountManager.getInstance().onLoginResult(2, "退出登录", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
