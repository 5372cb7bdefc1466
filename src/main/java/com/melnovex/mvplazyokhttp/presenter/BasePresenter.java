/*
 * Base presenter that turns network callbacks into main-thread calls on abstract hooks for
 * subclasses. The constructor builds one OnResponse whose success, fail and inProgress methods
 * each post a Runnable to a Handler tied to the constructing thread. Those runnables call
 * successResponse, downloadSuccess, failure and inProgressResponse on that thread. Pausing or
 * destroying the presenter hides the view's dialog. onDestroy also drops the Handler and the view,
 * after which queued or late callbacks reach no hook.
 */
package com.melnovex.mvplazyokhttp.presenter;

import android.os.Handler;
import android.util.Log;

import com.melnovex.mvplazyokhttp.model.OnResponse;
import com.melnovex.mvplazyokhttp.view.BaseView;

import okhttp3.Call;

/**
 * mvp模式的Presenter层基类，处理请求回调
 */
public abstract class BasePresenter implements Presenter {

    protected BaseView baseView;
    /**
     * Callback object handed to the request layer, created once per presenter; its methods read
     * the handler and baseView fields each time they are called rather than keeping copies.
     */
    protected OnResponse onResponse;
    private Handler handler;
    public static final String TAG = "BasePresenter";

    /**
     * Must run on a thread with a Looper, usually the main thread, because new Handler() binds to
     * the current thread's looper and throws otherwise. initOnResponse runs before the handler is
     * assigned, which works because the callbacks only read it when invoked.
     */
    public BasePresenter(BaseView baseView) {
        this.baseView = baseView;
        initOnResponse();
        this.handler = new Handler();
    }

    @Override
    public void onCreate() {
        //要处理通用业务请重写此方法
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        if(baseView != null)
            baseView.hideDialog();
    }

    @Override
    public void onDestroy() {
        if(baseView != null)
            baseView.hideDialog();
        if (handler != null) {
            // With the handler gone, later success, fail and inProgress calls are dropped;
            // runnables already posted are removed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        baseView = null;
    }

    private void initOnResponse() {
        onResponse = new OnResponse() {
            @Override
            public <T> void success(final int requestCode,final String url, final String data, final boolean isDownload,
                                    final int parseType, final Class<T> clazz) {
                // Read the field once so that an onDestroy that nulls it between the check and the
                // post cannot cause a NullPointerException.
                final Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            //okhttp的线程并非是主线程
                            Log.d(TAG,"请求的url:"+url);
                            Log.d(TAG,"返回的data:"+data);
                            // Catches a runnable posted after onDestroy cleared the queue, since a
                            // callback thread may still hold the old handler in its local.
                            if(baseView == null){
                                return;
                            }
                            // For downloads, data carries the saved file path and goes to
                            // downloadSuccess; other responses go to successResponse with their
                            // parse settings.
                            if (isDownload) {//如果是下载
                                downloadSuccess(requestCode, url, data);
                            } else {
                                successResponse(requestCode, url, data, parseType, clazz);
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(final int requestCode,final Call call, final Exception e) {
                final Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, e.toString());
                            Log.e(TAG, call.toString());
                            if(baseView == null){
                                return;
                            }
                            failure(requestCode,call, e);
                        }
                    });
                }
            }

            @Override
            public void inProgress(final float progress,final long total) {
                // Progress updates follow the same post-then-check pattern, so they reach
                // inProgressResponse on the handler's thread in posting order.
                final Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            if(baseView == null){
                                return;
                            }
                            inProgressResponse(progress, total);
                        }
                    });
                }
            }
        };
    }

    /**
     * 成功之后的回调
     *
     * @param requestCode
     * @param url
     * @param responseStr
     * @param parseType
     * @param clazz
     * @param <T>
     */
    protected abstract <T> void successResponse(int requestCode,String url, String responseStr, int parseType, Class<T> clazz);

    /**
     * 当下载完毕的回调
     *
     * @param requestCode
     * @param url
     * @param filePath    下载下来的路径
     */
    protected abstract void downloadSuccess(int requestCode,String url, String filePath);

    /**
     * 当发生错误之后的回调
     * @param requestCode
     * @param call
     * @param e
     */
    protected abstract void failure(int requestCode,Call call, Exception e);

    /**
     * 当请求或者下载正在进行的回调
     * @param progress
     * @param total
     */
    protected abstract void inProgressResponse(float progress, long total);
}
