/*
 * Keeps the saved login accounts in two places: a SessionDao database, and an encoded JSON file on
 * external storage (or AccountUserStore once that holds users). Reads merge the two sources with
 * database entries first. Writes put the newest user at the head of the file and strip passwords
 * before anything reaches it. File access is serialized by locking on the new-file path string,
 * which saveOrUpdateUserData, getSDCardSessions and deleteUser all use. autoLoadUser first copies
 * the old-path file to the new path when only the old one exists, so it belongs before other
 * reads.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ld.sdk.account.db.SessionDao;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.AccountUserStore;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件系统IO管理中心
 */
public class AccountFileSystem {
    private static final String TAG = "AccountFileSystem";

    /**
     * Created lazily by getInstance; both paths are fixed at construction, so later changes to
     * AppConfig's user file path are not seen by this instance.
     */
    private static AccountFileSystem instance;
    /**
     * Older file location taken from AppConfig; it is only read, during the migration in
     * autoLoadUser.
     */
    private final String publicUserFilePath;
    /**
     * Current file used by every read and write; this string object also serves as the lock for
     * file access.
     */
    private final String publicNewUserFilePath;

    private AccountFileSystem() {
        publicUserFilePath = Environment.getExternalStorageDirectory() + AppConfig.getInstance().getUserFilePath();
        publicNewUserFilePath = Environment.getExternalStorageDirectory() + "/ldsdk/ld_new_user_info.properties";
    }

    public static AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    /**
     * 创建数据库
     */
    public void createBaseDB(Context ctx) {
        // Obtaining the DAO instance is enough to create the database; the returned object is not
        // needed here.
        SessionDao.getInstance(ctx);
    }

    /**
     * 自动加载用户：优先从数据库读取，否则从SD卡保存的数据读取
     */
    public Session autoLoadUser(Context ctx) {
        // Runs once in practice: after the copy the new file exists, so later calls skip it; read
        // decodes and write re-encodes the content.
        if (!new File(publicNewUserFilePath).exists() && new File(publicUserFilePath).exists()) {
            //新位置文件不存在时，将老位置的数据迁移到新位置
            write(read(publicUserFilePath), publicNewUserFilePath);
        }
        Session session = null;
        Session[] arrayOfSession = SessionDao.getInstance(ctx).getAll();
        // The first database row is taken as the current user; when the database is empty the head
        // of the file or AccountUserStore list is imported with auto-login on and saved, so the
        // next call finds it in the database.
        if (arrayOfSession != null && arrayOfSession.length > 0) {
            session = arrayOfSession[0];
        } else {
            PublicUserInfo old = getFrontUser(ctx);
            if (old != null) {
                session = new Session();
                session.userName = old.username;
                session.password = old.password;
                session.loginWay = old.login_way;
                session.loginInfo = old.login_info;
                session.autoLogin = 1;
                session.hideBindPhone = 0;
                SessionDao.getInstance(ctx).save(session);
            }
        }
        return session;
    }

    public static Session getSession(Context ctx, String name) {
        Session session = SessionDao.getInstance(ctx).getByName(name);
        // Never returns null: an unknown name yields a blank Session, so callers must check its
        // fields rather than the reference.
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    /**
     * 方便外面的直接调用，内部内面进行多线程开启
     */
    public void syncSaveUserData(Context ctx, final Session session) {
        // Returns at once; the save itself runs on the TaskExecutor thread through
        // SyncSaveUserDataTask.
        TaskExecutor.getInstance().execute(new SyncSaveUserDataTask(this, ctx, session));
    }

    final void saveUserDataSdCard(Context ctx, PublicUserInfo session) {
        // Nothing is saved unless external storage is mounted; once AccountUserStore holds any
        // user it replaces the file as the store.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (AccountUserStore.hasUsers(ctx)) {
                //直接将用户登陆信息保存起来
                AccountUserStore.saveUser(ctx, session);
            } else {
                // 将用户登陆信息保存在SDCard
                saveOrUpdateUserData(session);
            }

        }
    }

    /**
     * 该方法专门用于保存用户信息
     */
    public synchronized void saveOrUpdateUserData(PublicUserInfo session) {
        try {
            //ldsdk/ld_new_user_info.properties
            if (session != null) {
                // Locks the same path string as getSDCardSessions and deleteUser, so this
                // read-modify-write of the file cannot interleave with them.
                synchronized (publicNewUserFilePath) {
                    String content = read(publicNewUserFilePath);
                    // read returns null only when reading or decoding throws; a missing or empty
                    // file yields an empty string, which parses to null below and makes the
                    // session the only entry.
                    if (content == null) {// 文件读取失败时不覆盖已保存的用户
                        return;
                    }
                    List<PublicUserInfo> lst = parserJson(content);
                    List<PublicUserInfo> tar = new ArrayList<PublicUserInfo>();
                    if (lst == null || lst.size() == 0) {
                        tar.add(session);
                    } else {
                        for (int i = 0; i < lst.size(); i++) {
                            PublicUserInfo ele = lst.get(i);
                            // Entries are matched by username, so session.username must be
                            // non-null; a matching entry is dropped here and the session is
                            // reinserted at index 0. Example: file [b, a, c] with session a
                            // becomes [a, b, c].
                            if (!session.username.equals(ele.username)) {// 相同用户移动到首位
                                tar.add(ele);
                            }
                        }
                        tar.add(0, session);
                    }
                    // withoutPasswords clears the password of each entry in place, including on
                    // the session object the caller passed in.
                    write(toJson(withoutPasswords(tar)), publicNewUserFilePath);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDCard是否可以正常使用
     */
    private static boolean sdcardAvailable() {
        boolean result = false;
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                result = true;
            } else {
                Logger.d(TAG, "SDCard无法正常使用...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户node集合
     */
    public List<PublicUserInfo> getUserList(Context ctx) {
        List<PublicUserInfo> sessions = new ArrayList<PublicUserInfo>();
        Session[] arr = SessionDao.getInstance(ctx).getAll();
        if (arr != null && arr.length > 0) {
            for (Session session : arr) {
                PublicUserInfo node = new PublicUserInfo();
                node.username = session.userName;
                node.password = session.password;
                node.login_way = session.loginWay;
                node.login_info = session.loginInfo;
                sessions.add(node);
            }
        }

        //合并SD卡中保存的用户数据
        List<PublicUserInfo> lst = getSDCardSessions(ctx);
        if (lst != null && lst.size() > 0) {
            // Database rows keep their order; file entries missing from the database are inserted
            // after the first database row, or from the start if the database is empty. Example:
            // database [a, b] and file [c, a, d] give [a, c, d, b].
            int index = sessions.size() > 0 ? 1 : 0;
            for (int i = 0; i < lst.size(); i++) {
                PublicUserInfo ele = lst.get(i);
                // Stays true only if no database row has this username yet.
                boolean exists = true;
                for (int item = 0; item < sessions.size(); item++) {
                    if (sessions.get(item).username.equals(ele.username)) {
                        // toJson writes null passwords, and org.json drops a key put with null, so
                        // parserJson yields an empty string here and the database password is
                        // kept.
                        if (!TextUtils.isEmpty(ele.password)) {// SD卡文件中不保存密码
                            sessions.get(item).password = ele.password;
                        }
                        exists = false;//当前元素已经存在
                        break;
                    }
                }
                if (exists) {
                    sessions.add(index, ele);
                    index += 1;
                }
            }
        }
        return sessions;
    }

    /**
     * 加载SD卡中保存的用户数据
     */
    private List<PublicUserInfo> getSDCardSessions(Context ctx) {
        List<PublicUserInfo> sessions = null;
        try {
            // Returns null when the file cannot be read or parsed or holds no list; callers check
            // for null.
            if (AccountUserStore.hasUsers(ctx)) {
                sessions = AccountUserStore.getUsers(ctx);
            } else {
                synchronized (publicNewUserFilePath) {
                    sessions = parserJson(read(publicNewUserFilePath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessions;
    }

    /**
     * 删除用户信息
     */
    public synchronized void deleteUser(Context ctx, String userName) {
        try {
            if (userName != null) {
                if (AccountUserStore.hasUsers(ctx)) {
                    AccountUserStore.removeUser(ctx, userName);
                } else {
                    synchronized (publicNewUserFilePath) {
                        // This list merges database and file entries, so the rewritten file also
                        // gains entries that were only in the database, without passwords.
                        List<PublicUserInfo> lst = getUserList(ctx);
                        if (lst != null && !lst.isEmpty()) {
                            for (int i = 0; i < lst.size(); i++) {
                                PublicUserInfo ele = lst.get(i);
                                if (ele.username.equals(userName)) {
                                    lst.remove(i);
                                    // The database row goes with the list entry; the file is
                                    // rewritten only if it can still be read, so a read failure
                                    // never replaces saved users.
                                    SessionDao.getInstance(ctx).delete(userName);
                                    if (read(publicNewUserFilePath) != null) {// 文件读取失败时不覆盖
                                        write(toJson(withoutPasswords(lst)), publicNewUserFilePath);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最近保存的用户信息
     */
    public PublicUserInfo getFrontUser(Context ctx) {
        List<PublicUserInfo> lst = getSDCardSessions(ctx);
        if (lst != null && !lst.isEmpty()) {
            // In the file the head is the most recently saved user, since saveOrUpdateUserData
            // inserts at index 0.
            return lst.get(0);
        }
        return null;
    }

    /**
     * 读取文件内容并解码，失败时返回null
     */
    private String read(String fileName) {
        // Lines are joined without separators before decoding; a missing or empty file skips
        // decoding and returns an empty string, not null.
        StringBuilder content = new StringBuilder();
        try {
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                br.close();

                if (!TextUtils.isEmpty(content.toString())) {
                    content = new StringBuilder(new StringCodec().decode(content.toString()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;// 读取或解码失败
        }
        return content.toString();
    }

    /*
     * 将内容编码后写入到指定文件
     */
    private void write(String content, String fileName) {
        try {
            File file = new File(fileName);
            // Everything up to and including the last slash is the folder; for
            // ".../ldsdk/ld_new_user_info.properties" it is ".../ldsdk/".
            int start = fileName.lastIndexOf("/") + 1;
            String folder = fileName.substring(0, start);

            File f = new File(folder);
            if (!f.exists() || !f.isDirectory()) {
                f.mkdirs();
            }

            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            // false opens the file for overwrite, so every write replaces the whole stored list.
            try (FileWriter fw = new FileWriter(file, false)) {
                fw.write(new StringCodec().encode(content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SD卡上的文件其他应用也能读取，密码只保存在数据库中
     */
    private static List<PublicUserInfo> withoutPasswords(List<PublicUserInfo> list) {
        // Mutates and returns the same list; no copy is made.
        for (PublicUserInfo ele : list) {
            ele.password = null;
        }
        return list;
    }

    public String toJson(List<PublicUserInfo> list) {
        try {
            // A null or empty list yields null rather than an empty JSON object.
            if (list != null && list.size() > 0) {
                JSONObject json = new JSONObject();
                JSONArray desArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    PublicUserInfo ele = list.get(i);
                    JSONObject item = new JSONObject();
                    item.put("userName", ele.username);
                    item.put("password", ele.password);
                    item.put("loginInfo", ele.login_info);
                    item.put("loginWay", ele.login_way);
                    desArray.put(item);
                }
                json.put("list", desArray);
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects an object with a "list" array; bad JSON, a missing array, or null or empty input
     * returns null rather than an empty list. Absent string fields become empty strings and
     * loginWay becomes 0.
     */
    public static List<PublicUserInfo> parserJson(String content) {
        List<PublicUserInfo> list = null;
        try {
            if (content != null && content.length() > 0) {
                JSONObject json = new JSONObject(content);
                JSONArray array = json.getJSONArray("list");
                list = new ArrayList<PublicUserInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);

                    PublicUserInfo found = new PublicUserInfo();
                    found.username = item.optString("userName");
                    found.password = item.optString("password");
                    found.login_info = item.optString("loginInfo");
                    found.login_way = item.optInt("loginWay");
                    list.add(found);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
