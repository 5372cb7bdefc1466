// Stand-in for okhttputils' OkHttpRequestBuilder (com.zhy:okhttputils, not served): the fields
// every request builder shares (url, tag, headers). Called members only.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** Adds the given headers; null adds none. */
    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the OkHttp request; RequestCall calls it when the request is executed. */
    public abstract Request buildRequest();

    protected Request.Builder requestBuilder(String requestUrl) {
        if (requestUrl == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    protected Request post(RequestBody body) {
        return requestBuilder(url).post(body).build();
    }
}
