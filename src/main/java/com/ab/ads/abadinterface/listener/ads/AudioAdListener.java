/*
 * Extends ABAudioAdListener with load and failure variants that carry the internal AdExtra instead
 * of AdExtraVo, so one object receives both forms.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.entity.AdExtra;

/**
 * 音频广告：平台工厂到加载器的回调
 */
public interface AudioAdListener extends ABAudioAdListener {

    void onAdLoaded(ABNativeAd ad, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
