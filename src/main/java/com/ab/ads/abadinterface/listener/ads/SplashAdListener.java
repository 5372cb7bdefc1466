/*
 * Extends ABSplashAdListener with load and failure variants that carry the internal AdExtra
 * instead of AdExtraVo, so one object receives both forms.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.entity.AdExtra;

/**
 * 开屏广告：平台工厂到加载器的回调
 */
public interface SplashAdListener extends ABSplashAdListener {

    void onAdLoaded(ABSplashAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
