/*
 * Treats the app as alive whenever the tracked activity count is non-zero; the result comes only
 * from that count, not from the arguments.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;

import com.melnovex.utils.MyActivityManager;

/**
 * Description:app提供的一些系统相关工具方法
 */
public class SystemUtils {

    public static boolean isAppAlive(Context context, String packageName) {
        return MyActivityManager.getActivitySize() != 0;
    }
}
