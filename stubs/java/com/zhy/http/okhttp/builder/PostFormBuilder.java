// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, not served): a POST of form
// fields, sent as multipart when files are added. Called members only.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();

    /**
     * Merges into the params already added; okhttputils' own params(Map) replaces the stored map
     * with the one given.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public Request buildRequest() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return post(form.build());
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Object[] part : files) {
            String filename = (String) part[1];
            String type = URLConnection.guessContentTypeFromName(filename);
            RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), (File) part[2]);
            multipart.addFormDataPart((String) part[0], filename, body);
        }
        return post(multipart.build());
    }
}
