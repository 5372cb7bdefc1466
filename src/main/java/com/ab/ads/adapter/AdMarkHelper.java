/*
 * Static, process-wide holder of one ad-mark image address; null until setAdMarkUrl runs, and each
 * call replaces the previous value.
 */
package com.ab.ads.adapter;

/**
 * 广告标识（角标）图片地址，由配置接口下发后保存
 */
public class AdMarkHelper {

    private static String adMarkUrl;

    public static void setAdMarkUrl(String url) {
        adMarkUrl = url;
    }

    public static String getAdMarkUrl() {
        return adMarkUrl;
    }
}
