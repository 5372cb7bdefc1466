/*
 * Draw video callbacks, each naming the ABDrawExpressVideoAd: show, click with ABAdNativeData,
 * render success with width and height, and render failure.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * Draw 视频广告交互回调
 */
public interface ABDrawExpressAdInteractionListener {

    void onADShow(ABDrawExpressVideoAd ad);

    void onADClicked(ABDrawExpressVideoAd ad, ABAdNativeData adNativeData);

    void onRenderSuccess(ABDrawExpressVideoAd ad, int width, int height);

    /**
     * Takes message before code, the reverse of the load-failure callbacks, so implementers must
     * not swap them.
     */
    void onRenderFail(ABDrawExpressVideoAd ad, String message, int code);
}
