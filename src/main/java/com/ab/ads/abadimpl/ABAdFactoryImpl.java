/*
 * Turns each media load request into one run of a per-type loader. Every load method builds the
 * project's own platform factory, reads that ad type's platform order from AbAdConfigManager,
 * builds a deque of other-platform factories from the slot's union placement map, and hands all
 * three to a new loader. Own factories are kept in createdFactories so that destroyBannerAd can
 * reach them, and they receive this object as their BannerDestroyInterface, so they share its
 * destroyed flag. A RuntimeException thrown while building or starting a load is logged and
 * reported to the listener as onAdLoadFailed with CODE_NO_AD.
 */
package com.ab.ads.abadimpl;

import android.content.Context;
import android.util.Log;

import com.ads.core.AdErrorCode;
import com.ab.ads.abadimpl.audio.AudioAdLoader;
import com.ab.ads.abadimpl.banner.BannerAdLoader;
import com.ab.ads.abadimpl.draw.DrawVideoAdLoader;
import com.ab.ads.abadimpl.fullscreenvideo.FullScreenVideoAdLoader;
import com.ab.ads.abadimpl.interstitial.InterstitialAdImpl;
import com.ab.ads.abadimpl.nativead.NativeAdLoader;
import com.ab.ads.abadimpl.nativead2.NativeAdImpl;
import com.ab.ads.abadimpl.nativeexpress.NativeExpressAdLoader;
import com.ab.ads.abadimpl.rewardvideo.RewardVideoAdImpl;
import com.ab.ads.abadimpl.splash.SplashAdLoader;
import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.entity.AdExtraVo;
import com.ab.ads.enums.AdType2;
import com.ab.ads.platform.AdPlatform2;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 广告工厂：为每次加载创建对应类型的 loader。自有平台的工厂排在最前，
 * 其后是按降级顺序排列、配置了联盟代码位的其他平台工厂。
 * 加载中抛出的异常以 SDK 的失败码回调给媒体。
 */
public class ABAdFactoryImpl implements ABAdFactory, BannerDestroyInterface {

    /**
     * Log tag passed to LogUtils in logError.
     */
    private static final String TAG = ABAdFactoryImpl.class.getSimpleName();

    public enum AdType {
        SPLASH, BANNER, NATIVE, INTERSTITIAL, REWARD_VIDEO, FULL_SCREEN_VIDEO, DRAW_VIDEO, AUDIO
    }

    /**
     * The caller's context, given to own-platform factories and to loaders; union factories built
     * in buildDeque use the SDK manager's context instead.
     */
    private Context context;
    /**
     * Written by destroyBannerAd and setIsDestroy and read through isDestroy by own-platform
     * factories, which get this object as their destroy callback.
     */
    private boolean destroyed;
    /**
     * Holds only own-platform factories made by this instance; union factories in the deques are
     * never added, so destroyBannerAd does not reach them.
     */
    private List<ABAdInternalFactory> createdFactories = new ArrayList<>();

    public ABAdFactoryImpl(Context context) {
        this.context = context;
    }

    /**
     * 按广告类型的降级顺序创建其他平台的工厂队列
     */
    public static Deque<ABAdInternalFactory> createFactoryDeque(int adType, Map<AdPlatform, String> unionPlacementMap) {
        // The platform order comes from the config list for the numeric ad type.
        return buildDeque(AbAdConfigManager.getInstance().getListByAdIdx(adType), unionPlacementMap);
    }

    /**
     * 按广告位（频控结果）的降级顺序创建其他平台的工厂队列
     */
    public static Deque<ABAdInternalFactory> createFactoryDeque(String placementId, Map<AdPlatform, String> unionPlacementMap) {
        // Same as the ad-type overload, but the platform order comes from the list stored for the
        // given placement id.
        return buildDeque(AbAdConfigManager.getInstance().getListByAdPlacementId(placementId), unionPlacementMap);
    }

    /**
     * Walks sortList in priority order and appends at most one factory per entry: the first map
     * key whose ordinal equals the platform type and whose placement id is not empty. Example:
     * sortList [own type, 3, 1] with non-empty ids under the constants of ordinal 1 and 3 gives
     * the deque [factory for 3, factory for 1]. A null list or null map gives an empty deque, so
     * only the own factory can be tried.
     */
    private static Deque<ABAdInternalFactory> buildDeque(List<Integer> sortList, Map<AdPlatform, String> unionPlacementMap) {
        Deque<ABAdInternalFactory> deque = new ArrayDeque<>();
        if (sortList == null || unionPlacementMap == null) {
            return deque;
        }
        // Platform types from the config are compared with AdPlatform.ordinal(), so the order of
        // the AdPlatform constants must match the platform type numbers used by the config and by
        // AdPlatform2.
        for (int platformType : sortList) {
            // 自有平台的工厂由各 loader 放在队首
            if (platformType == AdPlatform2.BELLALOR.getPlatformType()) {
                continue;
            }
            for (AdPlatform platform : unionPlacementMap.keySet()) {
                if (platform.ordinal() == platformType && !StringUtils.isEmpty(unionPlacementMap.get(platform))) {
                    // Union factories get no destroy callback (null) and the SDK manager's
                    // context, not the context of this instance.
                    ABAdInternalFactory factory = makeFactory(platformType, ABAdSDKManager.getInstance().getContext(), null);
                    // When no registered maker serves the platform, that platform is skipped and
                    // the next type in sortList is tried.
                    if (factory != null) {
                        deque.add(factory);
                    }
                    // The break stops the search at the first match, so one entry of sortList adds
                    // at most one factory.
                    break;
                }
            }
        }
        return deque;
    }

    /**
     * Returns the adapter of the first registered maker whose platform type matches, skipping
     * makers whose platform is null; returns null when no maker matches.
     */
    private static ABAdInternalFactory makeFactory(int platformType, Context context, BannerDestroyInterface destroyCallback) {
        for (AdapterMakerInterface maker : AbAdConfigManager.getInstance().getAdapterMakerInterfaceList()) {
            if (maker.getPlatform() != null && maker.getPlatform().getPlatformType() == platformType) {
                return maker.makeAdapter(context, destroyCallback);
            }
        }
        return null;
    }

    /**
     * May return null when no maker for the own platform is registered; the loader then gets null
     * and tries only the union factories. A non-null factory is recorded so destroyBannerAd can
     * reach it.
     */
    private ABAdInternalFactory ownFactory() {
        ABAdInternalFactory factory = makeFactory(AdPlatform2.BELLALOR.getPlatformType(), context, this);
        if (factory != null) {
            createdFactories.add(factory);
        }
        return factory;
    }

    /**
     * Platform order for the ad type; the loader stores it and passes it into its load config.
     */
    private List<Integer> sortList(AdType2 adType) {
        return AbAdConfigManager.getInstance().getListByAdIdx(adType.getAdType());
    }

    /**
     * A null adSlot throws here, and the catch in the calling load method turns that into a
     * failure callback.
     */
    private Deque<ABAdInternalFactory> unionDeque(AdType2 adType, ABAdSlot adSlot) {
        return createFactoryDeque(adType.getAdType(), adSlot.getUnionPlacementMap());
    }

    private void logError(RuntimeException e) {
        LogUtils.e(TAG, Log.getStackTraceString(e), false);
    }

    /**
     * The own factory and the platform order are fetched before the loader is built, and the union
     * deque is built as an argument of the load call; a failure at any of these steps lands in the
     * catch. With a null listener a failure is only logged.
     */
    @Override
    public void loadSplashAd(ABAdSlot adSlot, ABSplashAdListener listener) {
        try {
            new SplashAdLoader(ownFactory(), sortList(AdType2.SPLASH_AD), context)
                    .loadSplashAd(adSlot, unionDeque(AdType2.SPLASH_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * The banner loader also receives this object as its destroy callback, in addition to the own
     * factory created with it.
     */
    @Override
    public void loadBannerAd(ABAdSlot adSlot, ABBannerAdListener listener) {
        try {
            new BannerAdLoader(ownFactory(), sortList(AdType2.BANNER_AD), context, this)
                    .loadBannerAd(adSlot, unionDeque(AdType2.BANNER_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Native express ads use the NATIVE_AD platform order and union deque, the same ones used by
     * native and linkage loads.
     */
    @Override
    public void loadNativeExpressAd(ABAdSlot adSlot, ABNativeExpressAdListener listener) {
        try {
            new NativeExpressAdLoader(ownFactory(), sortList(AdType2.NATIVE_AD), context)
                    .loadNativeExpressAds(adSlot, unionDeque(AdType2.NATIVE_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    @Override
    public void loadNativeAd(ABAdSlot adSlot, ABNativeAdListener listener) {
        try {
            new NativeAdLoader(ownFactory(), sortList(AdType2.NATIVE_AD), context)
                    .loadNativeAds(adSlot, unionDeque(AdType2.NATIVE_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * The linkage ids are passed unchanged to NativeAdImpl together with the NATIVE_AD order and
     * union deque.
     */
    @Override
    public void loadLinkageAd(List<String> linkageIds, ABAdSlot adSlot, ABNativeAdListener listener) {
        try {
            new NativeAdImpl(ownFactory(), sortList(AdType2.NATIVE_AD), context)
                    .loadLinkageAd(linkageIds, adSlot, unionDeque(AdType2.NATIVE_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Interstitial loads go through InterstitialAdImpl with the INTERSTITIAL order and deque.
     */
    @Override
    public void loadInterstitialAd(ABAdSlot adSlot, ABInterstitialAdListener listener) {
        try {
            new InterstitialAdImpl(ownFactory(), sortList(AdType2.INTERSTITIAL), context)
                    .loadInterstitialAd(adSlot, unionDeque(AdType2.INTERSTITIAL, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Reward video loads go through RewardVideoAdImpl with the REWARD_VIDEO_AD order and deque.
     */
    @Override
    public void loadRewardVideoAd(ABAdSlot adSlot, ABRewardVideoAdListener listener) {
        try {
            new RewardVideoAdImpl(ownFactory(), sortList(AdType2.REWARD_VIDEO_AD), context)
                    .loadRewardVideoAd(adSlot, unionDeque(AdType2.REWARD_VIDEO_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Full-screen video loads use the FULLSCREEN_VIDEO_AD order and deque.
     */
    @Override
    public void loadFullScreenVideoAd(ABAdSlot adSlot, ABFullScreenVideoListener listener) {
        try {
            new FullScreenVideoAdLoader(ownFactory(), sortList(AdType2.FULLSCREEN_VIDEO_AD), context)
                    .loadFullScreenVideoAds(adSlot, unionDeque(AdType2.FULLSCREEN_VIDEO_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Draw video loads use the DRAW_VIDEO_AD order and deque.
     */
    @Override
    public void loadDrawVideoAd(ABAdSlot adSlot, ABDrawExpressVideoListener listener) {
        try {
            new DrawVideoAdLoader(ownFactory(), sortList(AdType2.DRAW_VIDEO_AD), context)
                    .loadDrawVideoAd(adSlot, unionDeque(AdType2.DRAW_VIDEO_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Audio loads use the AUDIO_AD order and deque.
     */
    @Override
    public void loadAudioAd(ABAdSlot adSlot, ABAudioAdListener listener) {
        try {
            new AudioAdLoader(ownFactory(), sortList(AdType2.AUDIO_AD), context)
                    .loadAudioAd(adSlot, unionDeque(AdType2.AUDIO_AD, adSlot), listener);
        } catch (RuntimeException e) {
            logError(e);
            if (listener != null) {
                listener.onAdLoadFailed(AdErrorCode.CODE_NO_AD, e.getMessage(), new AdExtraVo());
            }
        }
    }

    /**
     * Sets the flag before calling into the factories, then clears the list, so a second call does
     * not destroy the same factories again. The flag stays true for later loads until
     * setIsDestroy(false) is called.
     */
    @Override
    public void destroyBannerAd() {
        destroyed = true;
        for (ABAdInternalFactory factory : createdFactories) {
            factory.destroyBannerAd();
        }
        createdFactories.clear();
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Lets a holder of this callback, such as an own-platform factory, reset or set the shared
     * destroyed flag.
     */
    @Override
    public void setIsDestroy(boolean destroy) {
        destroyed = destroy;
    }
}
