/*
 * Styles a text range in the app's main colour without an underline and forwards clicks to an
 * optional listener; a null listener leaves the span styled but inert.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldevio.realstuffshop.R;

/**
 * 可点击的文字段：主题色，无下划线，点击交给传入的监听。
 */
public class CustomSpan extends ClickableSpan {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;

    public CustomSpan(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Resolved from the stored context on each draw rather than once at construction.
        ds.setColor(ContextCompat.getColor(mContext, R.color.colorMain));
        ds.setUnderlineText(false);
    }
}
