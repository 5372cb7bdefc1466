/*
 * Extends ABBannerAdListener with load and failure variants that carry the internal AdExtra
 * instead of AdExtraVo, so one object receives both forms.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.entity.AdExtra;

/**
 * 横幅广告：平台工厂到加载器的回调
 */
public interface BannerAdListener extends ABBannerAdListener {

    void onAdLoaded(ABBannerAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
