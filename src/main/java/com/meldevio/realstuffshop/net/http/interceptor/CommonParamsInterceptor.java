/*
 * Rewrites form-encoded request bodies so that shared app and device parameters follow the
 * original fields. The fields always added are version name, brand plus model, system version and
 * agent. The IMEI is added only when the READ_PHONE_STATE preference is true, and the oaid only
 * when the static value is non-empty. The version name goes out twice, under app_version and
 * appVersion. Non-form bodies are kept as they are.
 */
package com.meldevio.realstuffshop.net.http.interceptor;

import android.text.TextUtils;

import com.bellalor.devicesdk.ABDeviceSDK;
import com.melnovex.utils.AppUtils;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UrlUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // 添加公共参数
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        //获取请求的数据
        RequestBody oldBody = oldRequest.body();
        //判断请求是否为FormBody，
        if (oldBody instanceof FormBody){
            FormBody oldFormBody = (FormBody) oldBody;
            // The original fields are copied first, so they keep their order ahead of the common
            // parameters.
            for (int i = 0; i < oldFormBody.size(); i++){
                paramsBuilder.add(oldFormBody.name(i),oldFormBody.value(i));
            }

            paramsBuilder.add("app_version", AppUtils.getVersionName(PuziApplication.getContext()));
            if (SharePreferUtil.getBoolean("READ_PHONE_STATE", false)) {
                paramsBuilder.add("iemi", ABDeviceSDK.getInstance().getIMEI(PuziApplication.getContext()));
            }
            if (!TextUtils.isEmpty(UrlUtils.oaid)){
                paramsBuilder.add("oaid", UrlUtils.oaid);
            }
            paramsBuilder.add("appVersion", AppUtils.getVersionName(PuziApplication.getContext()));
            paramsBuilder.add("model", AppUtils.getPhoneBrand() + " " + AppUtils.getPhoneModel());
            paramsBuilder.add("systemVersion", AppUtils.getSystemVersion());
            paramsBuilder.add("agent", "android");
            oldBody = paramsBuilder.build();
        }
        // 新的请求
        Request newRequest;
        // Any non-null body, form or not, is re-attached with post(), so a request with a body is
        // sent as POST; a request without a body passes through untouched.
        if (null != oldBody){
            newRequest = oldRequest.newBuilder().post(oldBody).build();
        } else {
            newRequest = oldRequest;
        }
        return chain.proceed(newRequest);
    }
}
