// Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils, not served): a GET whose params go
// into the query string. Called members only.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Adds the given params; a later call overrides an earlier value under the same key. */
    public GetBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    public Request buildRequest() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return requestBuilder(builder.build().toString()).get().build();
    }
}
