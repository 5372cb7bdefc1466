/*
 * Load result for splash ads: success gives the ABSplashAd, failure a code and message, and both
 * carry an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 开屏广告加载回调
 */
public interface ABSplashAdListener {

    void onAdLoadSucceeded(ABSplashAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
