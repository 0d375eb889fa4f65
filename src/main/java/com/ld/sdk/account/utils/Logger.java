/*
 * Sends debug messages to Log.d only when the app's BuildConfig.DEBUG is true; release builds log
 * nothing.
 */
package com.ld.sdk.account.utils;

import android.util.Log;

import com.seltetro.gjbxjl.BuildConfig;

/**
 * 仅在调试版本输出日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
