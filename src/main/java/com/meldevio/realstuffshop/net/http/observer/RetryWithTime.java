/*
 * Supplies the retryWhen handler for an Observable. Every upstream error advances one counter. An
 * error whose stack trace mentions JsonSyntaxException fails at once. Any other error resubscribes
 * after timeDely[current] seconds, as long as current is below maxRetryTime, and otherwise the
 * error is passed on.
 */
package com.meldevio.realstuffshop.net.http.observer;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 网络请求重试规则
 */
public class RetryWithTime<T> implements Function<Observable<Throwable>, ObservableSource<T>> {

    /**
     * Starts at -1, so the first error increments it to index 0.
     */
    int current = -1;

    int maxRetryTime = 1;


    /**
     * Delays in seconds, indexed by the zero-based retry attempt.
     */
    int[] timeDely = new int[]{1, 1, 2, 3, 4, 4, 5, 5, 5, 5};

    public RetryWithTime(int maxRetryTime) {
        // A negative value becomes 1, values 0 to 9 are used as given, and anything larger keeps
        // the default of 1. For example, 3 gives waits of 1, 1 and 2 seconds, and the fourth error
        // fails.
        if (maxRetryTime < 0) {
            this.maxRetryTime = 1;
        } else if (maxRetryTime <= timeDely.length - 1) {
            this.maxRetryTime = maxRetryTime;
        }
    }

    @Override
    public Observable apply(Observable<Throwable> throwableObservable) throws Exception {


        return throwableObservable.flatMap(new Function<Throwable, Observable<Long>>() {

            @Override
            public Observable<Long> apply(Throwable throwable) throws Exception {
                current++;

                String stackTraceString = Log.getStackTraceString(throwable);

                // Matching on the stack trace text also catches this exception when it appears as
                // a cause further down the chain.
                if (stackTraceString.contains("JsonSyntaxException")) {
                    return Observable.error(throwable);
                }
                LogUtils.e("当前重试次数：" + current + "\n" + stackTraceString);

                if (current < maxRetryTime) {
                    return Observable.timer(timeDely[current], TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
