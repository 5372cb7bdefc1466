/*
 * Template native ad callbacks, each passing the ABNativeExpressAd; click also carries
 * ABAdNativeData, while show, close and render success carry only the ad.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 模板原生广告交互回调
 */
public interface ABNativeExpressAdInteractionListener {

    void onADClicked(ABNativeExpressAd ad, ABAdNativeData adNativeData);

    void onADShow(ABNativeExpressAd ad);

    void onADClosed(ABNativeExpressAd ad);

    void onRenderSuccess(ABNativeExpressAd ad);
}
