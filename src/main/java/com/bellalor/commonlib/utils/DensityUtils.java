/*
 * Converts dp to pixels with the given Context's density, rounded to the nearest pixel, and reads
 * the current screen width in pixels.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;

/**
 * dp 换算与屏幕宽度
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
