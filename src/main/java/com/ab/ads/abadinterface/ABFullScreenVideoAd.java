/*
 * Full-screen video ad shown with showFullScreenVideoAd; isAdValid reports whether the ad is
 * valid.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;

/**
 * 全屏视频广告
 */
public interface ABFullScreenVideoAd extends BaseAttributeInterface {

    void setInteractionListener(ABFullScreenVideoInteractionListener listener);

    void showFullScreenVideoAd();

    boolean isAdValid();
}
