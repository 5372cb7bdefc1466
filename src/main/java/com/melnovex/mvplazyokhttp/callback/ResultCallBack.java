/*
 * Base callback that logs each outgoing request before it is sent and turns the HTTP response body
 * into a String, leaving onError and onResponse to subclasses.
 */
package com.melnovex.mvplazyokhttp.callback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 以字符串形式返回响应体的回调基类
 */
public abstract class ResultCallBack extends Callback<String> {
    public static final String TAG = ResultCallBack.class.getSimpleName();
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        Log.d(TAG,request.toString());
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body into memory as text.
        return response.body().string();
    }

    @Override
    public void onAfter( int id) {
        super.onAfter(id);
    }
}
