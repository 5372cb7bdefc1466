/*
 * Converts dp to whole pixels using the system density; e.g. 10 dp at 2.75 gives 27.5 + 0.5,
 * truncated to 28.
 */
package com.bellalor.commonlib.utils;

import android.content.res.Resources;

/**
 * 单位换算（按系统屏幕密度，无需 Context）
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
