/*
 * A singleton that turns field maps into HTTP POSTs to a base URL, read once from a string
 * resource. post and upload prepare the body and run send on TaskExecutor. deliver then passes the
 * body text back through a main-looper Handler, or null after an IOException. post adds the init
 * fields through withGame once AccountClient is inited, while upload sends only its query. The
 * four named helpers are wrappers around post with fixed action names.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号服务器请求：表单 POST 到 <ld_api_url><action>，在后台线程执行，应答原文回到主线程
 */
public class AccountRequester {
    private static final String TAG = "AccountRequester";
    private static final int CHUNK = 8 * 1024;
    private static AccountRequester instance;
    /**
     * Read once, from the first context given to getInstance. Later contexts are ignored.
     */
    private final String baseUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AccountRequester(Context ctx) {
        baseUrl = ctx.getString(ctx.getResources().getIdentifier("ld_api_url", "string", ctx.getPackageName()));
    }

    public static synchronized AccountRequester getInstance(Context ctx) {
        if (instance == null) {
            instance = new AccountRequester(ctx.getApplicationContext());
        }
        return instance;
    }

    // 账号注册
    public void requestAccount(String userName, String password, ResultCallback cb) {
        post("register", fields("userName", userName, "password", password), cb);
    }

    // 手机号 + 验证码登录，新号码先注册
    public void login(String phone, String password, String verifyCode, ResultCallback cb) {
        post("phoneLogin", fields("phone", phone, "password", password, "verifyCode", verifyCode), cb);
    }

    // 验证码找回密码并登录
    public void loginByCode(String phone, String password, String verifyCode, ResultCallback cb) {
        post("findPassword", fields("phone", phone, "password", password, "verifyCode", verifyCode), cb);
    }

    // 账号密码登录，loginInfo 不为空时为令牌登录
    public void login(String userName, String password, String verifyCode, String loginInfo, ResultCallback cb) {
        post("login", fields("userName", userName, "password", password, "verifyCode", verifyCode,
                "loginInfo", loginInfo), cb);
    }

    /**
     * Posts the fields (plus the inited game, channel and sub-channel) and hands the body, or null
     * when the request failed, to cb on the main thread.
     */
    public void post(String action, Map<String, String> fields, ResultCallback cb) {
        // The body is encoded on the calling thread, so changing the map after post returns does
        // not affect the request.
        byte[] body = form(withGame(fields)).getBytes(StandardCharsets.UTF_8);
        TaskExecutor.getInstance().execute(() -> deliver(cb,
                send(action, "application/x-www-form-urlencoded", body, null, null)));
    }

    /**
     * Sends the file's bytes to upload?<query>, reporting each chunk sent to progress.
     */
    void upload(Map<String, String> query, String path, OSSProgressCallback<PutObjectRequest> progress,
                ResultCallback cb) {
        TaskExecutor.getInstance().execute(() -> {
            String result = null;
            // The whole file is read into memory before sending. A read failure skips the request
            // and delivers null.
            try (InputStream in = new FileInputStream(path)) {
                // The query is form-encoded into the path, for example upload?kind=avatar followed
                // by the token pair. withGame is not applied here.
                result = send("upload?" + form(query), "application/octet-stream", readAll(in),
                        new PutObjectRequest(path), progress);
            } catch (IOException e) {
                Logger.d(TAG, "upload " + path + ": " + e);
            }
            deliver(cb, result);
        });
    }

    static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // The arguments must be key, value pairs. A repeated key overwrites the earlier value but
        // keeps the earlier position.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private Map<String, String> withGame(Map<String, String> fields) {
        // The copy leaves the caller's map unchanged. putIfAbsent lets an explicit gameId, like
        // the one init sends, take precedence.
        Map<String, String> all = new LinkedHashMap<>(fields);
        AccountClient client = AccountClient.getInstance();
        if (client.isInit()) {
            all.putIfAbsent("gameId", client.getGameId());
            all.putIfAbsent("channelId", client.getChannelId());
            all.putIfAbsent("sunChannelId", client.getSunChannelId());
        }
        return all;
    }

    private void deliver(ResultCallback cb, String result) {
        // A null result is passed on as it is, so every callback must accept null.
        handler.post(() -> cb.handleResult(result));
    }

    private String send(String action, String type, byte[] body, PutObjectRequest request,
                        OSSProgressCallback<PutObjectRequest> progress) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + action).openConnection();
            conn.setRequestMethod("POST");
            // Ten seconds to connect and ten seconds to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                for (int sent = 0; sent < body.length; ) {
                    // Example: a 20000-byte body goes out as 8192, 8192 and 3616 bytes, reporting
                    // progress of 8192, 16384 and 20000 out of 20000.
                    int n = Math.min(CHUNK, body.length - sent);
                    out.write(body, sent, n);
                    sent += n;
                    if (progress != null) {
                        // Copied into a final local because the lambda runs later on the main
                        // thread, while sent keeps changing.
                        final long done = sent;
                        handler.post(() -> progress.onProgress(request, done, body.length));
                    }
                }
            }
            // For an error status, getInputStream throws, so the caller receives null instead of
            // an error body.
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Logger.d(TAG, action + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String form(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty value, so the key= pair still appears.
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            // The language guarantees UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[CHUNK];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
