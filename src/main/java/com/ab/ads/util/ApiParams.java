/*
 * Fills a caller's request parameter map with ad-network SDK versions, the API version, preset
 * values, a timestamp and an encrypted bundle of device details, and builds request URLs. The SDK
 * version of each network goes in only when the module handler reports that network as needed. The
 * device bundle takes a fixed path: app, device, network, location and user info are each
 * URL-encoded into a map, serialised to JSON with Gson, encrypted with AesCipher, then URL-encoded
 * once more before insertion. Both URL builders log the full URL before returning it.
 */
package com.ab.ads.util;

import com.StringDecoder2;
import com.ab.ads.bellalor.modulebase.ModuleBaseState;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiParams {


    /**
     * Decoded once at class load and reused for every request built afterwards.
     */
    private static final String presetValue = StringDecoder2.decode(new byte[]{}, "");
    private static final String presetExtraValue = StringDecoder2.decode(new byte[]{}, "");


    /**
     * Mutates and returns the same map it was given. Any exception is swallowed and ends the
     * remaining puts, so the map may hold only the entries added before the failure; a null map is
     * returned as null.
     */
    public static HashMap<String, Object> buildParams(HashMap<String, Object> params) {

        try {
            // The module handler is looked up again for each network check, and each version key
            // is decoded at call time.
            if(ModuleBaseState.getInstance().getModuleHandler().isNeedGDT()){
                // GDT SDK版本号
                params.put(StringDecoder2.decode(new byte[]{}, ""), ModuleBaseState.getInstance().getModuleHandler().getGDTVersion());
            }

            if(ModuleBaseState.getInstance().getModuleHandler().isNeedTT()){
                // TT SDK版本号
                params.put(StringDecoder2.decode(new byte[]{}, ""), ModuleBaseState.getInstance().getModuleHandler().getTTVersion());
            }

            if(ModuleBaseState.getInstance().getModuleHandler().isNeedBD()){
                // BD SDK版本号
                params.put(StringDecoder2.decode(new byte[]{}, ""), ModuleBaseState.getInstance().getModuleHandler().getBDVersion());
            }

            if(ModuleBaseState.getInstance().getModuleHandler().isNeedKS()){
                // KS SDK版本号
                params.put(StringDecoder2.decode(new byte[]{}, ""), ModuleBaseState.getInstance().getModuleHandler().getKSVersion());
            }

            // API版本号
            params.put(StringDecoder2.decode(new byte[]{}, ""), ABConstants.API_VERSION);
            params.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
            params.put(StringDecoder2.decode(new byte[]{}, ""), presetValue);
            params.put(StringDecoder2.decode(new byte[]{}, ""), presetExtraValue);
            // 时间
            params.put(StringDecoder2.decode(new byte[]{}, ""), String.valueOf(System.currentTimeMillis()));
            // 设备、应用、地理位置信息
            params.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(encodeDeviceInfo(), StringDecoder2.decode(new byte[]{}, "")));
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * 加密设备信息
     *
     * @return 加密后的字符串
     */
    private static String encodeDeviceInfo() {
        // Each value is URL-encoded before it goes into the JSON, so the JSON carries encoded
        // strings.
        String jsonEntity;
        Map<String, String> deviceMap = new HashMap<String, String>();
        try {
            deviceMap.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(DeviceInfo.getAppInfo(), StringDecoder2.decode(new byte[]{}, "")));
            deviceMap.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(DeviceInfo.getDeviceInfo(), StringDecoder2.decode(new byte[]{}, "")));
            deviceMap.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(DeviceInfo.getNetworkInfo(), StringDecoder2.decode(new byte[]{}, "")));
            deviceMap.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(DeviceInfo.getLocationInfo(), StringDecoder2.decode(new byte[]{}, "")));
            deviceMap.put(StringDecoder2.decode(new byte[]{}, ""), URLEncoder.encode(DeviceInfo.getUserInfo(), StringDecoder2.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        jsonEntity = gson.toJson(deviceMap);
        return encryptParams(jsonEntity);
    }

    /**
     * 加密参数
     *
     * @param content 明文数据
     * @return 加密后的密文，失败时为空字符串
     */
    private static String encryptParams(String content) {
        String data = "";
        try {
            // A key is built fresh on every call through AesCipher.buildKey; if building it or
            // encrypting fails, data keeps its initial empty value.
            String key = AesCipher.buildKey();
            data = AesCipher.encrypt(content, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 生成API请求链接
     *
     * @param apiPath api
     * @return 请求链接
     */
    public static String getApiUrl(String apiPath) {
        // apiPath is appended directly to BASE_URL with no separator added.
        LogUtils.i(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + ABConstants.BASE_URL + apiPath, true);
        return ABConstants.BASE_URL + apiPath;
    }

    /**
     * 使用上报域名生成请求链接
     *
     * @param apiPath api
     * @return 请求链接
     */
    public static String getReportUrl(String apiPath) {
        // Falls back to BASE_URL when no report domain has been saved; trim drops stray whitespace
        // from the stored value before apiPath is appended.
        String reportDomain = SharePreferUtil.getString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, ABConstants.BASE_URL).trim();
        LogUtils.i(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + reportDomain + apiPath, true);
        return reportDomain + apiPath;
    }
}
