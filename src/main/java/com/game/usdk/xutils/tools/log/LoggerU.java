/*
 * Static wrappers that write info, warning and error lines to Android's log under one shared tag.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

public class LoggerU {
    private static final String TAG = "GameUSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
