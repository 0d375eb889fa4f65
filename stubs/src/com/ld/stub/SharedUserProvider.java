package com.ld.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the companion app's shared user store (content://com.android.flysilkworm.app.shared),
 * which AccountUserStore calls: "read" gives back the kept text under "user_info", "write" keeps
 * the given text, "exist" answers that the store is present. Tests register it with Robolectric.
 */
public class SharedUserProvider extends ContentProvider {
    private String userInfo;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        if ("read".equals(method)) {
            bundle.putString("user_info", userInfo);
        } else if ("write".equals(method)) {
            userInfo = arg;
        } else if (!"exist".equals(method)) {
            return null;
        }
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
