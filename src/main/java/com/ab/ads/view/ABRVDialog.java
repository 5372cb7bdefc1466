/*
 * Plain dialog that only applies the shared alert style; callers supply its content and behavior.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;

import com.ads.core.R;

/**
 * 视频广告页的弹窗，随页面销毁而关闭
 */
public class ABRVDialog extends Dialog {

    public ABRVDialog(Context context) {
        super(context, R.style.AB_AlertDialogStyle);
    }
}
