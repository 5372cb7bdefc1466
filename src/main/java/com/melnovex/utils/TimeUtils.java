/*
 * Formats an epoch-millisecond time as text in the device's time zone. Each call creates a new
 * formatter, so no SimpleDateFormat is shared between threads.
 */
package com.melnovex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /** 毫秒时间戳转 "yyyy-MM-dd HH:mm"（本地时区） */
    public static String milliseconds2String(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(milliseconds));
    }
}
