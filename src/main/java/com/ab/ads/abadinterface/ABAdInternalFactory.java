/*
 * Per-platform load contract that the loaders call while walking their factory deque. Each load
 * method receives the slot, an AdExtra and a platform-level listener, and reports its result
 * through that listener, for example to the splashAdListener of SplashAdLoader. Adapters built by
 * an AdapterMakerInterface implement it.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.ads.AudioAdListener;
import com.ab.ads.abadinterface.listener.ads.BannerAdListener;
import com.ab.ads.abadinterface.listener.ads.DrawExpressAdListener;
import com.ab.ads.abadinterface.listener.ads.FullScreenVideoAdListener;
import com.ab.ads.abadinterface.listener.ads.InterstitialAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ads.RewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ads.SplashAdListener;
import com.ab.ads.entity.AdExtra;

import java.util.List;

/**
 * 一个广告平台的加载工厂（由平台适配器实现）
 */
public interface ABAdInternalFactory {

    void loadNativeAd(ABAdSlot adSlot, AdExtra adExtra, NativeAdListener listener);

    void loadNativeExpressAd(ABAdSlot adSlot, AdExtra adExtra, NativeExpressAdListener listener);

    void loadLinkageAd(List<String> adIds, ABAdSlot adSlot, AdExtra adExtra, NativeAdListener listener);

    /**
     * SplashAdLoader passes the AdExtra it gets in requestFactory here unchanged.
     */
    void loadSplashAd(ABAdSlot adSlot, AdExtra adExtra, SplashAdListener listener);

    void loadBannerAd(ABAdSlot adSlot, AdExtra adExtra, BannerAdListener listener);

    void loadInterstitialAd(ABAdSlot adSlot, AdExtra adExtra, InterstitialAdListener listener);

    void loadRewardVideoAd(ABAdSlot adSlot, AdExtra adExtra, RewardVideoAdListener listener);

    /**
     * The method that draw video loads reach.
     */
    void loadDrawExpressAd(ABAdSlot adSlot, AdExtra adExtra, DrawExpressAdListener listener);

    void loadAudioAd(ABAdSlot adSlot, AdExtra adExtra, AudioAdListener listener);

    void loadFullScreenVideoAd(ABAdSlot adSlot, AdExtra adExtra, FullScreenVideoAdListener listener);

    void destroyBannerAd();

    void destroyInterstitialAd();
}
