/*
 * Resolves theme attributes against the given context's current theme, so after a day/night switch
 * the same attribute yields the new theme's colour or resource. getTvDrawable instead loads a
 * fixed drawable through the application context.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.meldevio.realstuffshop.app.PuziApplication;

/**
 * 日夜主题切换时按当前主题取属性对应的颜色和资源
 */
public class RefreshUIHelper {

    /**
     * 主题属性 attrResId 当前的颜色值
     */
    public static int getColor(int attrResId, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, value, true);
        // A resourceId of 0 means the attribute held a literal colour, and data is that ARGB
        // value; otherwise the attribute points to a colour resource that must be looked up. An
        // attribute missing from the theme leaves data at 0, which is transparent.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /**
     * 主题属性 attrResId 当前指向的资源 id
     */
    public static int getResourceId(int attrResId, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, value, true);
        // This is 0 when the attribute is missing from the theme or holds a literal value.
        return value.resourceId;
    }

    /**
     * 给 TextView.setCompoundDrawables 用的图片：已按固有尺寸设好 bounds
     */
    public static Drawable getTvDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(PuziApplication.getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable whose bounds are empty, so the
            // intrinsic size is set here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
