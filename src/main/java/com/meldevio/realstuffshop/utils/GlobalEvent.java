/*
 * Holds one process-wide set of event channels that screens post to and observe to tell each other
 * about changes. Every observer is wrapped in an EventObserver. The wrapper remembers the
 * channel's version when observation began and forwards a value only if the version has grown
 * since, so a value set earlier is never replayed. A map from each original observer to its
 * wrapper lets the same observer be registered again. It also lets the observer be removed by
 * either its original or its wrapped form.
 */
package com.meldevio.realstuffshop.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局事件（登录、退出、资料/关注/收藏/点赞/活动变化、日夜模式切换等），页面之间用它互相通知
 */
public class GlobalEvent {

    private static final GlobalEvent INSTANCE = new GlobalEvent();

    private final GlobalViewModel mGlobalViewModel = new GlobalViewModel();

    public static GlobalEvent getInstance() {
        return INSTANCE;
    }

    public GlobalViewModel getGlobalViewModel() {
        return mGlobalViewModel;
    }

    /**
     * Created once together with the singleton, so every screen posts to and observes the same
     * channel objects.
     */
    public static class GlobalViewModel {
        public final EventLiveData<Boolean> modifyDayNightMode = new EventLiveData<>();
        public final EventLiveData<Boolean> modifyFollow = new EventLiveData<>();
        public final EventLiveData<Object> modifyCollect = new EventLiveData<>();
        public final EventLiveData<Object> modifyNice = new EventLiveData<>();
        public final EventLiveData<Object> modifyActivity = new EventLiveData<>();
        public final EventLiveData<Object> modifyInfo = new EventLiveData<>();
        /**
         * 值为手机号（String）
         */
        public final EventLiveData<Object> modifyPassword = new EventLiveData<>();
        public final EventLiveData<Object> loginSuccess = new EventLiveData<>();
        public final EventLiveData<Object> logOffSuccess = new EventLiveData<>();
        public final EventLiveData<Object> registerFindPWSuccess = new EventLiveData<>();
        public final EventLiveData<Object> activitiesNoData = new EventLiveData<>();
        public final EventLiveData<Object> collectNiceNoData = new EventLiveData<>();
        public final EventLiveData<Object> followedNoData = new EventLiveData<>();
    }

    /**
     * 事件式 LiveData：一个值只送给发出时已在观察的观察者；之后才开始观察的不会收到之前的值
     * （这些观察者会关闭页面、切换标签，不能被旧事件触发）
     */
    public static class EventLiveData<T> extends MutableLiveData<T> {
        /**
         * Counts setValue calls. postValue also ends in setValue on the main thread, so both raise
         * it. Wrappers compare against it to tell a new value from one they have already seen.
         */
        private int mVersion;
        private final Map<Observer<? super T>, EventObserver> mWrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // The version must rise before super.setValue, which dispatches synchronously to
            // active observers; each of them then finds mVersion above its seen version and
            // delivers.
            mVersion++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // 页面销毁时 LiveData 传入的是包装后的观察者
            EventObserver wrapper = mWrappers.remove(observer);
            // When LiveData removes an observer on DESTROYED it passes the wrapper, which is not a
            // map key, so the entry is found by value instead. Removing by the original observer
            // takes the key path.
            if (wrapper == null) {
                mWrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private EventObserver wrap(Observer<? super T> observer) {
            EventObserver wrapper = mWrappers.get(observer);
            if (wrapper == null) {
                // A new wrapper starts at the current version and so skips the value already held.
                // For example, after two setValue calls mVersion is 2, a new observer starts at 2,
                // and only the third value reaches it. Registering the same observer again reuses
                // its wrapper and keeps its seen version.
                wrapper = new EventObserver(observer, mVersion);
                mWrappers.put(observer, wrapper);
            }
            return wrapper;
        }

        private class EventObserver implements Observer<T> {
            private final Observer<? super T> mObserver;
            private int mSeenVersion;

            EventObserver(Observer<? super T> observer, int seenVersion) {
                mObserver = observer;
                mSeenVersion = seenVersion;
            }

            @Override
            public void onChanged(T value) {
                // This also filters LiveData's redelivery when an owner goes inactive and then
                // active again: the version has not changed, so the same value is not passed on
                // twice.
                if (mVersion > mSeenVersion) {
                    mSeenVersion = mVersion;
                    mObserver.onChanged(value);
                }
            }
        }
    }
}
