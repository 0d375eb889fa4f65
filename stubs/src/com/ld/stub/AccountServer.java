package com.ld.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the account (sign-in) server, which is not rebuilt: a small HTTP server on
 * 127.0.0.1 that keeps accounts, tokens, sent codes, image checks, uploaded files and each
 * account's data in memory, loaded from a data file (stubs/data/server.json). Sent codes and
 * image-check answers are only printed on the console and readable through this class.
 */
public class AccountServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** Actions that need the session's token. */
    private static final List<String> TOKEN_ACTIONS = Arrays.asList("bindPhone", "unbindPhone",
            "verifyIdCard", "modifyPassword", "updateNickName", "accountData", "msgList", "vipInfo",
            "ldBit", "ldBitDetails", "entryGame", "bespeak", "userToken", "logoutReport", "upload");
    /** Fields a new or loaded account gets when it lacks them. */
    private static final String ACCOUNT_DEFAULTS = "{mobile:'',nickName:'',avatarUrl:'',realName:'',idCard:'',"
            + "token:'',vipLevel:'0',vipText:'',coins:0,gifts:[],coupons:[],orders:[],messages:[],coinDetails:[]}";

    private final HttpServer http;
    private final int port;
    private final String base;
    private final Random random = new Random();

    private JSONObject data;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** "phone#type" -> code */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** image check id -> answer */
    private final Map<String, String> checks = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String imageAnswer;

    private AccountServer(int port) throws IOException {
        this.port = port;
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts the server on the port, or reloads the one already running there in this JVM.
     * A server of another class loader (another Robolectric sandbox) on that port is stopped first.
     */
    public static synchronized AccountServer start(int port, String dataFile) {
        String key = AccountServer.class.getName() + ":" + port;
        Object old = System.getProperties().get(key);
        try {
            if (old instanceof AccountServer) {
                ((AccountServer) old).load(dataFile);
                return (AccountServer) old;
            }
            if (old != null) {
                old.getClass().getMethod("stop").invoke(old);
            }
            AccountServer server = new AccountServer(port);
            server.load(dataFile);
            System.getProperties().put(key, server);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("account server on port " + port + ": " + e, e);
        }
    }

    /** Drops all state and loads the games, notices and accounts of the data file. */
    public synchronized void load(String dataFile) {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
            accounts.clear();
            codes.clear();
            lastCodes.clear();
            checks.clear();
            files.clear();
            imageAnswer = null;
            JSONArray list = data.getJSONArray("accounts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject account = withDefaults(list.getJSONObject(i));
                accounts.put(account.getString("userName"), account);
            }
            JSONObject games = data.getJSONObject("games");
            for (Iterator<String> it = games.keys(); it.hasNext(); ) {
                String url = games.getJSONObject(it.next()).optString("ldqimgurl");
                if (url.contains("/files/")) {
                    files.put(url.substring(url.lastIndexOf("/files/") + 7), png(null, new Color(0x3F, 0x8C, 0xFF)));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + dataFile + ": " + e, e);
        }
    }

    /** The last code sent to the phone, whatever its type. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The answer of the last image check. */
    public synchronized String imageAnswer() {
        return imageAnswer;
    }

    public void stop() {
        http.stop(0);
        System.getProperties().remove(AccountServer.class.getName() + ":" + port, this);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("files/")) {
            synchronized (this) {
                out = files.get(path.substring(6));
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            String answer;
            try {
                JSONObject p = new JSONObject();
                form(p, ex.getRequestURI().getRawQuery());
                if (!path.equals("upload")) {
                    form(p, new String(body, StandardCharsets.UTF_8));
                }
                answer = answer(path, p, body).toString();
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                answer = "{\"code\":5000,\"msg\":\"服务器繁忙，请稍后再试\"}";
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String action, JSONObject p, byte[] body) throws JSONException {
        JSONObject user = accountByToken(p.optString("token"));
        if (TOKEN_ACTIONS.contains(action) && user == null) {
            return fail(4005, "登录已失效，请重新登录");
        }
        String phone = p.optString("phone");
        JSONObject account;
        switch (action) {
            case "init": {
                JSONObject game = data.getJSONObject("games").optJSONObject(p.optString("gameId"));
                if (game == null) {
                    return fail(4002, "游戏不存在或未上线");
                }
                return ok(new JSONObject(game, new String[]{"verifyimg", "ldqimgurl", "downloadUrl"}));
            }
            case "register":
                if (p.optString("userName").isEmpty() || p.optString("password").isEmpty()) {
                    return fail(4001, "账号和密码不能为空");
                }
                if (accounts.containsKey(p.optString("userName"))) {
                    return fail(4006, "该账号已被注册");
                }
                return signIn(newAccount(p.optString("userName"), p.optString("password")), true);
            case "login": {
                account = accounts.get(p.optString("userName"));
                String loginInfo = p.optString("loginInfo");
                if (!loginInfo.isEmpty()) {
                    if (account == null || !loginInfo.equals(account.optString("token"))) {
                        return fail(4003, "登录信息已失效，请重新登录");
                    }
                } else if (account == null || !account.optString("password").equals(p.optString("password"))) {
                    return fail(4003, "账号或密码错误");
                }
                return signIn(account, loginInfo.isEmpty());
            }
            case "phoneLogin":
                if (!takeCode(phone, 3, p.optString("verifyCode"))) {
                    return fail(4004, "验证码错误");
                }
                account = accountByMobile(phone);
                if (account == null) {
                    account = newAccount(phone, p.optString("password")).put("mobile", phone);
                }
                return signIn(account, true);
            case "findPassword":
                account = accountByMobile(phone);
                if (account == null) {
                    return fail(4007, "该手机号未绑定账号");
                }
                if (!takeCode(phone, 4, p.optString("verifyCode"))) {
                    return fail(4004, "验证码错误");
                }
                return signIn(account.put("password", p.optString("password")), true);
            case "sendCode": {
                if (phone.isEmpty()) {
                    return fail(4001, "手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "#" + p.optString("type"), code);
                lastCodes.put(phone, code);
                System.out.println("[account-server] code for " + phone + " (type " + p.optString("type") + "): " + code);
                return ok(new JSONObject());
            }
            case "bindPhone":
                if (accountByMobile(phone) != null) {
                    return fail(4006, "该手机号已绑定其他账号");
                }
                if (!takeCode(phone, 1, p.optString("verifyCode"))) {
                    return fail(4004, "验证码错误");
                }
                user.put("mobile", phone);
                return ok(new JSONObject().put("mobile", phone));
            case "unbindPhone":
                if (phone.isEmpty() || !phone.equals(user.optString("mobile"))) {
                    return fail(4007, "手机号与绑定的手机号不一致");
                }
                if (!takeCode(phone, 2, p.optString("verifyCode"))) {
                    return fail(4004, "验证码错误");
                }
                user.put("mobile", "");
                return ok(new JSONObject().put("mobile", ""));
            case "verifyIdCard":
                user.put("realName", p.optString("realName")).put("idCard", p.optString("idCard"));
                return ok(new JSONObject());
            case "modifyPassword":
                if (!user.optString("password").equals(p.optString("oldPassword"))) {
                    return fail(4003, "原密码错误");
                }
                user.put("password", p.optString("newPassword"));
                return ok(new JSONObject());
            case "updateNickName":
                user.put("nickName", p.optString("nickName"));
                return ok(new JSONObject());
            case "accountData":
                return ok(new JSONObject(user, new String[]{"vipLevel", "gifts", "coupons", "orders"}));
            case "msgList":
                return ok(new JSONObject().put("list", user.getJSONArray("messages")));
            case "vipInfo":
                return ok(new JSONObject().put("text", user.optString("vipText")));
            case "ldBit":
                return ok(new JSONObject().put("num", user.optInt("coins")));
            case "ldBitDetails": {
                JSONArray all = user.getJSONArray("coinDetails");
                JSONArray list = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("time").compareTo(p.optString("startTime")) >= 0) {
                        list.put(all.getJSONObject(i));
                    }
                }
                return ok(new JSONObject().put("list", list));
            }
            case "fastRegister": {
                String name;
                do {
                    name = "ld" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                String password = String.format("%06d", random.nextInt(1000000));
                newAccount(name, password);
                return ok(new JSONObject().put("userName", name).put("password", password));
            }
            case "ldqVersion":
                return ok(data.getJSONObject("ldq"));
            case "entryGame":
            case "funnel":
            case "bespeak":
            case "logoutReport":
                return ok(new JSONObject());
            case "userToken":
                return result(0, user.optString("token"), new JSONObject());
            case "verifyImage": {
                String id = UUID.randomUUID().toString();
                imageAnswer = String.format("%04d", random.nextInt(10000));
                checks.put(id, imageAnswer);
                files.put("verify-" + id + ".png", png(imageAnswer, new Color(0xF2, 0xF2, 0xE6)));
                System.out.println("[account-server] image check " + id + ": " + imageAnswer);
                return ok(new JSONObject().put("id", id).put("imageUrl", base + "files/verify-" + id + ".png"));
            }
            case "verifyImageCheck":
                if (p.optString("answer").isEmpty() || !p.optString("answer").equals(checks.get(p.optString("id")))) {
                    return fail(4004, "图片验证码错误");
                }
                checks.remove(p.optString("id"));
                return ok(new JSONObject().put("mid", UUID.randomUUID().toString())
                        .put("websocketUrl", "ws://127.0.0.1:" + port + "/ws").put("isOpenToken", false));
            case "upload": {
                String name = p.optString("kind") + "-" + p.optString("index", "0") + "-" + UUID.randomUUID();
                files.put(name, body);
                if (p.optString("kind").equals("avatar")) {
                    user.put("avatarUrl", base + "files/" + name);
                }
                return ok(new JSONObject().put("url", base + "files/" + name));
            }
            default:
                return fail(4040, "接口不存在");
        }
    }

    /** Answers as a login; a token login keeps the account's token, any other gets a new one. */
    private JSONObject signIn(JSONObject account, boolean newToken) throws JSONException {
        if (newToken) {
            account.put("token", UUID.randomUUID().toString());
        }
        JSONObject user = new JSONObject(account, new String[]{"userId", "userName", "token", "mobile",
                "nickName", "avatarUrl", "realName", "idCard"});
        return ok(new JSONObject().put("user", user).put("notice", data.getJSONObject("notice"))
                .put("userNotice", data.getJSONObject("userNotice")).put("msgList", account.getJSONArray("messages")));
    }

    private JSONObject newAccount(String userName, String password) throws JSONException {
        JSONObject account = withDefaults(new JSONObject().put("userName", userName).put("password", password)
                .put("userId", String.valueOf(10001 + accounts.size())));
        accounts.put(userName, account);
        return account;
    }

    private static JSONObject withDefaults(JSONObject account) throws JSONException {
        JSONObject defaults = new JSONObject(ACCOUNT_DEFAULTS);
        for (Iterator<String> it = defaults.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!account.has(key)) {
                account.put(key, defaults.get(key));
            }
        }
        return account;
    }

    /** True when the code was sent to (phone, type); a matched code is used up. */
    private boolean takeCode(String phone, int type, String code) {
        return !code.isEmpty() && codes.remove(phone + "#" + type, code);
    }

    private JSONObject accountByToken(String token) {
        return find("token", token);
    }

    private JSONObject accountByMobile(String phone) {
        return find("mobile", phone);
    }

    private JSONObject find(String field, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JSONObject account : accounts.values()) {
            if (value.equals(account.optString(field))) {
                return account;
            }
        }
        return null;
    }

    private static void form(JSONObject into, String encoded) throws JSONException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return result(0, "成功", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return result(code, msg, null);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? result : result.put("data", data);
    }

    /** A plain PNG: one background colour, with the text in black when given. */
    private static byte[] png(String text, Color background) {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 120, 48);
        if (text != null) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            g.drawString(text, 26, 34);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090, args.length > 1 ? args[1] : "stubs/data/server.json");
        System.out.println("[account-server] listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "18090"));
    }
}
