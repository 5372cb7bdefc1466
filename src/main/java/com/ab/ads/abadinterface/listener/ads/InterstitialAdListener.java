/*
 * Extends ABInterstitialAdListener with load and failure variants that carry the internal AdExtra
 * instead of AdExtraVo, so one object receives both.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.entity.AdExtra;

/**
 * 插屏广告：平台工厂到加载器的回调
 */
public interface InterstitialAdListener extends ABInterstitialAdListener {

    void onAdLoaded(ABInterstitialAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
