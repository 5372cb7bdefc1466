package com.ab.ads.abnativead;

/**
 * 跟随宿主 Activity 生命周期的广告视图（由 LifecycleFragment 转发）
 */
public interface AdLifecycleCallback {

    void onStart();

    void onDestroy();

    void reset();

    void pausePlayback();

    // 页面停止时暂停播放
    default void onStop() {
        pausePlayback();
    }

    // 页面恢复时继续播放
    default void onResume() {
        reset();
    }
}
