/*
 * Load result for interstitial ads: success gives the ABInterstitialAd, failure a code and
 * message, and both carry an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 插屏广告加载回调
 */
public interface ABInterstitialAdListener {

    void onAdLoadSucceeded(ABInterstitialAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
