// Stand-in for okhttputils' Callback (com.zhy:okhttputils, not served): the listener of a
// RequestCall, which also turns the response into T. Called members only.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Progress of a download: progress in 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
