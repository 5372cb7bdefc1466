/*
 * Adapts okhttp-utils string callbacks to OnResponse. The request code, url, parse type and target
 * class captured at construction are handed back with each failure or raw response body, so one
 * listener can tell many requests apart.
 */
package com.melnovex.mvplazyokhttp.callback;

import com.melnovex.mvplazyokhttp.model.OnResponse;

import okhttp3.Call;

public class MyResultCallBack<T> extends ResultCallBack {
    OnResponse onResponse;
    int requestCode;
    String url;
    int parseType;
    Class<T> clazz;

    public MyResultCallBack(OnResponse onResponse, int requestCode, String url, int parseType, Class<T> clazz) {
        this.onResponse = onResponse;
        this.requestCode = requestCode;
        this.url = url;
        this.parseType = parseType;
        this.clazz = clazz;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onResponse.fail(requestCode,call, e);
    }

    @Override
    public void onResponse(String response, int id) {
        onResponse.success(requestCode,url,response,false,parseType, clazz);
    }
}
