/*
 * Detects rapid repeat clicks using one shared timestamp. Each call compares the current time with
 * the previous call's time, then stores the current time, so both overloads share state.
 */
package com.meldevio.realstuffshop.utils;

/**
 * 点击空间检测，用于检测多次点击
 */

public class ClickUtils {
    private static final String TAG = "ClickUtils";
    private static long lastClickTime = 0;//上次点击的时间
    private static final int SPACE_TIME = 500;//点击空间指定的时间间隔

    /**
     * 点击控件是否过快，过快返回true，否则返回false
     * 时间间隔默认为500ms，单位为毫秒
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        boolean isDoubleClick;//是否双击
        // The comparison is strict, so a gap of exactly 500 ms counts as a double click. The first
        // call sees lastClickTime 0 and returns false.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        // The timestamp is updated even when true is returned, so taps 400 ms apart keep returning
        // true after the first.
        lastClickTime = currentTime;

        return isDoubleClick;
    }

    /**
     * 点击控件是否过快，过快返回true，否则返回false
     *
     * @param spaceTime 时间间隔，单位为毫秒
     */
    public static synchronized boolean isDoubleClick(long spaceTime) {
        long currentTime = System.currentTimeMillis();//当前系统时间
        boolean isDoubleClick;//是否双击
        if (currentTime - lastClickTime > spaceTime) {
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;

        return isDoubleClick;
    }

}
