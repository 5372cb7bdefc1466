/*
 * Extends ABNativeAdListener with load and failure variants carrying the internal AdExtra instead
 * of AdExtraVo; the loaded form delivers a list of ABNativeAd.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.entity.AdExtra;

import java.util.List;

/**
 * 原生广告：平台工厂到加载器的回调
 */
public interface NativeAdListener extends ABNativeAdListener {

    void onAdLoaded(List<ABNativeAd> ads, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
