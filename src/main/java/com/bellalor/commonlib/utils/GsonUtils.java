/*
 * Shares one Gson instance, built at class load, among all callers; Gson is thread-safe.
 */
package com.bellalor.commonlib.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
