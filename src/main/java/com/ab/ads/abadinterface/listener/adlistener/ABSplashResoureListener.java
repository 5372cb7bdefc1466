/*
 * Single no-argument callback signalling that splash material is ready.
 */
package com.ab.ads.abadinterface.listener.adlistener;

/**
 * 开屏广告素材就绪回调
 */
public interface ABSplashResoureListener {

    void onResourceReady();
}
