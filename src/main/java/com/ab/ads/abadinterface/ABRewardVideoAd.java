/*
 * Reward video ad: hasShown and isAdValid report its state, showRewardVideoAd shows it, and
 * getRewardInfo gives its reward data.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;

/**
 * 激励视频广告
 */
public interface ABRewardVideoAd extends BaseAttributeInterface {

    void setInteractionListener(ABRewardVideoInteractionListener listener);

    void showRewardVideoAd();

    boolean hasShown();

    boolean isAdValid();

    ABRewardInfo getRewardInfo();
}
