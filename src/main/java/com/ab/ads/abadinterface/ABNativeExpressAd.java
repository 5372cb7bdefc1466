/*
 * Template ad with render, getABNativeExpressView for its view, and destroy.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;

/**
 * 模板原生广告
 */
public interface ABNativeExpressAd extends BaseAttributeInterface {

    View getABNativeExpressView();

    void setInteractionListener(ABNativeExpressAdInteractionListener listener);

    void render();

    void destroy();
}
