/*
 * Holds one Retrofit instance, built when the class initializes, and hands out service
 * implementations for API interfaces. The instance is set up with the http_url string resource as
 * base URL, the RxJava2 call adapter, the Gson converter and the client from OkHttpClientUtil.
 */
package com.meldevio.realstuffshop.net.api;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.net.http.utils.OkHttpClientUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIGenerator {
    /**
     * Created eagerly during class initialization, so PuziApplication's context must already be
     * available the first time this class is touched.
     */
    private static APIGenerator mInstance = new APIGenerator();

    private Retrofit mRetrofit;

    private APIGenerator() {
        String baseUrl = PuziApplication.getContext().getString(R.string.http_url);
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientUtil.getOKHttpClient())
                .build();
    }

    public static APIGenerator getInstance() {
        return mInstance;
    }

    /**
     * Each call asks Retrofit for a new proxy of the interface. All proxies share the one Retrofit
     * instance and its OkHttp client.
     */
    public <T> T getAPI(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
