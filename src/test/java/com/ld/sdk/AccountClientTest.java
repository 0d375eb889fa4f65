/*
 * Drives each account job through AccountManager and AccountApiImpl against the AccountServer that
 * TestSupport.server starts before each test, with the SDK singletons cleared. Callback-based
 * calls become plain values through get, which collects the first delivered value and idles the
 * main looper until it arrives; req, code and tryLogin format replies as "code message" strings so
 * an assertion compares one line. Each test builds state in order, init, then login, then the call
 * under test, and several reuse one AccountInfo across steps.
 */
package com.ld.sdk;

import static com.ld.sdk.TestSupport.*;
import static com.ld.sdk.account.entry.VerifyCodeType.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.db.SessionDao;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.stub.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Each job through AccountManager / AccountApiImpl against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AccountServer server;
    private AccountManager am;
    private final AccountApiImpl api = new AccountApiImpl();

    @Before
    public void setUp() {
        // setUp runs before each test, so each one starts with the server data reloaded and
        // AccountManager rebuilt.
        server = server();
        am = AccountManager.getInstance();
    }

    /** Runs call with a sink and waits for the value it receives. */
    private <T> T get(Consumer<Consumer<T>> call) {
        // Only the first value is returned; if none arrives within await's 10 s the test fails
        // with "timed out".
        List<T> out = new ArrayList<>();
        call.accept(out::add);
        await(() -> !out.isEmpty());
        return out.get(0);
    }

    private String req(Consumer<RequestListener> call) {
        // Wraps a RequestListener so that a success reads "1000 成功".
        return get(sink -> call.accept((code, msg) -> sink.accept(code + " " + msg)));
    }

    private static AccountInfo info(String user, String password) {
        AccountInfo info = new AccountInfo();
        info.userName = user;
        info.password = password;
        // phone copies the user name so a phone-number account can pass one string as both.
        info.phone = user;
        return info;
    }

    private String code(AccountInfo info, VerifyCodeType type) {
        assertEquals("1000 成功", req(l -> am.waitCode(info.phone, type, l)));
        // Reads the code the server recorded for that phone and stores it in info.verifyCode, so
        // the next request built from info carries it.
        return info.verifyCode = server.lastCode(info.phone);
    }

    private String tryLogin(AccountInfo info) {
        return get(sink -> am.login(null, info, (c, m, s) -> sink.accept(c + " " + m)));
    }

    @Test
    public void initKnownAndUnknownGame() {
        // An unknown game id is rejected with 4002 and leaves the SDK uninitialised.
        assertEquals("4002 游戏不存在或未上线", req(l -> am.init(ctx, initInfo("9"), l)));
        assertFalse(am.isInit());
        initSdk(ctx);
        assertTrue(am.isInit());
        assertEquals(0, am.getInitResult().verifyimg);
        assertTrue(am.getInitResult().ldqimgurl.endsWith("/files/ldq.png"));
        assertEquals("1001 1 1", am.getGameId() + " " + am.getChannelId() + " " + am.getSunChannelId());
    }

    @Test
    public void loginRunsInitFirstAndKeepsNotices() {
        am.init(ctx, initInfo(GAME), (c, m) -> { });
        // the init answer has not arrived: login runs init again first
        String token = login("test01", "123456").token;
        // The token returned to the caller is also what SessionDao stored for the user.
        assertEquals(token, SessionDao.getInstance(ctx).getByName("test01").token);
        assertTrue(am.isLogin());
        assertEquals("停服维护公告", am.getNotice().title);
        assertEquals("用户须知", am.getUserNotice().title);
        assertEquals(2, am.getMsgList().size());
        assertEquals("4003 账号或密码错误", tryLogin(info("test01", "bad")));
        String[] now = {null};
        am.login(null, info("test01", ""), (c, m, s) -> now[0] = c + " " + m);
        assertEquals("1004 账号或密码不能为空", now[0]); // answered at once: nothing was posted
    }

    @Test
    public void tokenLoginsAndResultCodes() {
        initSdk(ctx);
        AccountInfo info = info("test01", null);
        // loginWay 2 logs in with a token in loginInfo rather than a password.
        info.loginWay = 2;
        info.loginInfo = login("test01", "123456").token;
        assertEquals("1000 成功", get(sink -> am.verifyLogin(info, (c, m, s) -> sink.accept(c + " " + m))));
        List<Integer> codes = new ArrayList<>();
        am.setLoginCallback((c, m, s) -> codes.add(c));
        // setLoginResult answers through the loginCallback set just before; the wait ends once it
        // reports.
        am.setLoginResult(info.loginInfo, info("test01", null));
        await(() -> !codes.isEmpty());
        am.setLoginListener((c, m, s) -> codes.add(c));
        for (int c : new int[]{1000, 3002, 2000, 999, -1}) {
            am.onLoginResult(c, "", null);
        }
        // The first 1000 comes from setLoginResult via the callback; the other five are the
        // listener's view of onLoginResult: 1000 and 3002 arrive as 0, 2000 as 1, 999 and -1
        // unchanged.
        assertEquals(Arrays.asList(1000, 0, 0, 1, 999, -1), codes);
        // loginCallback is expected to be cleared once it has answered.
        assertNull(am.loginCallback);
    }

    @Test
    public void registrationsLogIn() {
        initSdk(ctx);
        assertEquals("1000 成功", req(l -> am.accountReg(info("newbie", "pw1"), l)));
        assertEquals("newbie", am.getCurSession().userName);
        AccountInfo phone = info("13900000001", "pw2");
        code(phone, TYPE_PHONE_LOGIN_CODE);
        String right = phone.verifyCode;
        // A prefixed code is wrong, so registration is refused with 4004 before the right code is
        // tried.
        phone.verifyCode = "x" + right;
        assertEquals("4004 验证码错误", req(l -> am.phoneReg(phone, l)));
        phone.verifyCode = right;
        assertEquals("1000 成功", req(l -> am.phoneReg(phone, l)));
        assertEquals("13900000001", am.getCurSession().mobile);
        AccountInfo find = info("13800000000", "newpw");
        // The test relies on the server data tying 13800000000 to account test02, which is why the
        // new password is then checked on test02.
        code(find, TYPE_FIND_PASSWORD_CODE);
        assertEquals("1000 成功", req(l -> am.findPassword(find, l)));
        assertEquals("test02", login("test02", "newpw").userName);
        // fastRegister reports code, message, generated user name and password; the array keeps
        // code, user and password.
        String[] made = get(sink -> api.fastRegister((c, m, u, p) -> sink.accept(new String[]{c + "", u, p})));
        assertEquals("1000", made[0]);
        assertEquals(made[1], am.getCurSession().userName);
        assertEquals(made[1], login(made[1], made[2]).userName);
    }

    @Test
    public void accountChanges() {
        initSdk(ctx);
        login("test01", "123456");
        AccountInfo info = info("13911112222", "123456");
        // The same info serves bind and unbind; each code call overwrites verifyCode for its own
        // type.
        code(info, TYPE_BANG_PHONE_CODE);
        assertEquals("1000 成功", req(l -> am.bindPhone(info, l)));
        assertEquals("13911112222", am.getCurSession().mobile);
        code(info, TYPE_UNBIND_PHONE_CODE);
        assertEquals("1000 成功", req(l -> am.unBindPhone(info, l)));
        assertNull(am.getCurSession().mobile);
        info.realName = "张三";
        // This number passes AccountFormatUtils.checkIdCard: weighted sum 167, 167 % 11 = 2, check
        // character X.
        info.idCard = "11010519491231002X";
        assertEquals("1000 成功", req(l -> am.verifyIdCard(info, l)));
        info.nickName = "新昵称";
        assertEquals("1000 成功", req(l -> api.updateNickName(info, l)));
        assertEquals("新昵称", am.getCurSession().nickName);
        info.newPassword = "654321";
        // info.password still holds 123456, so the change goes from 123456 to 654321 and the old
        // password then fails.
        assertEquals("1000 成功", req(l -> am.modifyPwdByOldPwd(info, l)));
        assertEquals("4003 账号或密码错误", tryLogin(info("test01", "123456")));
    }

    @Test
    public void accountDataAndReports() {
        initSdk(ctx);
        String token = login("test01", "123456").token;
        // true forces a fetch; the expected "3 2 1 1" are the VIP level and the counts of gifts,
        // coupons and orders in the server data.
        AccountData data = get(sink -> am.queryAccountData(true, (c, m, d) -> sink.accept(d)));
        assertEquals("3 2 1 1", data.vipLevel + " " + data.gifts.size() + " " + data.coupons.size() + " " + data.orders.size());
        AccountData[] kept = {null};
        // false returns the held data synchronously, the same instance as before.
        am.queryAccountData(false, (c, m, d) -> kept[0] = d);
        assertSame(data, kept[0]);
        assertEquals(2, this.<List<?>>get(sink -> am.requestMsgList(sink::accept)).size());
        assertTrue(this.<String>get(sink -> am.getVipInfo(sink::accept)).startsWith("VIP3"));
        am.ldqInfo = new LDQInfoResult(5, "", null, null, null); // only code 1 is served from the cache
        LDQInfoResult ldq = get(sink -> am.queryLdqInfo(sink::accept));
        assertEquals("1 2.1.0", ldq.code + " " + ldq.versionName);
        LDQInfoResult[] again = {null};
        // The second query gets the cached code-1 result back directly, with no wait.
        am.queryLdqInfo(r -> again[0] = r);
        assertSame(ldq, again[0]);
        assertEquals("1000 成功", req(l -> am.enterGame(new GameInfo(), l)));
        assertEquals("1000 成功", req(l -> am.reportFunnel(3, 1, l)));
        // getUserToken answers with the token of the current login.
        assertEquals("1000 " + token, req(api::getUserToken));
    }

    @Test
    public void coinsBookingsGiftsUploadsAndLogout() throws Exception {
        initSdk(ctx);
        login("test01", "123456");
        assertEquals(120, (int) get(sink -> api.getLdBitNum((c, m, n) -> sink.accept(n))));
        List<LdBitDetailsListener.Detail> details = get(sink -> api.getActiveDetails((c, m, l) -> sink.accept(l), "2024-02-01"));
        assertEquals("签到奖励", details.get(0).desc);
        assertEquals(1, details.size());
        assertFalse(api.isBespeak(1002));
        assertEquals("1000 成功", req(l -> api.onBespeak("1002", l)));
        assertTrue(api.isBespeak(1002));
        // addReceivePackage records id 7 locally; id 8 was never recorded and reads false.
        api.addReceivePackage(7, GAME, "p100", "新手礼包");
        assertTrue(api.isReceivePackage(7));
        assertFalse(api.isReceivePackage(8));
        get(sink -> am.queryAccountData(true, (c, m, d) -> sink.accept(d)));
        assertEquals("NEWBIE-8K2D", api.querGiftCode("p100"));

        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), new byte[20000]);
        List<Long> sent = new ArrayList<>();
        // Each progress report packs both numbers into one long, now * 100000 + total, so 8192 of
        // 20000 bytes becomes 819220000.
        OSSProgressCallback<PutObjectRequest> progress = (r, now, total) -> sent.add(now * 100000 + total);
        String url = get(sink -> api.onAvatarImageUpload(file.getPath(), progress, (c, m, u) -> sink.accept(u)));
        assertEquals(url, am.getCurSession().avatarUrl);
        // The 20000-byte file is reported in 8192-byte steps: 8192, 16384, then the final 20000.
        assertEquals(Arrays.asList(8192L * 100000 + 20000, 16384L * 100000 + 20000, 20000L * 100000 + 20000), sent);
        assertTrue(this.<String>get(sink -> api.onArticleImageUpload(file.getPath(), 2, progress,
                (c, m, u) -> sink.accept(u))).contains("/files/article-2-"));

        // logoutPage ends the login and leaves the stored session with autoLogin 0.
        am.logoutPage(2);
        assertFalse(am.isLogin());
        assertEquals(0, SessionDao.getInstance(ctx).getByName("test01").autoLogin);
        login("test01", "123456");
        // logout returns true while logged in and false once nobody is.
        assertTrue(api.logout());
        assertFalse(api.logout());
    }
}
