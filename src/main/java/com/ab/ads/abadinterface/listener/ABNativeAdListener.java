/*
 * Load result for native ads: success gives a list of ABNativeAd, failure a code and message, and
 * both carry an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.entity.AdExtraVo;

import java.util.List;

/**
 * 原生广告加载回调
 */
public interface ABNativeAdListener {

    void onAdLoadSucceeded(List<ABNativeAd> ads, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
