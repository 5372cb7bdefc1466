/*
 * Gives each logic class a context and the shared APIGenerator, plus helpers that run an RxJava
 * Observable on the IO scheduler and deliver its events to an Observer on the Android main thread.
 * subscribeRetry works the same way but resubscribes through RetryWithTime.
 */
package com.meldevio.realstuffshop.logic.base;

import android.content.Context;

import com.meldevio.realstuffshop.net.api.APIGenerator;
import com.meldevio.realstuffshop.net.http.observer.RetryWithTime;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BaseLogic implements ILogic {

    protected Context mContext;

    protected APIGenerator mAPIGenerator;

    public BaseLogic(Context context) {
        mContext = context;
        mAPIGenerator = APIGenerator.getInstance();
    }

    /**
     * Work and disposal run on the IO scheduler, while observeOn moves onNext, onError and
     * onComplete to the main thread, so the observer may touch views directly.
     */
    public <T> void subscribe(Observable<T> observable,
                              Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public <T> void subscribeRetry(Observable<T> observable,
                                   Observer<T> observer,
                                   Map<String, Object> params, int tryCount) {
        // The timestamp is written into the caller's map before subscribing. The map must
        // therefore be non-null and mutable, and an existing "ts" entry is overwritten.
        params.put("ts", "" + System.currentTimeMillis());
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWithTime<>(tryCount))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
