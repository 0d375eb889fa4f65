/*
 * Resets the SDK between tests and waits on asynchronous work. server drains earlier requests,
 * then clears each listed singleton's static instance field through reflection, closing
 * AutoCloseable ones, destroys ImageLoader, marks external storage mounted and starts
 * AccountServer on port 18090 with its data file. await idles the main looper while background
 * threads work, and initSdk and login build on it to run SDK calls synchronously and assert
 * success.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.ld.sdk.account.api.TaskExecutor;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.stub.AccountServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: the stand-in server, fresh SDK singletons, waiting on the main looper.
 */
public final class TestSupport {
    public static final String GAME = "1001";
    private static final String[] SINGLETONS = {"com.ld.sdk.AccountManager",
            "com.ld.sdk.account.api.AccountClient", "com.ld.sdk.account.api.AccountRequester",
            "com.ld.sdk.account.db.SessionDao", "com.ld.sdk.account.api.AccountFileSystem",
            "com.ld.sdk.account.ui.floatview.FlyingBall"};

    /** Starts (or reloads) the stand-in on 18090 and resets the SDK's singletons. */
    public static AccountServer server() {
        drain();
        for (String name : SINGLETONS) {
            try {
                Field f = Class.forName(name).getDeclaredField("instance");
                f.setAccessible(true);
                if (f.get(null) instanceof AutoCloseable) {
                    ((AutoCloseable) f.get(null)).close(); // the database
                }
                // Nulling the field makes a lazy getInstance, such as FlyingBall's, build a fresh
                // object on its next call.
                f.set(null, null);
            } catch (ClassNotFoundException e) {
                // not written (yet)
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return AccountServer.start(18090, "stubs/data/server.json");
    }

    /** Lets an earlier test's requests finish and deliver before their singletons go. */
    private static void drain() {
        try {
            Field f = TaskExecutor.class.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) != null) {
                Field p = TaskExecutor.class.getDeclaredField("pool");
                p.setAccessible(true);
                ThreadPoolExecutor pool = (ThreadPoolExecutor) p.get(f.get(null));
                // Three rounds, because idling the looper can deliver callbacks that queue further
                // tasks on the pool; each round waits for the pool to empty again.
                for (int i = 0; i < 3; i++) {
                    await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until done, failing after 10 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock, 10000 ms from now; on expiry the assertion fails with "timed
        // out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs any messages posted to the main looper; the 5 ms sleep gives pool
            // threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Channel and sub-channel are fixed at "1"; only the game id varies, and one test passes "9"
     * as an unknown game.
     */
    public static InitInfo initInfo(String gameId) {
        InitInfo info = new InitInfo();
        info.gameId = gameId;
        info.channel = "1";
        info.sunChannel = "1";
        return info;
    }

    /** AccountManager.init with the data file's default game; waits for 1000. */
    public static void initSdk(Context ctx) {
        String[] out = new String[1];
        AccountManager.getInstance().init(ctx, initInfo(GAME), (code, msg) -> out[0] = code + " " + msg);
        await(() -> out[0] != null);
        // The reply is the assertion's message, so a failed init shows the server's code and text.
        assertTrue(out[0], out[0].startsWith("1000"));
    }

    /** Logs in through AccountManager.login and returns the session. */
    public static Session login(String user, String password) {
        AccountInfo info = new AccountInfo();
        info.userName = user;
        info.password = password;
        Object[] out = new Object[2];
        AccountManager.getInstance().login(null, info, (code, msg, s) -> {
            // The session is stored before out[0] because out[0] is what await watches.
            out[1] = s;
            out[0] = code + " " + msg;
        });
        await(() -> out[0] != null);
        // Fails unless the code is 1000 and the session's userName equals the requested user.
        assertTrue((String) out[0], ((String) out[0]).startsWith("1000 "));
        assertEquals(user, ((Session) out[1]).userName);
        return (Session) out[1];
    }
}
