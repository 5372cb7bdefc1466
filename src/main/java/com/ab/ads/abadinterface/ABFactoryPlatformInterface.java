/*
 * Tells which AdPlatform2 a factory belongs to and its app id.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.platform.AdPlatform2;

/**
 * 广告工厂所属的平台
 */
public interface ABFactoryPlatformInterface {

    AdPlatform2 getPlatform();

    String getAppId();
}
