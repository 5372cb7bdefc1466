/*
 * Runs a countdown on the main thread by reposting one Runnable and measuring the remaining time
 * against elapsedRealtime, so late ticks do not shift the end. Each run reports onOver when the
 * time is up, or reports the remaining ms and reschedules itself.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：startTimer 后在主线程每 interval 毫秒回调一次 onTick(剩余毫秒)，到时回调 onOver；stopTimer 取消
 */
public class CountDownUtils {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long millisInFuture;
    private final long interval;
    private final OnOverListener listener;
    /**
     * Absolute elapsedRealtime at which the countdown ends; each startTimer recomputes it.
     */
    private long stopTime;

    public interface OnOverListener {
        void onTick(int millisUntilFinished);

        void onOver();
    }

    public CountDownUtils(Context context, long millisInFuture, OnOverListener listener) {
        this(context, millisInFuture, 1000, listener);
    }

    public CountDownUtils(Context context, long millisInFuture, long interval, OnOverListener listener) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.listener = listener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                listener.onOver();
            } else {
                listener.onTick((int) left);
                // Using min(interval, left) lands the last post at the end: with 2500 ms left and
                // interval 1000, ticks report about 2500, 1500 and 500, then onOver.
                mHandler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public void startTimer() {
        // Removing first means a restart never leaves two chains of ticks.
        mHandler.removeCallbacks(tick);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        mHandler.post(tick);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(tick);
    }
}
