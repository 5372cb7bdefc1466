/*
 * Declares the four lifecycle hooks that BasePresenter implements and subclasses may override.
 */
package com.melnovex.mvplazyokhttp.presenter;

/**
 * mvp模式的Presenter层接口
 */
public interface Presenter {

    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();
}
