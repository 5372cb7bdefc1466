// Stand-in for okhttputils' PostStringBuilder (com.zhy:okhttputils, not served): a POST whose body
// is one string; its only caller posts JSON. Called members only.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String content = "";

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public Request buildRequest() {
        return post(RequestBody.create(JSON, content));
    }
}
