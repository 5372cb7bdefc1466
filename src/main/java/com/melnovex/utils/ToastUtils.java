/*
 * One shared instance posts each toast to the main looper, where the previous toast is cancelled
 * before the new one is shown.
 */
package com.melnovex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用：显示在主线程进行，新提示替换正在显示的一条
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This field is read and written only inside posted runnables, so all access happens on the
     * main thread.
     */
    private Toast mToast;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                // Using the application context keeps the toast from holding onto the calling
                // activity.
                mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }
}
