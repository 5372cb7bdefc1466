package com.meldevio.realstuffshop.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式轮播的缩放效果：当前页原大小，两侧的页按离开的距离缩小并变淡。
 * Positions are measured from the pager's padded content area, so side cards peeking in through
 * the padding are placed relative to the centred page.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    private final AutoScrollViewPager mViewPager;

    public ZoomOutPageTransformer(AutoScrollViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        if (clientWidth > 0) {
            position -= (float) mViewPager.getPaddingLeft() / clientWidth;
        }
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
