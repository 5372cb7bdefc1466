/*
 * Attaches a state report to the AdExtra of a loaded ad. Each reportAd overload accepts one ad
 * interface and forwards to track. track builds an ABAdStateReport from the unique id, the
 * platform id and the ad's platform, union placement and creative id, then stores it on extra.
 * Nothing is sent over the network here.
 */
package com.ab.ads.track;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;

/**
 * 为加载到的联盟广告准备事件上报数据。自有平台的广告由各自的适配器上报，这里跳过
 */
public class AdTracker {

    /**
     * Each overload only narrows the accepted type; because track takes BaseAttributeInterface,
     * every one of these ad interfaces must be a subtype of it.
     */
    public static void reportAd(ABRewardVideoAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABSplashAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABInterstitialAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABBannerAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABFullScreenVideoAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABNativeExpressAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    public static void reportAd(ABNativeAd ad, String uniqueId, String abPlatformId, AdExtra extra) {
        track(ad, uniqueId, abPlatformId, extra);
    }

    private static void track(BaseAttributeInterface ad, String uniqueId, String abPlatformId, AdExtra extra) {
        // A null ad, a null extra, a null platform or kABPlatform leaves extra untouched.
        // getAdSourcePlatform is called up to three times here and again below, so the checks hold
        // only if it returns the same value each time.
        if (ad == null || extra == null || ad.getAdSourcePlatform() == null
                || ad.getAdSourcePlatform() == AdPlatform.kABPlatform) {
            return;
        }
        ABAdStateReport report = new ABAdStateReport();
        report.setUnique_id(uniqueId);
        report.setAbPlatformId(abPlatformId);
        // Union type is the platform ordinal as text, matching AdReportHelper2; ordinal 1 gives
        // "1".
        report.setUnion_type(String.valueOf(ad.getAdSourcePlatform().ordinal()));
        report.setUnion_place_id(ad.unionPlacementId());
        report.setCreative_uid(ad.getCreativeUid());
        extra.setABAdStateReport(report);
    }
}
