/*
 * Load result for audio ads: success gives the ABNativeAd, failure a code and message, and both
 * carry an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 音频广告加载回调
 */
public interface ABAudioAdListener {

    void onAdLoadSucceeded(ABNativeAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
