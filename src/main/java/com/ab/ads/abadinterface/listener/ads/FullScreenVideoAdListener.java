/*
 * Extends ABFullScreenVideoListener with load and failure variants that carry the internal AdExtra
 * instead of AdExtraVo, so one object receives both forms.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.entity.AdExtra;

/**
 * 全屏视频广告：平台工厂到加载器的回调
 */
public interface FullScreenVideoAdListener extends ABFullScreenVideoListener {

    void onAdLoaded(ABFullScreenVideoAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
