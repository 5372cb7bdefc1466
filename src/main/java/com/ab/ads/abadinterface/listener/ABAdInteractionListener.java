/*
 * Interaction callbacks for an ad: click with the view and ABAdNativeData, exposure, show with the
 * ABNativeAd, and dismiss.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 广告交互回调
 */
public interface ABAdInteractionListener {

    void onAdClicked(View view, ABAdNativeData adNativeData);

    void onAdExposure();

    void onAdShow(ABNativeAd nativeAd);

    void onAdDismiss();
}
