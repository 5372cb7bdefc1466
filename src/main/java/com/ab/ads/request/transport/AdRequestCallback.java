/*
 * onSuccess passes the body and a download flag; onError passes an error code and an exception.
 */
package com.ab.ads.request.transport;

/**
 * HTTP 请求结果回调（在工作线程调用）
 */
public interface AdRequestCallback {

    void onSuccess(int code, Object attach, String body, boolean download);

    void onError(int code, Object attach, int errorCode, Exception e);
}
