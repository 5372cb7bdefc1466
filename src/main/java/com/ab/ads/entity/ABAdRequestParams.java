/*
 * Mutable bag of settings for one HTTP request that may be retried: method, URL, headers, timeout,
 * body params, an optional download target, a callback and an opaque attachment. Retry bookkeeping
 * lives in retryCount and postCount, and addPostCount is the only code that changes postCount.
 */
package com.ab.ads.entity;

import com.ab.ads.request.transport.AdRequestCallback;

import java.util.HashMap;

/**
 * 可重试请求的参数。postCount 为已重试的次数，首次提交时为 0；重试不超过 retryCount 次
 */
public class ABAdRequestParams {

    private int retryCount;
    private int postCount;
    private int requestCode;
    private String requestMethod;
    private int timeout;
    private boolean download;
    private String filePath;
    private String fileName;
    private String urlString;
    private HashMap<String, String> headers;
    private AdRequestCallback listener;
    /**
     * Opaque object carried with the request; both AdRequestCallback methods take an Object attach
     * argument.
     */
    private Object attach;
    private HashMap<String, Object> params;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Adds one with no bound check and no synchronization, so comparing against getRetryCount is
     * left to the caller. With retryCount 2, postCount reads 0 on the first submission and 1 and 2
     * after the two retries, so a caller that stops once postCount reaches retryCount makes three
     * attempts in all.
     */
    public void addPostCount() {
        postCount++;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setListener(AdRequestCallback listener) {
        this.listener = listener;
    }

    public void setAttach(Object attach) {
        this.attach = attach;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
