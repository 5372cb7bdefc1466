/*
 * Converts the display width from pixels to dp: 1080 px at density 3.0 gives 360 dp.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 界面尺寸工具
 */
public class UIUtils {

    /**
     * 屏幕宽度（dp）
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
