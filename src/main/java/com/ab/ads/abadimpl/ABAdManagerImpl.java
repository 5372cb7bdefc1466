/*
 * Empty manager implementation that holds no state and adds no methods.
 */
package com.ab.ads.abadimpl;

import com.ab.ads.abadinterface.ABAdManager;

/**
 * 初始化成功后交给媒体的管理对象
 */
public class ABAdManagerImpl implements ABAdManager {

    public ABAdManagerImpl() {
    }
}
