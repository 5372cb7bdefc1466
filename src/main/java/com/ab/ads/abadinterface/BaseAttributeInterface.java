/*
 * Attributes common to every ad type: source platform, union placement id and creative uid.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 广告对象的公共属性
 */
public interface BaseAttributeInterface {

    AdPlatform getAdSourcePlatform();

    String unionPlacementId();

    String getCreativeUid();
}
