/*
 * Extends ABNativeExpressAdListener with load and failure variants carrying the internal AdExtra
 * instead of AdExtraVo; the loaded form delivers a list of ABNativeExpressAd.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdExtra;

import java.util.List;

/**
 * 模板原生广告：平台工厂到加载器的回调
 */
public interface NativeExpressAdListener extends ABNativeExpressAdListener {

    void onAdLoaded(List<ABNativeExpressAd> ads, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
