/*
 * response delivers a result object; fail adds a request code and the exception that caused it.
 */
package com.ab.ads.net.callback;

/**
 * 请求结果回调（由 CallbackDispatcher 在主线程分发）
 */
public interface AdLoadCallback {

    void response(int code, Object result, String msg, Object tag);

    void fail(int code, String msg, int requestCode, Object tag, Exception e);
}
