/*
 * Reads and writes a separate private SharedPreferences file through the application context.
 * Writes use commit, which stores synchronously on the calling thread and returns whether the
 * write succeeded.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldevio.realstuffshop.app.PuziApplication;

/**
 * 退出登录后仍需保留的设置（夜间模式、隐私政策选择、上次登录的手机号、consumer_card）。
 * 单独的文件，SharePreferUtil.clearData() 不会清除
 */
public class RememberSharePreferUtil {

    private static final String PREFERENCE_NAME = "realstuffshop_remember";

    private static SharedPreferences getPreferences() {
        // Android caches SharedPreferences by name, so fetching the file on each call returns the
        // same object.
        return PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so that key later reads as the default.
     */
    public static boolean putString(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
