/*
 * Interstitial interaction callbacks: click gives the view, AdInteractType and ABAdNativeData,
 * show gives the view and type, and onAdClose takes no arguments.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.AdInteractType;

/**
 * 插屏广告交互回调
 */
public interface ABInterstitialInteractionListener {

    void onAdClicked(View view, AdInteractType interactType, ABAdNativeData adNativeData);

    void onAdShow(View view, AdInteractType interactType);

    void onAdClose();
}
