/*
 * Wraps one private SharedPreferences file, opened by name from the application context, with
 * typed static getters and setters. Each call reopens the file, and each setter writes one key and
 * calls commit(), so the write finishes before returning and the boolean result reports whether it
 * was saved. The one-argument getters delegate to the two-argument forms with fixed defaults:
 * empty string, -1, -1L, -1f, false or null. A caller therefore cannot tell a stored value equal
 * to that default from a missing key.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldevio.realstuffshop.app.PuziApplication;

import java.util.Set;

/**
 * SharedPreferences 工具类
 */
public class SharePreferUtil {
    /**
     * Every method opens the same file under this name in MODE_PRIVATE, so all keys share one
     * namespace; changing the name would leave data saved under the old name unreachable.
     */
    private static final String PREFERENCE_NAME = "realstuffshop";

    /**
     * commit() blocks the calling thread until the write is done and returns false if it could not
     * be saved.
     */
    public static boolean putString(String key, String value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        return getLong(key, -1L);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public static float getFloat(String key, float defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static boolean putSet(String key, Set<String> value) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public static Set<String> getSet(String key) {
        // With the null default, callers must null-check the result when the key may never have
        // been written.
        return getSet(key, null);
    }

    /**
     * Under SharedPreferences rules the returned set must not be modified in place; copy it,
     * change the copy and write it back with putSet.
     */
    public static Set<String> getSet(String key, Set<String> defValue) {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getStringSet(key, defValue);
    }

    /**
     * Removes every key in this file, not only keys written by one caller; the boolean from
     * commit() is dropped, so callers get no success indication.
     */
    public static void clearData() {
        SharedPreferences preferences = PuziApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
    }
}
