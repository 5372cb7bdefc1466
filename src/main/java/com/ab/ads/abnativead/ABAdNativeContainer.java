/*
 * FrameLayout subclass whose only constructor takes an AttributeSet, so it can be inflated from
 * XML but not built with just a Context.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 原生（自渲染）广告的容器，媒体把广告视图放在其中
 */
public class ABAdNativeContainer extends FrameLayout {

    public ABAdNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
