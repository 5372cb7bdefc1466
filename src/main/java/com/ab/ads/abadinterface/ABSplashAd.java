/*
 * Splash ad shown either with showAd() or inside a given ViewGroup; isAdValid reports validity.
 */
package com.ab.ads.abadinterface;

import android.view.ViewGroup;

import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

/**
 * 开屏广告
 */
public interface ABSplashAd extends BaseAttributeInterface {

    void setInteractionListener(ABSplashInteractionListener listener);

    void showAd();

    void showAd(ViewGroup viewGroup);

    boolean isAdValid();
}
