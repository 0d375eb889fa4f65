/*
 * Drives the user-center popup that a click on the floating ball opens, using the AccountServer
 * that TestSupport.server() returns and Robolectric views. start signs in a given user and shows
 * the ball. open clicks the ball and keeps the latest popup window as panel. The helpers find,
 * text, click and type then look up views by resource entry name inside that panel's content view
 * only. click and open call settle, which moves the main looper one second ahead; results that
 * depend on background requests are polled with await instead.
 */
package com.ld.sdk;

import static com.ld.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ld.sdk.account.api.TaskExecutor;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.stub.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The user center opened from the floating ball, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private AccountServer server;
    private Activity activity;
    /**
     * The popup the ball's click opened. find and the helpers built on it search only its content
     * view, so views in other windows, such as the loader popup, are never found through them.
     */
    private PopupWindow panel;

    /**
     * Resets the server and builds a host activity, then initialises the SDK and signs in with the
     * given user. Only after that is the ball shown, so it appears for a signed-in session.
     */
    private void start(String user) {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initSdk(activity);
        TestSupport.login(user, "123456");
        FlyingBall.getInstance().displayFull(activity);
        FlyingBall.getInstance().displayFull(activity);
        // displayFull twice added one ball
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * The ball must be visible before the click and hidden after it. panel is taken as the latest
     * popup right after the click and before settle, because the home-page test expects the loader
     * popup to become the latest only after this point.
     */
    private void open() {
        View ball = activity.findViewById(id("ld_flying_ball"));
        assertEquals(View.VISIBLE, ball.getVisibility());
        ball.performClick();
        assertEquals(View.GONE, ball.getVisibility());
        panel = latestPopup();
        settle();
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Resolves a view id from its entry name in the app package, so tests can name views as the
     * layouts do. getIdentifier returns 0 when no such name exists.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View find(String name) {
        return panel.getContentView().findViewById(id(name));
    }

    private String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    private void click(String name) {
        find(name).performClick();
        settle();
    }

    private void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    /**
     * Runs posted and delayed main-looper tasks that fall due within one second of looper time.
     * Work on other threads is not waited for here, which is why answers from requests are polled
     * with await.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The current list page's lines, once they have arrived. */
    private String rows() {
        // Waits for at least one child, then reads every child as a TextView, one line per row
        // with a trailing newline. An empty page therefore still gives one row: in
        // accountManagement the only row is the empty-list text.
        ViewGroup list = (ViewGroup) find("list_layout");
        await(() -> list.getChildCount() > 0);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return all.toString();
    }

    /**
     * Settles first so that the dismissal and the ball's return have run. ball says whether the
     * ball is expected back on screen: true after the panel is closed, false after a quit.
     */
    private void assertClosedWithBall(boolean ball) {
        settle();
        assertFalse(panel.isShowing());
        assertEquals(ball, activity.findViewById(id("ld_flying_ball")).getVisibility() == View.VISIBLE);
    }

    @Test
    public void homePageShowsAccountAndVipText() {
        start("test01");
        // the requests wait (on all of TaskExecutor's threads) until the loader has shown
        CountDownLatch hold = new CountDownLatch(1);
        // Queues three blocking tasks. The comment above relies on these filling the executor, so
        // the panel's requests wait behind them and the loader stays up until countDown.
        for (int i = 0; i < 3; i++) {
            TaskExecutor.getInstance().execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        open();
        assertTrue(panel.isShowing());
        PopupWindow loader = latestPopup();
        // The loader is a second popup, and this check confirms that open did not keep the loader
        // as panel.
        assertNotSame(panel, loader);
        assertTrue(loader.isShowing());
        // Releasing the latch frees the executor threads, so the queued requests run and the
        // figures awaited below can arrive.
        hold.countDown();
        // Both counts must show before the loader is checked; the loader is expected to have
        // closed by then.
        await(() -> text("gift_number_tv").equals("2 个") && text("coupons_number_tv").equals("1 张"));
        assertFalse(loader.isShowing());
        assertEquals("test01", text("titleView"));
        assertEquals(View.VISIBLE, find("profile_image").getVisibility());
        await(() -> find("vipImageView").getVisibility() == View.VISIBLE);
        await(() -> text("new_msg_dot").equals("接收到1条新消息"));
        // the VIP badge shows the server's VIP text
        await(() -> ((UserCenterPopupWindow) panel).mVipInfoText != null);
        click("vipImageView");
        // The tip is a toast with its own view, so the text is looked up in that view rather than
        // in the panel.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(id("vip_level_info_tv"));
        assertEquals("VIP3：每月领取专属礼包，充值享 95 折。", tip.getText().toString());
    }

    @Test
    public void rowsOpenPagesAndCloseShowsBall() {
        start("test01");
        open();
        // Each entry holds the row id to click, the page title expected next and a text expected
        // somewhere in that page's list for test01.
        String[][] pages = {{"msg_layout", "消息中心", "活动开启"}, {"gift_layout", "我的礼包", "NEWBIE-8K2D"},
                {"coupons_layout", "我的优惠券", "满100减10"}, {"order_layout", "充值记录", "60钻石"}};
        for (String[] page : pages) {
            click(page[0]);
            assertEquals(page[1], text("titleView"));
            // rows() is also the assertion message, so a failure prints the rows that were
            // actually shown.
            assertTrue(rows(), rows().contains(page[2]));
            // Back from a list page is expected to return to the home page, whose title is the
            // user name.
            click("backView");
            assertEquals("test01", text("titleView"));
        }
        click("account_layout");
        assertEquals("账号管理", text("titleView"));
        // no mobile: the phone row opens the login activity's bind page
        click("manager_phone");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity can be read only once.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("backView");
        click("quitAccountPageView");
        assertClosedWithBall(true);
    }

    @Test
    public void accountManagement() {
        start("test02");
        open();
        click("gift_layout");
        assertEquals("暂无礼包\n", rows());
        click("backView");
        click("account_layout");
        // change phone: the old number's code, then the new number's
        click("manager_phone");
        assertEquals("换绑手机", text("titleView"));
        // Both rounds use the same field ids: the first sends a code to the old number, the second
        // to the new one. lastCode(phone) reads the code AccountServer's sendCode stored for that
        // phone.
        for (String phone : new String[]{"13800000000", "13900000000"}) {
            type("bind_phone_number", phone);
            click("bind_phone_get_code");
            // sendCode is answered on the HTTP server's thread, so the code is polled rather than
            // read at once.
            await(() -> server.lastCode(phone) != null);
            type("bind_phone_code", server.lastCode(phone));
            // The button text is kept so the wait below can tell when the page has moved to its
            // next step. In the second round, the new mobile on the session ends the wait instead.
            String step = text("account_bind_phone");
            click("account_bind_phone");
            await(() -> !text("account_bind_phone").equals(step) || "13900000000".equals(
                    AccountManager.getInstance().getCurSession().mobile));
        }
        click("backView");
        assertTrue(text("manager_phone").contains("13900000000"));

        click("manager_password");
        type("old_password", "000000");
        type("new_password", "654321");
        type("re_new_password", "654320");
        click("modify_password_btn");
        // The mismatch is expected to be caught on the client, so the toast is already there after
        // click's settle with no wait.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type("re_new_password", "654321");
        click("modify_password_btn");
        // The old password does not match test02's, so this message comes back from
        // AccountServer's modifyPassword case and has to be awaited.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        click("backView");

        click("manager_id_card");
        type("real_name", "张三");
        type("id_card", "110101199003071234");
        Dialog progress = ShadowDialog.getLatestDialog();
        click("verify_id_card_btn");
        // The ID number is expected to be refused on its check digit by the client's validation.
        assertEquals("身份证校验码错误", ShadowToast.getTextOfLatestToast());
        // refused before any request: no progress dialog
        assertSame(progress, ShadowDialog.getLatestDialog());
        click("backView");

        // A one-slot array lets the lambda write the code; -1 remains if the listener is never
        // called.
        int[] code = {-1};
        AccountManager.getInstance().setLoginListener((c, m, s) -> code[0] = c);
        click("manager_quit");
        assertClosedWithBall(false);
        assertEquals(2, code[0]);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void failedLoadShowsReloadPage() {
        start("test01");
        // With the server stopped, the panel's requests cannot be answered, so the failure page is
        // expected.
        server.stop();
        open();
        await(() -> text("titleView").equals("加载失败"));
        // stop removed the old server from the system properties, so start builds a new one on the
        // same port. Loading the data file again replaces the tokens, so the user signs in again
        // before the reload.
        AccountServer.start(18090, "stubs/data/server.json");
        TestSupport.login("test01", "123456");
        // Clicked directly rather than through click(), so no settle runs here; the await below
        // covers the reload.
        find("reload_btn").performClick();
        await(() -> text("gift_number_tv").equals("2 个"));
        assertEquals("test01", text("titleView"));
        // back (dismiss) on the home page closes the panel
        panel.dismiss();
        assertClosedWithBall(true);
    }
}
