/*
 * Shared destroyed flag; ABAdFactoryImpl implements it and passes itself to its own-platform
 * factories.
 */
package com.ab.ads.abadinterface;

/**
 * 横幅广告是否已销毁（销毁后不再刷新）
 */
public interface BannerDestroyInterface {

    boolean isDestroy();

    void setIsDestroy(boolean destroy);
}
