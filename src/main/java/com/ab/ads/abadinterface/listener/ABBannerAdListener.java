/*
 * Load result for banner ads: success gives the ABBannerAd, failure a code and message, and both
 * carry an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 横幅广告加载回调
 */
public interface ABBannerAdListener {

    void onAdLoadSucceeded(ABBannerAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
