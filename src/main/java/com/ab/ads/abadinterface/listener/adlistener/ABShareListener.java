/*
 * Hands the media an ABAdShareData together with an Activity to share from.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.app.Activity;

import com.ab.ads.abadinterface.entity.ABAdShareData;

/**
 * 落地页分享回调
 */
public interface ABShareListener {

    void onShareResource(ABAdShareData shareData, Activity activity);
}
