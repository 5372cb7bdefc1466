/*
 * Single showView method; ABInterstitialAd declares one with the same signature.
 */
package com.ab.ads.abadinterface;

/**
 * 可直接展示的广告
 */
public interface ShowViewInterface {

    void showView();
}
