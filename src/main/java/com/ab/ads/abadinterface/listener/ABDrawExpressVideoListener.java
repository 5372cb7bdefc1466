/*
 * Load result for Draw video ads: success gives a list of ABDrawExpressVideoAd, failure a code and
 * message, both with an AdExtraVo.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.entity.AdExtraVo;

import java.util.List;

/**
 * Draw 视频广告加载回调
 */
public interface ABDrawExpressVideoListener {

    void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads, AdExtraVo adExtraVo);

    void onAdLoadFailed(int code, String message, AdExtraVo adExtraVo);
}
