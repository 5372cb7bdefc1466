/*
 * Assorted static helpers: price rounding, copying profile and statistics fields into
 * SharePreferUtil, status bar color and height, resource lookups through the application context,
 * and dp-to-px conversion. statusBarAddView sizes a view to the height from getStatusBarHeight. It
 * then colors it through changeStatusBarColor, which picks the color from the NIGHT_MODE flag in
 * RememberSharePreferUtil.
 */
package com.meldevio.realstuffshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonInfo;
import com.meldevio.realstuffshop.net.api.mobile.bean.PersonalData;

import java.math.BigDecimal;

public class CommonUtils {

    /**
     * 四舍五入保留两位小数（通用）
     *
     * @param price 原始数值
     * @return 保留两位小数后的数值
     */
    public static double keepTwoDecimal(double price) {
        // valueOf goes through Double.toString, so 2.675 becomes exactly 2.675 and HALF_UP gives
        // 2.68. The binary double's exact value would round down to 2.67.
        BigDecimal bg = BigDecimal.valueOf(price);
        double resultPrice = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return resultPrice;
    }

    public static void savePersonInfo(PersonInfo info) {
        // info and its getUserInfo() must be non-null. The id is turned into a string by appending
        // "".
        SharePreferUtil.putString("id", info.getUserInfo().getId() + "");
        SharePreferUtil.putString("NICK_NAME", info.getUserInfo().getNickname());
        SharePreferUtil.putString("ICON", info.getUserInfo().getIcon());
        // Sex 0 is stored as 男 and any other value as 女.
        SharePreferUtil.putString("SEX", info.getUserInfo().getSex() == 0 ? "男" : "女");
        SharePreferUtil.putString("PHONE", info.getUserInfo().getPhone());
        SharePreferUtil.putString("BG_IMG", info.getUserInfo().getBackgroundImg());
    }

    public static void savePeronalData(PersonalData personalData) {
        // Each count of "0" is stored as an empty string; every other value, including null, is
        // passed through as is.
        SharePreferUtil.putString("FOLLOW", "0".equals(personalData.getAuthorWatch()) ? "" : personalData.getAuthorWatch());
        SharePreferUtil.putString("COLLECT", "0".equals(personalData.getArticleCollect()) ? "" : personalData.getArticleCollect());
        SharePreferUtil.putString("NICE", "0".equals(personalData.getArticlePraise()) ? "" : personalData.getArticlePraise());
        SharePreferUtil.putString("ACTIVITIES", "0".equals(personalData.getActivityJoin()) ? "" : personalData.getActivityJoin());
    }

    /**
     * 设置activity的状态栏
     *
     * @param context
     * @param color   状态栏颜色
     */
    public static void setStatusBar(Activity context, int color) {
        // setStatusBarColor exists only from API 21; on older levels this does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            context.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度，获取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        //获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getColorId(int resColor) {
        // These three lookups resolve against the application context from PuziApplication, not an
        // activity.
        return ContextCompat.getColor(PuziApplication.getContext(), resColor);
    }

    public static ColorStateList getColorStateList(int resColor) {
        return ContextCompat.getColorStateList(PuziApplication.getContext(), resColor);
    }

    public static Drawable getDrawable(int resDrawable) {
        return ContextCompat.getDrawable(PuziApplication.getContext(), resDrawable);
    }

    /**
     * 给状态栏添加视图
     */
    public static void statusBarAddView(View view, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Full width, with a height in pixels equal to the status bar; ALIGN_PARENT_TOP pins
            // the view to the top. Below KitKat the view is left untouched.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            view.setLayoutParams(params);
            changeStatusBarColor(view);
        }
    }

    public static void changeStatusBarColor(View view) {
        // NIGHT_MODE defaults to false, which gives colorStatusBar.
        int color = RememberSharePreferUtil.getBoolean("NIGHT_MODE", false) ? R.color.statusColorNight : R.color.colorStatusBar;
        view.setBackgroundColor(getColorId(color));
    }

    /**
     * dp转px
     *
     * @param dp
     * @param context
     * @return 像素值
     */
    public static int dp2px(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 2.0, 16 dp gives 32 px. The int cast truncates, so 1 dp at density 1.5 gives
        // 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
