// Stand-in for okhttputils' PostFileBuilder (com.zhy:okhttputils, not served): a POST whose body
// is a file's bytes. Called members only.
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public Request buildRequest() {
        if (file == null) {
            throw new IllegalArgumentException("file can not be null");
        }
        return post(RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }
}
