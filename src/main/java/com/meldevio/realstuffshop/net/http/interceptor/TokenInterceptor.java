/*
 * Passes every request through the OkHttp chain unchanged and returns its response, adding no
 * header.
 */
package com.meldevio.realstuffshop.net.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 登录状态由 cookie（consumer_card）携带，服务端不下发 token，请求原样发出
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
