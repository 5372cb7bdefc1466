/*
 * Media-facing load API. Each method takes a slot and a type-specific listener and reports only
 * through that listener, with no ad returned from the call. In ABAdFactoryImpl every call starts a
 * new loader, and destroyBannerAd tears down the banners of the own-platform factories that
 * instance created.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;

import java.util.List;

/**
 * 媒体加载各类广告的入口（由 ABAdSDK.createAdFactory 创建）
 */
public interface ABAdFactory {

    void loadSplashAd(ABAdSlot adSlot, ABSplashAdListener listener);

    void loadBannerAd(ABAdSlot adSlot, ABBannerAdListener listener);

    void loadNativeExpressAd(ABAdSlot adSlot, ABNativeExpressAdListener listener);

    void loadNativeAd(ABAdSlot adSlot, ABNativeAdListener listener);

    /**
     * Loads the ads named by the given ids and reports them through the native ad listener.
     */
    void loadLinkageAd(List<String> linkageIds, ABAdSlot adSlot, ABNativeAdListener listener);

    void loadInterstitialAd(ABAdSlot adSlot, ABInterstitialAdListener listener);

    void loadRewardVideoAd(ABAdSlot adSlot, ABRewardVideoAdListener listener);

    void loadFullScreenVideoAd(ABAdSlot adSlot, ABFullScreenVideoListener listener);

    void loadDrawVideoAd(ABAdSlot adSlot, ABDrawExpressVideoListener listener);

    void loadAudioAd(ABAdSlot adSlot, ABAudioAdListener listener);

    void destroyBannerAd();
}
