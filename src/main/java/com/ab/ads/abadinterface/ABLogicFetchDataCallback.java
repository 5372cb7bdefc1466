/*
 * Result sink for a single platform factory, with overloads that carry an AdExtra and overloads
 * that do not; splashAdListener uses the AdExtra overloads.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.entity.AdExtra;

import java.util.List;

/**
 * 单个平台工厂的加载结果
 */
public interface ABLogicFetchDataCallback {

    void onLoadSuccess(List ads, AdExtra adExtra);

    void onLoadFail(int code, String message, AdExtra adExtra);

    void onLoadSuccess(List ads);

    void onLoadFail(int code, String message);
}
