/*
 * Load result for rewarded video ads: success gives the ABRewardVideoAd, failure a code and
 * message, both with an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 激励视频广告加载回调
 */
public interface ABRewardVideoAdListener {

    void onAdLoadSucceeded(ABRewardVideoAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
