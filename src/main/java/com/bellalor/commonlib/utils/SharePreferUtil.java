/*
 * Reads and writes typed values in one private SharedPreferences file named by ABConstants, using
 * the Context from Utils. Each put commits synchronously and returns whether the write succeeded,
 * so it blocks the calling thread on disk. Each get returns the given default when the key is
 * absent or holds another type, which SharedPreferences reports as ClassCastException.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 工具类（文件名 ABConstants.SharedPreferencesFileName）。
 * 读取时若该键存的是别的类型，返回默认值
 */
public class SharePreferUtil {

    /**
     * Looked up on every call rather than cached; the platform returns the same instance for the
     * same name.
     */
    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(ABConstants.SharedPreferencesFileName, Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing string reads as the empty string.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // A missing boolean reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putLong(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putFloat(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        try {
            return prefs().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
