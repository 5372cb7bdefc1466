/*
 * Interstitial ad shown with showView; isAdValid reports its validity.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;

/**
 * 插屏广告
 */
public interface ABInterstitialAd extends BaseAttributeInterface {

    void showView();

    void setInteractionListener(ABInterstitialInteractionListener listener);

    boolean isAdValid();
}
