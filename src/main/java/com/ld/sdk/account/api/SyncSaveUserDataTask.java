/*
 * Copies the login fields of a session into a PublicUserInfo and has the file system write it, as
 * a Runnable meant to be handed to a worker thread.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;

/**
 * 在后台把登录账号保存到SD卡（或共享用户信息）
 */
class SyncSaveUserDataTask implements Runnable {
    private final AccountFileSystem fs;
    private final Context ctx;
    private final Session session;

    SyncSaveUserDataTask(AccountFileSystem fs, Context ctx, Session session) {
        this.fs = fs;
        this.ctx = ctx;
        this.session = session;
    }

    @Override
    public void run() {
        // Only user name, password, login way and login info are carried over; token, user id,
        // mobile and the rest are not.
        PublicUserInfo info = new PublicUserInfo();
        info.username = session.userName;
        info.password = session.password;
        info.login_way = session.loginWay;
        info.login_info = session.loginInfo;
        // The session is read when the task runs, so any change made to it before then is what
        // gets saved.
        fs.saveUserDataSdCard(ctx, info);
    }
}
