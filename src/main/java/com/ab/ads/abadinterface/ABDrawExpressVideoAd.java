/*
 * Draw video ad with render and getView as separate calls; the view can also be built with an
 * ABAdNativeVideoPolicy for playback settings.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;

/**
 * Draw 视频广告
 */
public interface ABDrawExpressVideoAd extends BaseAttributeInterface {

    void setInteractionListener(ABDrawExpressAdInteractionListener listener);

    void render();

    View getView();

    View getView(ABAdNativeVideoPolicy policy);

    void resume();
}
