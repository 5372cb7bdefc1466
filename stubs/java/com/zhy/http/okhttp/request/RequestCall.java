// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils, not served): runs a built request on
// OkHttp and hands the outcome to a Callback on the main thread. Called members only.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final int ID = 0;
    private final OkHttpRequestBuilder<?> builder;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    /**
     * onBefore, then onResponse or onError, then onAfter, all on the main thread. The body is parsed
     * on OkHttp's thread; a failed status (not 2xx) is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = builder.buildRequest();
        } catch (RuntimeException e) {
            fail(utils, callback, null, e);
            return;
        }
        utils.runOnMain(() -> callback.onBefore(request, ID));
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(utils, callback, call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        fail(utils, callback, call, new IOException("request failed, response code " + response.code()));
                    } else {
                        final T result = callback.parseNetworkResponse(response, ID);
                        utils.runOnMain(() -> {
                            callback.onResponse(result, ID);
                            callback.onAfter(ID);
                        });
                    }
                } catch (Exception e) {
                    fail(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(OkHttpUtils utils, final Callback<?> callback, final Call call, final Exception e) {
        utils.runOnMain(() -> {
            callback.onError(call, e, ID);
            callback.onAfter(ID);
        });
    }
}
