/*
 * Builds a loading dialog from a style and layout; it still closes on back press, since only
 * outside touches are disabled.
 */
package com.meldevio.realstuffshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.meldevio.realstuffshop.R;

/**
 * 加载中对话框：透明窗口中间一个转圈，点击外部不关闭。
 */
public class PuziProgressBar extends Dialog {

    public PuziProgressBar(Context context) {
        super(context, R.style.PuziProgressBarDialog);
        setContentView(R.layout.widget_progress_bar);
        setCanceledOnTouchOutside(false);
    }
}
