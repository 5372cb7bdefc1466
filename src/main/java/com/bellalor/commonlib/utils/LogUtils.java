/*
 * Writes to the Android log at debug, error, warning or info level, under this class's simple name
 * or a given tag. A message is written when DEBUG_MODE is true or the call passes force;
 * String.valueOf prints a null message as the text null.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

/**
 * 日志：调试模式下全部输出；否则只输出 force 为 true 的一条
 */
public class LogUtils {
    /**
     * Public and mutable, so any code can switch unforced logging off at runtime; it starts true.
     */
    public static boolean DEBUG_MODE = true;
    private static final String TAG = LogUtils.class.getSimpleName();

    public static void d(String msg, boolean force) {
        d(TAG, msg, force);
    }

    public static void d(String tag, String msg, boolean force) {
        if (DEBUG_MODE || force) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg, boolean force) {
        e(TAG, msg, force);
    }

    public static void e(String tag, String msg, boolean force) {
        if (DEBUG_MODE || force) Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg, boolean force) {
        w(TAG, msg, force);
    }

    public static void w(String tag, String msg, boolean force) {
        if (DEBUG_MODE || force) Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, boolean force) {
        if (DEBUG_MODE || force) Log.i(tag, String.valueOf(msg));
    }
}
