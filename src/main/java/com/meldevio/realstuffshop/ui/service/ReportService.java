/*
 * Runs a repeating heartbeat on the main thread while bound: onBind queues the beat, each beat
 * sends one request and requeues itself, and unbinding or destruction drops the queued beat and
 * clears mDisposable, which every beat's observer is given.
 */
package com.meldevio.realstuffshop.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.meldevio.realstuffshop.logic.ConsumerLogic;
import com.meldevio.realstuffshop.logic.LogicManager;
import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;
import com.meldevio.realstuffshop.net.http.observer.CommonObserver;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 监控服务：被绑定期间定时发送心跳（ConsumerLogic.pulsation），解绑后停止。
 * The first beat goes out as soon as the service is bound, then one every {@link #INTERVAL} ms.
 * A failed beat is only logged; the next one is sent on time.
 */
public class ReportService extends Service {

    public static final long INTERVAL = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private final IBinder mBinder = new Binder();

    /**
     * Sends first, then requeues, so the gap runs from one send to the next, not from a reply;
     * with INTERVAL at 60000 ms a bind at time 0 beats at 0, 60 s and 120 s.
     */
    private final Runnable mBeat = new Runnable() {
        @Override
        public void run() {
            pulsation();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Drops any queued beat first, so a second bind does not start a second chain that would
        // beat twice per interval.
        mHandler.removeCallbacks(mBeat);
        mHandler.post(mBeat);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopBeating();
        return false;
    }

    @Override
    public void onDestroy() {
        stopBeating();
        super.onDestroy();
    }

    private void stopBeating() {
        mHandler.removeCallbacks(mBeat);
        // clear disposes the held subscriptions but keeps the container usable, so a later bind
        // can add to it again.
        mDisposable.clear();
    }

    private void pulsation() {
        ConsumerLogic logic = LogicManager.getLogic(ConsumerLogic.class);
        logic.pulsation(new CommonObserver<CommonResponseBean<Object>>(mDisposable) {
            @Override
            public void onSuccess(CommonResponseBean<Object> model) {
                LogUtils.d("pulsation ok");
            }

            @Override
            public void onFailure(CommonResponseBean model) {
                LogUtils.e("pulsation refused: " + (model == null ? null : model.message));
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.e("pulsation failed: " + msg);
            }
        });
    }
}
