/*
 * Keeps the list of saved account users in a content provider at a fixed URI. Reads turn the
 * provider's string back into PublicUserInfo objects through StringCodec and the JSON parser, and
 * writes send the whole list the other way. saveUser and removeUser read, change and rewrite that
 * list and are synchronized so calls in this process do not interleave. Each public method catches
 * exceptions and returns null or false instead.
 */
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
        // Stays null when the provider returns no Bundle or an empty string, or when a call fails,
        // so callers must check for null as well as for an empty list.
        List<PublicUserInfo> list = null;
        try {
            Bundle bundle = context.getContentResolver().call(contentUri(), "read", null, null);
            if (bundle != null) {
                String content = bundle.getString("user_info");
                if (!TextUtils.isEmpty(content)) {
                    list = AccountFileSystem.parserJson(new StringCodec().decode(content));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static synchronized boolean saveUser(Context context, PublicUserInfo publicUserInfo) {
        boolean saved = false;
        try {
            List<PublicUserInfo> users = getUsers(context);
            if (users == null) {
                users = new ArrayList<>();
            }
            // Builds a new list in the old order, replacing any entry with the same username; for
            // example, stored [a, b] saved with an updated b gives [a, b'], while a new c gives
            // [c, a, b].
            List<PublicUserInfo> updated = new ArrayList<>();
            if (users.size() == 0) {
                updated.add(publicUserInfo);
            } else {
                boolean found = false;
                for (int i = 0; i < users.size(); i++) {
                    PublicUserInfo stored = users.get(i);
                    // A null username on the new object throws here, and the catch makes the
                    // method return false.
                    if (publicUserInfo.username.equals(stored.username)) {
                        updated.add(publicUserInfo);
                        found = true;
                    } else {
                        updated.add(stored);
                    }
                }
                // a user not stored yet goes to the front
                if (!found) {
                    updated.add(0, publicUserInfo);
                }
            }
            // Success means only that the provider returned a non-null Bundle.
            saved = context.getContentResolver().call(contentUri(), "write", new StringCodec().encode(AccountFileSystem.getInstance().toJson(updated)), null) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    public static synchronized boolean removeUser(Context context, String userName) {
        try {
            List<PublicUserInfo> users = getUsers(context);
            if (users != null && !users.isEmpty()) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).username.equals(userName)) {
                        // The method returns right after the first match, so removing inside the
                        // loop never skips an element; the session record is deleted before the
                        // list is rewritten, even when that write then fails.
                        users.remove(i);
                        SessionDao.getInstance(context).deleteUser(userName);
                        String content = new StringCodec().encode(AccountFileSystem.getInstance().toJson(users));
                        return context.getContentResolver().call(contentUri(), "write", content, null) != null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasUsers(Context context) {
        boolean exists = false;
        try {
            // True whenever the provider answers with any Bundle; its contents are not inspected.
            if (context.getContentResolver().call(contentUri(), "exist", "", null) != null) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    private static Uri contentUri() {
        return Uri.parse("content://com.android.flysilkworm.app.shared");
    }
}
