package com.ld.sdk.account.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.db.SessionDao;
import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountUserStore {
    public static List<PublicUserInfo> getUsers(Context context) {
        List<PublicUserInfo> list = null;
        try {
            String string = "user_info";
            Bundle bundle = context.getContentResolver().call(contentUri(), "read", null, null);
            if (bundle != null) {
                string = bundle.getString(string);
                if (!TextUtils.isEmpty(string)) {
                    list = AccountFileSystem.parserJson(new StringCodec().decode(string));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static synchronized boolean saveUser(Context context, PublicUserInfo publicUserInfo) {
        boolean z = false;
        try {
            boolean z2;
            List<PublicUserInfo> users = getUsers(context);
            if (users == null) {
                users = new ArrayList<>();
            }
            List<PublicUserInfo> arrayList = new ArrayList<>();
            if (users.size() == 0) {
                arrayList.add(publicUserInfo);
            } else {
                z2 = false;
                for (int i = 0; i < users.size(); i++) {
                    PublicUserInfo publicUserInfo2 = users.get(i);
                    if (publicUserInfo.username.equals(publicUserInfo2.username)) {
                        arrayList.add(publicUserInfo);
                        z2 = true;
                    } else {
                        arrayList.add(publicUserInfo2);
                    }
                }
                // a user not stored yet goes to the front
                if (!z2) {
                    arrayList.add(0, publicUserInfo);
                }
            }
            z2 = context.getContentResolver().call(contentUri(), "write", new StringCodec().encode(AccountFileSystem.getInstance().toJson(arrayList)), null) != null;
            z = z2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public static synchronized boolean removeUser(Context context, String str) {
        try {
            List<PublicUserInfo> users = getUsers(context);
            if (users != null && !users.isEmpty()) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).username.equals(str)) {
                        users.remove(i);
                        SessionDao.getInstance(context).deleteUser(str);
                        str = new StringCodec().encode(AccountFileSystem.getInstance().toJson(users));
                        boolean z;
                        if (context.getContentResolver().call(contentUri(), "write", str, null) != null) {
                            z = true;
                        } else {
                            z = false;
                        }
                        return z;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasUsers(Context context) {
        boolean z = false;
        try {
            if (context.getContentResolver().call(contentUri(), "exist", "", null) != null) {
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    private static Uri contentUri() {
        return Uri.parse("content://com.android.flysilkworm.app.shared");
    }
}
