/*
 * SDK init result: success hands over the ABAdManager, failure only a message.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABAdManager;

/**
 * SDK 初始化结果回调
 */
public interface ABInitListener {

    void onInitSuccess(ABAdManager manager);

    void onInitFailed(String message);
}
