/*
 * Full-screen video lifecycle callbacks: show, click with ABAdNativeData, video complete, video
 * error with code and message, skip, and close.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 全屏视频广告交互回调
 */
public interface ABFullScreenVideoInteractionListener {

    void onAdShow();

    void onAdClick(ABAdNativeData adNativeData);

    void onVideoComplete();

    void onVideoError(int code, String message);

    void onSkippedVideo();

    void onAdClose();
}
