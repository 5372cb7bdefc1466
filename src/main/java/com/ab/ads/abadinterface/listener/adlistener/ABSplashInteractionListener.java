/*
 * Splash callbacks: click with the view and ABAdNativeData, then argument-free show, exposure and
 * dismiss events.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 开屏广告交互回调
 */
public interface ABSplashInteractionListener {

    void onAdClicked(View view, ABAdNativeData adNativeData);

    void onAdShow();

    void onAdExposure();

    void onAdDismiss();
}
