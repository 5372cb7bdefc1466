/*
 * Banner ad handed to the media; events go to the listener given to setInteractionListener.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;

/**
 * 横幅广告
 */
public interface ABBannerAd extends BaseAttributeInterface {

    void setInteractionListener(ABBannerInteractionListener listener);

    boolean isAdValid();

    void destroy();
}
