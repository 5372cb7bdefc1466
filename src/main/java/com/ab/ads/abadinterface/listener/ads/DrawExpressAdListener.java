/*
 * Extends ABDrawExpressVideoListener with load and failure variants carrying the internal AdExtra
 * instead of AdExtraVo; the loaded form still delivers a list of ABDrawExpressVideoAd.
 */
package com.ab.ads.abadinterface.listener.ads;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.entity.AdExtra;

import java.util.List;

/**
 * Draw 视频广告：平台工厂到加载器的回调
 */
public interface DrawExpressAdListener extends ABDrawExpressVideoListener {

    void onAdLoaded(List<ABDrawExpressVideoAd> ads, AdExtra adExtra);

    void onAdFailed(int code, String message, AdExtra adExtra);
}
