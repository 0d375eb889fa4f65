/*
 * Exercises where signed-in accounts are kept, all reached through AccountFileSystem. The stores
 * are the SessionDao database, the StringCodec-encoded file under external storage and, when it is
 * registered, a shared content provider. The helpers read back list order (users), the front user
 * (front) and the decoded file (fileText). The tests expect the newest account first and no
 * passwords in the file. They also expect a list at AppConfig's user path to be loaded and copied
 * across, and deletions to reach each store.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.ld.sdk.TestSupport;
import com.ld.sdk.account.db.SessionDao;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.StringCodec;
import com.ld.stub.SharedUserProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Encoded with StringCodec, so fileText decodes it before any text check.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "ldsdk/ld_new_user_info.properties");

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private SessionDao dao() {
        return SessionDao.getInstance(ctx);
    }

    private AccountFileSystem fs() {
        return AccountFileSystem.getInstance();
    }

    private String users() {
        return fs().getUserList(ctx).stream().map(u -> u.username).collect(Collectors.joining(","));
    }

    private String front() {
        PublicUserInfo u = fs().getFrontUser(ctx);
        return u == null ? null : u.username;
    }

    private static PublicUserInfo user(String name) {
        PublicUserInfo u = new PublicUserInfo();
        u.username = name;
        u.password = "p";
        return u;
    }

    private String fileText() throws Exception {
        return new StringCodec().decode(new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void loginSavesAccount() throws Exception {
        TestSupport.initSdk(ctx);
        TestSupport.login("test01", "123456");
        // Saving is not finished when login returns, so the front user and the row count are both
        // awaited.
        TestSupport.await(() -> "test01".equals(front()) && dao().getAll().length == 1);
        TestSupport.login("test02", "123456");
        TestSupport.await(() -> "test02".equals(front()) && dao().getAll().length == 2);
        // getAll is expected to put the latest login first.
        assertEquals("test02", dao().getAll()[0].userName);
        assertEquals("test02,test01", users());
        assertTrue(fileText().matches(".*test02.*test01.*"));
        assertFalse(fileText().contains("123456")); // 其他应用可读的文件里没有密码
        // After test01 is deleted the file still holds no password, yet getUserList still gives
        // the password. The list is therefore not read from this file alone.
        fs().deleteUser(ctx, "test01");
        assertFalse(fileText().contains("123456"));
        assertEquals("123456", fs().getUserList(ctx).get(0).password);
    }

    @Test
    public void autoLoadUser() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory() + AppConfig.getInstance().getUserFilePath());
        old.getParentFile().mkdirs();
        // Writes one user at AppConfig's path, encoded the same way. autoLoadUser is expected to
        // return that user and copy it into the ldsdk file.
        Files.write(old.toPath(), new StringCodec().encode("{\"list\":[{\"userName\":\"old\"}]}").getBytes());
        assertEquals("old", fs().autoLoadUser(ctx).userName);
        assertTrue(fileText().contains("old"));
        // Once old is gone from the database, the front user saved by saveOrUpdateUserData is
        // expected to load and be stored in the database.
        dao().delete("old");
        fs().saveOrUpdateUserData(user("front"));
        assertEquals("front", fs().autoLoadUser(ctx).userName);
        assertNotNull(dao().getByName("front"));
        // A session saved directly into the database is then preferred over the front user.
        Session s = new Session();
        s.userName = "newest";
        dao().save(s);
        assertEquals("newest", fs().autoLoadUser(ctx).userName);
    }

    @Test
    public void deleteUser() {
        fs().saveOrUpdateUserData(user("a"));
        fs().saveOrUpdateUserData(user("b"));
        fs().autoLoadUser(ctx); // b, the front user, into the database
        fs().deleteUser(ctx, "b");
        assertEquals("a", users());
        assertNull(dao().getByName("b"));
        fs().deleteUser(ctx, "a");
        assertEquals("", users());
    }

    @Test
    public void sharedStore() {
        // With this provider registered, saves are expected to go to it, and the external file is
        // never written.
        Robolectric.setupContentProvider(SharedUserProvider.class, "com.android.flysilkworm.app.shared");
        fs().saveUserDataSdCard(ctx, user("a"));
        fs().saveUserDataSdCard(ctx, user("b"));
        assertFalse(file.exists());
        assertEquals("b,a", users());
        fs().deleteUser(ctx, "b");
        assertEquals("a", users());
    }
}
