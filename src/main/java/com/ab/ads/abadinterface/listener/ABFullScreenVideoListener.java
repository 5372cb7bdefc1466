/*
 * Load result for full-screen video ads: success gives the ABFullScreenVideoAd, failure a code and
 * message, both with an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.entity.AdExtraVo;

/**
 * 全屏视频广告加载回调
 */
public interface ABFullScreenVideoListener {

    void onAdLoadSucceeded(ABFullScreenVideoAd ad, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
