/*
 * Click and show callbacks for self-rendered ads, each passing the ABNativeAd involved; click also
 * gives the view.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;

/**
 * 原生（自渲染）广告交互回调
 */
public interface ABAdNativeListener {

    void onAdClicked(View view, ABNativeAd nativeAd);

    void onAdShow(ABNativeAd nativeAd);
}
