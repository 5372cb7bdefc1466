/*
 * Implements AdapterMakerInterface for the BELLALOR platform: it reports AdPlatform2.BELLALOR and
 * the SDK version constant, and builds a BellaLorAdFactoryAdapter from a context and a
 * banner-destroy callback. Each makeAdapter call creates a new adapter, since nothing is cached
 * here.
 */
package com.ab.ads.bellalor;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.adapter.adbrightadapter.BellaLorAdFactoryAdapter;
import com.ab.ads.platform.AdPlatform2;
import com.bellalor.commonlib.utils.ABConstants;

/**
 * 自有广告平台的工厂创建器，由 BellalorApplication 注册
 */
public class BellalorAdapterMaker implements AdapterMakerInterface {

    @Override
    public AdPlatform2 getPlatform() {
        return AdPlatform2.BELLALOR;
    }

    @Override
    public String getVersion() {
        return ABConstants.SDK_VERSION;
    }

    /**
     * Context and callback pass straight to the adapter constructor without checks.
     */
    @Override
    public ABAdInternalFactory makeAdapter(Context context, BannerDestroyInterface bannerDestroyCallback) {
        return new BellaLorAdFactoryAdapter(context, bannerDestroyCallback);
    }
}
