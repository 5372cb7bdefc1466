/*
 * Load result for template native ads: success gives a list of ABNativeExpressAd, failure a code
 * and message, both with an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.entity.AdExtraVo;

import java.util.List;

/**
 * 模板原生广告加载回调
 */
public interface ABNativeExpressAdListener {

    void onAdLoadSucceeded(List<ABNativeExpressAd> ads, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
