/*
 * Shows short toasts from any thread by posting each one to the main looper through one shared
 * Handler; the message is captured at call time, and the Context is taken from Utils when the post
 * runs.
 */
package com.bellalor.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示（应用 Context 取自 Utils），可在任意线程调用，显示在主线程进行
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
