/*
 * Adds no behaviour to AppCompatTextView; only the two-argument constructor used by layout
 * inflation is provided.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 点赞数的文字控件。
 */
public class CountNumberView extends AppCompatTextView {

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
