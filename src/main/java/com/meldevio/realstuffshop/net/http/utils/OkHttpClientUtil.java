/*
 * Builds one OkHttpClient in a static initializer with a common-parameters interceptor, then a
 * token interceptor, and a CookiesManage cookie jar. The getters hand out that client and the same
 * jar instance it uses.
 */
package com.meldevio.realstuffshop.net.http.utils;

import com.meldevio.realstuffshop.net.http.cookie.CookiesManage;
import com.meldevio.realstuffshop.net.http.interceptor.CommonParamsInterceptor;
import com.meldevio.realstuffshop.net.http.interceptor.TokenInterceptor;

import okhttp3.OkHttpClient;

public class OkHttpClientUtil {
    private static final OkHttpClient mHttpClient;
    private static CookiesManage cookieJar;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //公共参数拦截器
        builder.addInterceptor(new CommonParamsInterceptor());

        // Application interceptors run in the order they are added, so this one sees the request
        // after CommonParamsInterceptor has handled it.
        builder.addInterceptor(new TokenInterceptor());

        //cookies管理
        cookieJar = new CookiesManage();
        builder.cookieJar(cookieJar);

        mHttpClient = builder.build();
    }

    public static OkHttpClient getOKHttpClient() {
        return mHttpClient;
    }

    public static CookiesManage getCookieJar() {
        return cookieJar;
    }
}
