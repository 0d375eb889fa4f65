/*
 * A process-wide singleton that keeps the init arguments, the init result, the logged-in Session,
 * a cached AccountData and the set of bespoke game ids. Each public call builds form fields,
 * usually with the session token via withToken. It posts them through post or send, parses the
 * body with ApiResult and answers the caller on the main thread, where AccountRequester delivers.
 * Login-type calls go through afterInit first, so when init has failed, init is re-run with the
 * saved arguments before the request. onLogin is the only method that sets a non-null session;
 * logout clears it along with the cached account data.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.account.api.result.ApiResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.db.SessionDao;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.AccountListener;
import com.ld.sdk.account.listener.FastRegisterListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VipInfoListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 账号客户端：保存初始化结果和当前会话，所有账号接口经 AccountRequester 请求服务器。
 * 服务器 code 0 回调 1000，其它 code 与消息原样回调。
 */
public class AccountClient {
    /**
     * Created lazily in getInstance and never reset.
     */
    private static AccountClient instance;

    /**
     * Null until init is called. logout, retryRequest and the package helpers pass it on as it is.
     */
    Context context;
    // 最近一次上报的应答数据（LoginResultHandler）
    JSONObject resultData;
    // 上报失败后是否已重试
    boolean retried;

    /**
     * Kept so afterInit can re-run init after a failed attempt.
     */
    private InitInfo initInfo;
    /**
     * Null after an init answer with a nonzero code, which is what isInit tests.
     */
    private InitResult initResult;
    private Session session;
    /**
     * Cache for queryAccountData and querGiftCode. Both onLogin and logout clear it, so a new
     * account never sees the previous one's data.
     */
    private AccountData accountData;
    /**
     * Fields of the last logout report, kept so retryRequest can post the same map again.
     */
    private Map<String, String> report;
    /**
     * Game ids whose bespeak request succeeded. They are held only in memory.
     */
    private final Set<String> bespoke = new HashSet<>();

    public static synchronized AccountClient getInstance() {
        if (instance == null) {
            instance = new AccountClient();
        }
        return instance;
    }

    /** 服务器应答处理 */
    private interface Answer {
        void on(ApiResult r);
    }

    public void init(Context ctx, InitInfo info, RequestListener listener) {
        context = ctx.getApplicationContext();
        initInfo = info;
        // ImageLoader is shared across the process, so it is initialised only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        AccountFileSystem.getInstance().createBaseDB(context);
        // These three fields are sent explicitly because AccountRequester.withGame adds them only
        // after isInit is true.
        post("init", AccountRequester.fields("gameId", info.gameId, "channelId", info.channel,
                "sunChannelId", info.sunChannel), r -> {
            // optInt and optString give defaults for missing keys, so a code-0 answer without them
            // still counts as inited.
            initResult = r.code != 0 ? null : new InitResult(r.data.optInt("verifyimg"),
                    r.data.optString("ldqimgurl"), r.data.optString("downloadUrl"));
            // afterInit relies on this code to continue a queued request: 1000 on success,
            // otherwise the server's code.
            listener.callback(code(r), r.msg);
        });
    }

    public boolean isInit() {
        return initResult != null;
    }

    public InitResult getInitResult() {
        return initResult;
    }

    public String getGameId() {
        return initInfo == null ? null : initInfo.gameId;
    }

    public String getChannelId() {
        return initInfo == null ? null : initInfo.channel;
    }

    public String getSunChannelId() {
        return initInfo == null ? null : initInfo.sunChannel;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getCurSession() {
        return session;
    }

    /**
     * Every login path ends here and waits for init through afterInit.
     */
    public void login(AccountInfo info, LoginListener listener, NoticeListener noticeListener) {
        afterInit(new LoginRequestListener(this, info, listener, noticeListener));
    }

    // 以保存的登录信息（loginWay 2 时 loginInfo 为令牌）登录
    public void verifyLogin(AccountInfo info, LoginListener listener, NoticeListener noticeListener) {
        login(info, listener, noticeListener);
    }

    public void setLoginResult(String token, AccountInfo info, LoginListener listener, NoticeListener noticeListener) {
        // This changes the caller's AccountInfo in place to a token login.
        info.loginWay = 2;
        info.loginInfo = token;
        login(info, listener, noticeListener);
    }

    public void accountReg(AccountInfo info, RequestListener listener) {
        afterInit(new InitRequestListener(this, listener, info));
    }

    public void phoneReg(AccountInfo info, RequestListener listener) {
        afterInit(new InitLoginListener(this, listener, info));
    }

    public void findPassword(AccountInfo info, RequestListener listener) {
        afterInit(new InitCodeLoginListener(this, listener, info));
    }

    // 服务器生成账号和密码，随后以它登录
    public void fastRegister(FastRegisterListener listener) {
        // Sent without a token field, unlike the requests that go through withToken.
        post("fastRegister", AccountRequester.fields(), r -> {
            if (r.code != 0) {
                listener.callback(r.code, r.msg, null, null);
                return;
            }
            AccountInfo info = new AccountInfo();
            info.userName = r.data.optString("userName");
            info.password = r.data.optString("password");
            // The generated credentials reach the caller only through this listener. They are
            // passed even when the login that follows fails, together with that failure code.
            login(info, (code, msg, s) -> listener.callback(code, msg, info.userName, info.password), null);
        });
    }

    /**
     * The session is stored with autoLogin 0 before it is dropped. Returns false when nobody is
     * logged in.
     */
    public boolean logout() {
        if (session == null) {
            return false;
        }
        session.autoLogin = 0;
        SessionDao.getInstance(context).save(session);
        session = null;
        accountData = null;
        return true;
    }

    // 上报退出页面类型，2 为用户在面板中退出登录
    public void logoutPage(int type) {
        // Built before logout runs because withToken reads the session that logout clears. Kept in
        // report so retryRequest can resend it.
        report = withToken("type", String.valueOf(type));
        retryRequest();
        if (type == 2) {
            logout();
        }
    }

    void retryRequest() {
        // The answer goes to a LoginResultHandler that holds this client.
        AccountRequester.getInstance(context).post("logoutReport", report, new LoginResultHandler(this));
    }

    public void waitCode(String name, VerifyCodeType type, RequestListener listener) {
        // No onSuccess step, since sending a code changes no local state.
        send("sendCode", listener, null, "phone", name, "type", String.valueOf(type.value));
    }

    public void bindPhone(AccountInfo info, RequestListener listener) {
        // The local session changes only after the server accepts, and only if someone is still
        // logged in.
        send("bindPhone", listener, () -> updateSession(s -> s.mobile = info.phone),
                "phone", info.phone, "verifyCode", info.verifyCode);
    }

    public void unBindPhone(AccountInfo info, RequestListener listener) {
        send("unbindPhone", listener, () -> updateSession(s -> s.mobile = null),
                "phone", info.phone, "verifyCode", info.verifyCode);
    }

    public void verifyIdCard(AccountInfo info, RequestListener listener) {
        send("verifyIdCard", listener, () -> updateSession(s -> {
            s.realName = info.realName;
            s.idCard = info.idCard;
        }), "realName", info.realName, "idCard", info.idCard);
    }

    // info.password 为旧密码，info.newPassword 为新密码
    public void modifyPwdByOldPwd(AccountInfo info, RequestListener listener) {
        // The stored session takes the new password only once the server has accepted the change.
        send("modifyPassword", listener, () -> updateSession(s -> s.password = info.newPassword),
                "oldPassword", info.password, "newPassword", info.newPassword);
    }

    public void updateNickName(AccountInfo info, RequestListener listener) {
        send("updateNickName", listener, () -> updateSession(s -> s.nickName = info.nickName),
                "nickName", info.nickName);
    }

    public void entryGame(GameInfo info, RequestListener listener) {
        send("entryGame", listener, null, "serverId", info.serverId, "serverName", info.serverName,
                "roleId", info.roleId, "roleName", info.roleName, "roleLevel", info.roleLevel);
    }

    public void onFunnel(String eventId, String stepId, RequestListener listener) {
        send("funnel", listener, null, "eventId", eventId, "stepId", stepId);
    }

    public void onBespeak(String gameId, RequestListener listener) {
        // Ids are stored as strings, and isBespeak converts its int with String.valueOf. For
        // example, "12" matches isBespeak(12), but "012" never matches.
        send("bespeak", listener, () -> bespoke.add(gameId), "gameId", gameId);
    }

    public boolean isBespeak(int gameId) {
        return bespoke.contains(String.valueOf(gameId));
    }

    // 令牌在应答的 msg 中返回
    public void getUserToken(RequestListener listener) {
        send("userToken", listener, null);
    }

    // islogout 为 true 时重新查询，否则有缓存时直接返回缓存
    public void queryAccountData(boolean islogout, AccountListener listener) {
        // Right after a login this asks the server, because onLogin cleared the cache. A second
        // call then answers 1000 from the cache without a request.
        if (!islogout && accountData != null) {
            listener.callback(1000, "", accountData);
            return;
        }
        post("accountData", withToken(), r -> {
            if (r.code == 0) {
                accountData = accountData(r.data);
            }
            // On failure the old cache stays as it was, but the listener gets null.
            listener.callback(code(r), r.msg, r.code == 0 ? accountData : null);
        });
    }

    public void getMsgList(MsgListener listener) {
        // Failure reaches the listener only as a null list, with no code or message.
        post("msgList", withToken(), r -> listener.callback(r.code == 0 ? messages(r.data, "list") : null));
    }

    public void getVipInfo(VipInfoListener listener) {
        post("vipInfo", withToken(), r -> listener.callback(r.code == 0 ? r.data.optString("text") : null));
    }

    public void getLdBitNum(LdBitListener listener) {
        // num is read whatever the code, and a missing key reads as 0.
        post("ldBit", withToken(), r -> listener.callback(code(r), r.msg, r.data.optInt("num")));
    }

    public void getActiveDetails(LdBitDetailsListener listener, String startTime) {
        post("ldBitDetails", withToken("startTime", startTime), r -> {
            // Items are parsed even on failure, but the list is passed only when the code is 0.
            List<LdBitDetailsListener.Detail> list = new ArrayList<>();
            for (JSONObject o : items(r.data, "list")) {
                LdBitDetailsListener.Detail d = new LdBitDetailsListener.Detail();
                d.time = o.optString("time");
                d.num = o.optInt("num");
                d.desc = o.optString("desc");
                list.add(d);
            }
            listener.callback(code(r), r.msg, r.code == 0 ? list : null);
        });
    }

    public void getLDQVersionInfo(LDQInfoListener listener) {
        // Success maps to 1 here rather than 1000, so this listener must test for 1.
        post("ldqVersion", AccountRequester.fields(), r -> listener.callback(new LDQInfoResult(
                r.code == 0 ? 1 : r.code, r.msg, r.data.optString("versionName"),
                r.data.optString("versionCode"), r.data.optString("downloadUrl"))));
    }

    public void addReceivePackage(int id, String gameId, String packageId, String packageName) {
        // Received packages are stored through SessionDao, not in memory like bespoke ids.
        SessionDao.getInstance(context).savePackage(id, gameId, packageId, packageName);
    }

    public boolean isReceivePackage(int id) {
        return SessionDao.getInstance(context).hasPackage(id);
    }

    // 从缓存的账户信息中查询礼包码
    public String querGiftCode(String packageId) {
        // Only the cached AccountData is searched, so this returns null until queryAccountData has
        // filled the cache after the current login.
        if (accountData != null) {
            for (AccountData.Gift gift : accountData.gifts) {
                if (gift.packageId.equals(packageId)) {
                    return gift.code;
                }
            }
        }
        return null;
    }

    public void onArticleImageUpload(String path, int index, OSSProgressCallback<PutObjectRequest> callback,
                                     UploadImageListener listener) {
        upload(path, callback, listener, "kind", "article", "index", String.valueOf(index));
    }

    public void onAvatarImageUpload(String path, OSSProgressCallback<PutObjectRequest> callback,
                                    UploadImageListener listener) {
        upload(path, callback, listener, "kind", "avatar");
    }

    private void upload(String path, OSSProgressCallback<PutObjectRequest> callback,
                        UploadImageListener listener, String... query) {
        // These fields go into the upload URL. The request body carries only the file bytes.
        Map<String, String> fields = withToken(query);
        AccountRequester.getInstance(context).upload(fields, path, callback, body -> {
            ApiResult r = ApiResult.parse(body);
            String url = r.code == 0 ? r.data.optString("url") : null;
            // Only avatar uploads change the session, and only when the code is 0. Article images
            // just return their url.
            if (url != null && "avatar".equals(fields.get("kind"))) {
                updateSession(s -> s.avatarUrl = url);
            }
            listener.callback(code(r), r.msg, url);
        });
    }

    /**
     * 注册、手机号登录、找回密码的应答：成功时账号成为当前会话，回调 1000
     */
    void onAccountAnswer(String result, AccountInfo info, RequestListener listener) {
        ApiResult r = ApiResult.parse(result);
        if (r.code == 0) {
            // loginWay and loginInfo are stored exactly as the caller's AccountInfo holds them.
            onLogin(r.data, info.password, info.loginWay, info.loginInfo);
        }
        listener.callback(code(r), r.msg);
    }

    /**
     * 以应答中的 user 建立会话，设为当前会话并保存
     */
    Session onLogin(JSONObject data, String password, int loginWay, String loginInfo) {
        // Every session field below is read from this user object.
        JSONObject user = data.optJSONObject("user");
        Session s = new Session();
        s.userId = text(user, "userId");
        s.userName = text(user, "userName");
        s.token = text(user, "token");
        s.mobile = text(user, "mobile");
        s.nickName = text(user, "nickName");
        s.avatarUrl = text(user, "avatarUrl");
        s.realName = text(user, "realName");
        s.idCard = text(user, "idCard");
        // The password comes from the request, not the answer, so the session holds what the
        // caller sent.
        s.password = password;
        s.loginWay = loginWay;
        // 令牌登录时保存最新的令牌
        s.loginInfo = loginWay == 2 ? s.token : loginInfo;
        // A new login always turns auto login back on after logout set it to 0.
        s.autoLogin = 1;
        session = s;
        // Cleared so the next queryAccountData fetches data for this account.
        accountData = null;
        // The session is saved both through SessionDao and through AccountFileSystem.
        SessionDao.getInstance(context).save(s);
        AccountFileSystem.getInstance().syncSaveUserData(context, s);
        return s;
    }

    /**
     * Package-visible so LoginCallback can also parse the msgList array of a login answer.
     */
    static List<AccountMsgInfo> messages(JSONObject data, String name) {
        List<AccountMsgInfo> list = new ArrayList<>();
        for (JSONObject o : items(data, name)) {
            AccountMsgInfo m = new AccountMsgInfo();
            m.id = o.optString("id");
            m.title = o.optString("title");
            m.content = o.optString("content");
            m.time = o.optString("time");
            m.status = o.optInt("status");
            list.add(m);
        }
        return list;
    }

    private static AccountData accountData(JSONObject data) {
        AccountData d = new AccountData();
        d.vipLevel = data.optString("vipLevel");
        for (JSONObject o : items(data, "gifts")) {
            AccountData.Gift g = new AccountData.Gift();
            g.packageId = o.optString("packageId");
            g.name = o.optString("name");
            g.code = o.optString("code");
            d.gifts.add(g);
        }
        for (JSONObject o : items(data, "coupons")) {
            AccountData.Coupon c = new AccountData.Coupon();
            c.name = o.optString("name");
            c.amount = o.optString("amount");
            c.expireTime = o.optString("expireTime");
            d.coupons.add(c);
        }
        for (JSONObject o : items(data, "orders")) {
            AccountData.Order order = new AccountData.Order();
            order.orderId = o.optString("orderId");
            order.name = o.optString("name");
            order.amount = o.optString("amount");
            order.time = o.optString("time");
            d.orders.add(order);
        }
        return d;
    }

    private static List<JSONObject> items(JSONObject data, String name) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(name);
        // A missing or non-array key gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    // 空值与 JSON null 记为 null
    private static String text(JSONObject o, String name) {
        // isNull is true for both a missing key and JSON null. A present empty string is then
        // turned into null by isEmpty.
        String value = o.isNull(name) ? null : o.optString(name);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static int code(ApiResult r) {
        return r.code == 0 ? 1000 : r.code;
    }

    /** 已初始化时直接继续，否则先初始化，结果交给 next */
    private void afterInit(RequestListener next) {
        // Already inited, so next hears 1000 at once on the caller's thread.
        if (isInit()) {
            next.callback(1000, "");
        } else if (initInfo != null) {
            // Re-runs init with the saved arguments. next then hears init's own code and message.
            init(context, initInfo, next);
        } else {
            // init was never called, so there are no arguments to retry with.
            next.callback(2002, "用户未初始化！");
        }
    }

    private interface SessionChange {
        void apply(Session s);
    }

    /**
     * Does nothing when logged out, so a success answer that arrives after logout changes no
     * stored record.
     */
    private void updateSession(SessionChange change) {
        if (session != null) {
            change.apply(session);
            SessionDao.getInstance(context).save(session);
        }
    }

    private Map<String, String> withToken(String... keyValues) {
        Map<String, String> fields = AccountRequester.fields(keyValues);
        // Requests made while logged out still carry a token field, left empty.
        fields.put("token", session == null ? "" : session.token);
        return fields;
    }

    private void post(String action, Map<String, String> fields, Answer answer) {
        // The parsed result reaches answer on the main thread, where AccountRequester delivers it.
        AccountRequester.getInstance(context).post(action, fields, body -> answer.on(ApiResult.parse(body)));
    }

    /** 带令牌请求，成功时先执行 onSuccess，再回调 code 与消息 */
    private void send(String action, RequestListener listener, Runnable onSuccess, String... keyValues) {
        post(action, withToken(keyValues), r -> {
            // The local change runs before the listener, so a listener that reads the session
            // already sees the new value.
            if (r.code == 0 && onSuccess != null) {
                onSuccess.run();
            }
            if (listener != null) {
                listener.callback(code(r), r.msg);
            }
        });
    }
}
