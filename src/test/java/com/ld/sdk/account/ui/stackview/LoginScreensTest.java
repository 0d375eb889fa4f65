/*
 * Runs LoginActivity and the SDK's dialogs under Robolectric against AccountServer. start resets
 * the server and initialises the SDK for a game id. view finds a view by entry name in an
 * activity's or a dialog's decor view. clickForToast clicks and then waits for a newly shown
 * toast, returning its text. The tests cover password login, the image check shown for game 1002,
 * binding a phone, changing the password and the tips dialog's buttons and Back.
 */
package com.ld.sdk.account.ui.stackview;

import static com.ld.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.TestSupport;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.stub.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * LoginActivity's pages, the image check and the tips dialog against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private AccountServer server;
    private Activity host;

    private void start(String game) {
        server = TestSupport.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Any other game is initialised here with TestSupport.initInfo, and start waits until the
        // callback reports 1000.
        if ("1001".equals(game)) {
            TestSupport.initSdk(host);
        } else {
            int[] code = {0};
            AccountManager.getInstance().init(host, TestSupport.initInfo(game), (c, m) -> code[0] = c);
            await(() -> code[0] == 1000);
        }
    }

    /**
     * Builds LoginActivity with the type extra through create, start and resume. The tests pass 0,
     * 41 and 42 and use different fields on each.
     */
    private Activity open(int type) {
        Intent intent = new Intent(host, LoginActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * A dialog has its own window, so its views are looked up under the dialog's decor view, not
     * the activity's.
     */
    private static View view(Object owner, String id) {
        View root = owner instanceof Activity ? ((Activity) owner).getWindow().getDecorView()
                : ((android.app.Dialog) owner).getWindow().getDecorView();
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void type(Object owner, String id, String text) {
        ((TextView) view(owner, id)).setText(text);
    }

    /** Clicks and waits for the toast that answers. */
    private static String clickForToast(Object owner, String id) {
        // The count is taken before the click, so a toast shown earlier cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        view(owner, id).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginPage() {
        start("1001");
        Activity a = open(0);
        int[] game = {-1};
        AccountManager.getInstance().setLoginListener((c, m, s) -> game[0] = c);
        type(a, "login_account", "test01");
        // Only the account is filled in. This message is the one
        // AccountValidator.validateAccountAndPassword gives for an empty password.
        assertEquals("账号或密码不能为空", clickForToast(a, "login_button"));
        type(a, "login_password", "wrong");
        // The message AccountServer's login case returns when the password does not match.
        assertEquals("账号或密码错误", clickForToast(a, "login_button"));
        assertFalse(a.isFinishing());
        type(a, "login_password", "123456");
        view(a, "login_button").performClick();
        // A successful login is expected to finish the activity.
        await(a::isFinishing);
        assertEquals(0, game[0]);
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void imageCheckBeforeLogin() {
        start("1002");
        AccountInfo info = new AccountInfo();
        info.userName = "test01";
        info.password = "123456";
        int[] done = {0};
        // Logging in through the API is expected to show a VerifyImageDialog before any answer.
        AccountManager.getInstance().login(host, info, (c, m, s) -> done[0] = c);
        VerifyImageDialog d = (VerifyImageDialog) ShadowDialog.getLatestDialog();
        // imageId is set once verifyImage has answered; only then does imageAnswer hold this
        // check's answer.
        await(() -> d.imageId != null);
        // The prefix makes the answer wrong, and AccountServer rejects any answer that differs
        // from the stored one.
        type(d, "verify_answer", "wrong" + server.imageAnswer());
        assertEquals("图片验证码错误", clickForToast(d, "verify_confirm"));
        assertTrue(d.isShowing());
        assertEquals(0, done[0]);
        // With the right answer, AccountServer removes the check and returns a mid and a websocket
        // URL, after which the login goes on.
        type(d, "verify_answer", server.imageAnswer());
        view(d, "verify_confirm").performClick();
        await(() -> done[0] == 1000);
        assertFalse(d.isShowing());
        assertFalse(info.mid.isEmpty());
        assertFalse(info.websockettoken.isEmpty());
    }

    @Test
    public void bindPhonePage() {
        start("1001");
        TestSupport.login("test01", "123456");
        Activity a = open(42);
        String phone = "13912345678";
        type(a, "bind_phone_number", phone);
        // clickForToast serves only to wait for the send to answer. The button is then expected to
        // show a countdown in seconds.
        clickForToast(a, "bind_phone_get_code");
        assertTrue(((TextView) view(a, "bind_phone_get_code")).getText().toString().contains("秒"));
        // A code with an extra digit never matches. takeCode removes a code only on an exact
        // match, so the right code still works below.
        type(a, "bind_phone_code", server.lastCode(phone) + "1");
        clickForToast(a, "account_bind_phone");
        assertFalse(a.isFinishing());
        type(a, "bind_phone_code", server.lastCode(phone));
        view(a, "account_bind_phone").performClick();
        await(a::isFinishing);
        assertEquals(phone, AccountManager.getInstance().getCurSession().mobile);
    }

    @Test
    public void passwordPage() {
        start("1001");
        TestSupport.login("test01", "123456");
        Activity a = open(41);
        type(a, "old_password", "123456");
        type(a, "new_password", "654321");
        type(a, "re_new_password", "654321");
        // The toast is not checked; the only check after the click is the login below with the new
        // password.
        clickForToast(a, "modify_password_btn");
        TestSupport.login("test01", "654321");
    }

    @Test
    public void tipsDialog() {
        start("1001");
        boolean[] exited = {false};
        TipsDialog d = new TipsDialog(host);
        d.setExitCallback(() -> exited[0] = true);
        d.show();
        // The ad image arrives later, so the buttons are used only once it is set.
        await(() -> ((ImageView) view(d, "image_ad")).getDrawable() != null);
        view(d, "download_app").performClick();
        // Download is expected to start a view of the init result's downloadUrl.
        assertEquals(AccountManager.getInstance().getInitResult().downloadUrl,
                shadowOf(host).getNextStartedActivity().getDataString());
        // Back is expected to leave the dialog open; only the exit button closes it and calls the
        // exit callback.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        view(d, "exit").performClick();
        assertTrue(exited[0] && !d.isShowing());
        // A second dialog, with no callback set, checks that the close button dismisses it.
        TipsDialog closed = new TipsDialog(host);
        closed.show();
        view(closed, "kkk_dialog_close").performClick();
        assertFalse(closed.isShowing());

        // Starts again with game 1002. For that game the same button is expected to read "继续游戏"
        // (continue game) and to call the notice callback instead.
        start("1002");
        boolean[] noticed = {false};
        TipsDialog go = new TipsDialog(host);
        go.setNoticeCallback(() -> noticed[0] = true);
        go.show();
        assertEquals("继续游戏", ((TextView) view(go, "download_app")).getText().toString());
        view(go, "download_app").performClick();
        assertTrue(noticed[0] && !go.isShowing());
    }
}
