/*
 * Builds a top-to-bottom LinearLayoutManager that always reports auto-measure as enabled, letting
 * RecyclerView size itself from its laid-out children.
 */
package com.meldevio.realstuffshop.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可嵌套在滚动控件中的纵向列表：高度为 wrap_content 时按全部条目测量，
 * 外层滚动控件给出不限高度时整个列表都被摆放出来。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
