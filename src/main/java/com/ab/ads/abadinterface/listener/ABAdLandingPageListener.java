/*
 * Adds landing-page open and close events to the base interaction callbacks.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 带落地页打开/关闭的广告交互回调
 */
public interface ABAdLandingPageListener extends ABAdInteractionListener {

    void onAdLandingPageShow();

    void onAdLandingPageDismiss();
}
