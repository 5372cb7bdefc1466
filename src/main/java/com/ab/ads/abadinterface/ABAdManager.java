package com.ab.ads.abadinterface;

/**
 * SDK 初始化成功后交给媒体的管理对象
 */
public interface ABAdManager {
}
