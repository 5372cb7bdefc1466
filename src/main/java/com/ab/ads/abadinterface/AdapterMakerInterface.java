/*
 * Registered for one platform. ABAdFactoryImpl matches its getPlatform type, then calls
 * makeAdapter and passes a destroy callback only for own-platform factories.
 */
package com.ab.ads.abadinterface;

import android.content.Context;

import com.ab.ads.platform.AdPlatform2;

/**
 * 由模块注册，为一个平台创建广告工厂
 */
public interface AdapterMakerInterface {

    AdPlatform2 getPlatform();

    String getVersion();

    ABAdInternalFactory makeAdapter(Context context, BannerDestroyInterface bannerDestroyCallback);
}
