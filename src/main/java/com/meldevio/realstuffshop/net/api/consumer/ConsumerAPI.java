/*
 * Retrofit service with one form-encoded POST that sends the given map as fields to the report
 * endpoint. It emits the whole HTTP Response wrapping an envelope with an untyped payload.
 */
package com.meldevio.realstuffshop.net.api.consumer;

import com.meldevio.realstuffshop.net.api.base.CommonResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConsumerAPI {

    @FormUrlEncoded
    @POST("/consumer/report.do")
    Observable<Response<CommonResponseBean<Object>>> report(
            @FieldMap Map<String, Object> motion);

}
