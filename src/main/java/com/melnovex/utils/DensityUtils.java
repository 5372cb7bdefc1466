/*
 * Converts dp to px, rounding by adding 0.5 before truncation: 1.5 dp at density 3 gives 4.5 +
 * 0.5, which becomes 5 px.
 */
package com.melnovex.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
