/*
 * Builds full request URLs and common request parameters. getOAID starts an asynchronous lookup of
 * the device OAID and stores it in the static oaid field when the callback fires. getCommonParams
 * adds that value only after it has arrived, along with app version, device model, system version
 * and platform tag. getUrl and getBaseUrl prepend the base address from the http_url string
 * resource.
 */
package com.meldevio.realstuffshop.utils;

import android.text.TextUtils;

import com.bellalor.devicesdk.ABDeviceSDK;
import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;
import com.melnovex.utils.AppUtils;
import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.app.PuziApplication;

import java.util.HashMap;

/**
 * Description:Url拼接相关工具类
 */
public class UrlUtils {

    /**
     * Null until the getOAID callback runs; read by getCommonParams.
     */
    public static String oaid;

    public static void getOAID() {
        ABDeviceSDK.getInstance().init(PuziApplication.getContext());
        ABDeviceSDK.getInstance().getOAIDAsync(new GetOAIDListener() {
            @Override
            public void onOAIDCallback(String s) {
                oaid = s;
            }
        });
    }

    //获取简化的通用请求参数
    public static HashMap<String, String> getCommonParams(HashMap<String, String> params) {
        // Changes and returns the caller's own map, overwriting any entries with these keys; the
        // version goes under both app_version and appVersion.
        params.put("app_version", AppUtils.getVersionName(PuziApplication.getContext()));
        // The device identifier is added only when the READ_PHONE_STATE flag was saved as true; a
        // missing flag reads as false.
        if (SharePreferUtil.getBoolean("READ_PHONE_STATE")) {
            params.put("iemi", ABDeviceSDK.getInstance().getIMEI(PuziApplication.getContext()));
        }
        if (!TextUtils.isEmpty(oaid)) {
            params.put("oaid", oaid);
        }
        params.put("appVersion", AppUtils.getVersionName(PuziApplication.getContext()));
        params.put("model", AppUtils.getPhoneBrand() + " " + AppUtils.getPhoneModel());
        params.put("systemVersion", AppUtils.getSystemVersion());
        params.put("agent", "android");
        return params;
    }

    //获取全完整的Url
    public static String getUrl(String url) {
        // No separator is added, so a base of "B" and a path of "p/x.png" give "Bp/x.png".
        return PuziApplication.getContext().getString(R.string.http_url) + url;
    }

    public static String getBaseUrl() {
        return PuziApplication.getContext().getString(R.string.http_url);
    }
}
