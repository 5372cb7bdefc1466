/*
 * Extends ABRewardVideoAdListener with load and failure variants carrying the internal AdExtra
 * instead of AdExtraVo, plus an argument-free callback for a cached video.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.entity.AdExtra;

/**
 * 激励视频广告：平台工厂到加载器的回调
 */
public interface RewardVideoAdListener extends ABRewardVideoAdListener {

    void onAdLoaded(ABRewardVideoAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);

    void onAdRewardVideoCached();
}
