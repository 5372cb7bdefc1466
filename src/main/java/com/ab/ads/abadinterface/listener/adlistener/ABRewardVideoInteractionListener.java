/*
 * Rewarded video lifecycle callbacks: show, click with ABAdNativeData, completion, error with code
 * and message, reward verification with a flag and ABRewardInfo, and close.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * 激励视频广告交互回调
 */
public interface ABRewardVideoInteractionListener {

    void onAdShow();

    void onAdClick(ABAdNativeData adNativeData);

    void onVideoComplete();

    void onVideoError(int code, String message);

    void onRewardVerify(boolean verify, ABRewardInfo rewardInfo);

    void onAdClose();
}
