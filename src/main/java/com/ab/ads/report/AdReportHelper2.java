/*
 * Builds review report data for loaded ads. Every public method forwards to build and differs only
 * in the express flag it passes: buildDrawReport and buildNativeExpressReportData pass true;
 * buildNativeReportData, buildFullScreenVideoReportData and buildRewardVideoReportData pass false;
 * buildReport and buildReportData pass the caller's value.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

import java.util.Map;

/**
 * 为联盟广告生成审核上报数据。自有平台的广告不参与审核，返回 null
 */
public class AdReportHelper2 {

    public static ABReportData buildReport(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType, boolean express) {
        return build(ad, platformIds, appId, abPlatformId, adType, express);
    }

    public static ABReportData buildDrawReport(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType) {
        return build(ad, platformIds, appId, abPlatformId, adType, true);
    }

    public static ABReportData buildNativeReportData(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType) {
        return build(ad, platformIds, appId, abPlatformId, adType, false);
    }

    public static ABReportData buildNativeExpressReportData(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType) {
        return build(ad, platformIds, appId, abPlatformId, adType, true);
    }

    public static ABReportData buildFullScreenVideoReportData(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType) {
        return build(ad, platformIds, appId, abPlatformId, adType, false);
    }

    public static ABReportData buildRewardVideoReportData(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType) {
        return build(ad, platformIds, appId, abPlatformId, adType, false);
    }

    public static ABReportData buildReportData(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, ABAdSlot slot, int adType, boolean express) {
        return build(ad, platformIds, appId, abPlatformId, adType, express);
    }

    private static ABReportData build(Object ad, Map<AdPlatform, String> platformIds, String appId, String abPlatformId, int adType, boolean express) {
        // Objects that fail the instanceof test, null included, produce null.
        if (!(ad instanceof BaseAttributeInterface)) {
            return null;
        }
        BaseAttributeInterface attribute = (BaseAttributeInterface) ad;
        AdPlatform platform = attribute.getAdSourcePlatform();
        // This check runs before the map lookup, so own-platform ads never read platformIds.
        if (platform == null || platform == AdPlatform.kABPlatform) {
            return null;
        }
        // A non-null entry in platformIds for this platform takes priority; a null map, a missing
        // key or a null value falls back to the ad's unionPlacementId.
        String unionPlaceId = platformIds != null && platformIds.get(platform) != null
                ? platformIds.get(platform) : attribute.unionPlacementId();
        // platform_type becomes the ordinal as decimal text, and abPlatformId fills placement_id;
        // for example, ordinal 3 with id "p1" gives platform_type "3" and placement_id "p1".
        return new ABReportData(appId, unionPlaceId, String.valueOf(platform.ordinal()), abPlatformId,
                adType, attribute.getCreativeUid(), express);
    }
}
