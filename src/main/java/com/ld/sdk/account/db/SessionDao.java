/*
 * Keeps two SQLite tables in one database file: accounts keyed by a unique user name, and claimed
 * gift packages keyed by id. One instance per process is built lazily on the application context,
 * and SQLiteOpenHelper opens the database on the first read or write. Saving an account replaces
 * any row with the same name and stamps the current time, which getAll uses to list the newest
 * first. Every account query turns rows back into Session objects through one shared reader.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ld.sdk.account.entry.info.Session;

/**
 * 本机登录过的账号（最近登录在前）及已领取礼包的数据库
 */
public class SessionDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "ld_account.db";
    private static final String TABLE_SESSION = "session";
    private static final String TABLE_PACKAGE = "gift_package";

    private static SessionDao instance;

    private SessionDao(Context ctx) {
        // Schema version 1; since onUpgrade is empty, raising the version alone changes no
        // existing table.
        super(ctx, DB_NAME, null, 1);
    }

    public static synchronized SessionDao getInstance(Context ctx) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an Activity that
            // was passed in.
            instance = new SessionDao(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userName is UNIQUE, which is what lets save replace an account by name; Session's
        // realName, idCard and isVerifyPhone have no column here.
        db.execSQL("CREATE TABLE " + TABLE_SESSION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " userName TEXT UNIQUE, password TEXT, loginWay INTEGER, loginInfo TEXT,"
                + " autoLogin INTEGER, hideBindPhone INTEGER, mobile TEXT, avatarUrl TEXT,"
                + " token TEXT, nickName TEXT, userId TEXT, loginTime INTEGER)");
        // The package id is the primary key, so savePackage with a known id overwrites that row.
        db.execSQL("CREATE TABLE " + TABLE_PACKAGE + " (id INTEGER PRIMARY KEY,"
                + " gameId TEXT, packageId TEXT, packageName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 所有账号，最近保存的在前
     */
    public Session[] getAll() {
        // Newest loginTime first; when two rows share a time, the larger _id comes first.
        Cursor c = getReadableDatabase().query(TABLE_SESSION, null, null, null, null, null,
                "loginTime DESC, _id DESC");
        try {
            // The array is sized from the cursor count and filled in cursor order; an empty table
            // gives an empty array, not null.
            Session[] sessions = new Session[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                sessions[i] = read(c);
            }
            return sessions;
        } finally {
            // Closed in finally so the cursor is released even if read throws on a missing column.
            c.close();
        }
    }

    /**
     * 保存账号（同名替换），并成为最近登录的账号
     */
    public void save(Session session) {
        ContentValues v = new ContentValues();
        v.put("userName", session.userName);
        v.put("password", session.password);
        v.put("loginWay", session.loginWay);
        v.put("loginInfo", session.loginInfo);
        v.put("autoLogin", session.autoLogin);
        v.put("hideBindPhone", session.hideBindPhone);
        v.put("mobile", session.mobile);
        v.put("avatarUrl", session.avatarUrl);
        v.put("token", session.token);
        v.put("nickName", session.nickName);
        v.put("userId", session.userId);
        // The save time, not any time from the caller, decides the row's place in getAll; saving
        // "a" at 100, "b" at 200 and "a" again at 300 lists a, then b.
        v.put("loginTime", System.currentTimeMillis());
        // With CONFLICT_REPLACE a name already stored loses its old row, so every column now comes
        // from this session, nulls included.
        getWritableDatabase().insertWithOnConflict(TABLE_SESSION, null, v,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Session getByName(String userName) {
        Cursor c = getReadableDatabase().query(TABLE_SESSION, null, "userName = ?",
                new String[]{userName}, null, null, null);
        try {
            // UNIQUE on userName means at most one row can match; no match gives null.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public void delete(String userName) {
        // A name that is not stored deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_SESSION, "userName = ?", new String[]{userName});
    }

    public void deleteUser(String userName) {
        // Has exactly the effect of delete.
        delete(userName);
    }

    /**
     * 记录已领取的礼包
     */
    public void savePackage(int id, String gameId, String packageId, String packageName) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("gameId", gameId);
        v.put("packageId", packageId);
        v.put("packageName", packageName);
        // A row with the same id is replaced rather than duplicated.
        getWritableDatabase().insertWithOnConflict(TABLE_PACKAGE, null, v,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean hasPackage(int id) {
        Cursor c = getReadableDatabase().query(TABLE_PACKAGE, new String[]{"id"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only existence is checked: true when any row has this id.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Columns are looked up by name, so their order in the query does not matter; _id and
     * loginTime are not copied, and Session fields without a column keep their defaults.
     */
    private static Session read(Cursor c) {
        Session s = new Session();
        s.userName = c.getString(c.getColumnIndexOrThrow("userName"));
        s.password = c.getString(c.getColumnIndexOrThrow("password"));
        s.loginWay = c.getInt(c.getColumnIndexOrThrow("loginWay"));
        s.loginInfo = c.getString(c.getColumnIndexOrThrow("loginInfo"));
        s.autoLogin = c.getInt(c.getColumnIndexOrThrow("autoLogin"));
        s.hideBindPhone = c.getInt(c.getColumnIndexOrThrow("hideBindPhone"));
        s.mobile = c.getString(c.getColumnIndexOrThrow("mobile"));
        s.avatarUrl = c.getString(c.getColumnIndexOrThrow("avatarUrl"));
        s.token = c.getString(c.getColumnIndexOrThrow("token"));
        s.nickName = c.getString(c.getColumnIndexOrThrow("nickName"));
        s.userId = c.getString(c.getColumnIndexOrThrow("userId"));
        return s;
    }
}
