/*
 * Concrete controller answering true for all six switches, so with it no capability is refused at
 * this level; system permissions still decide what is actually available.
 */
package com.ab.ads.bellalor.controller;

/**
 * 媒体未设置控制时的默认值：全部允许（仍受系统权限限制）
 */
public class DefaultCustomController extends ABCustomController {

    @Override
    public boolean isCanUseAndroidId() {
        return true;
    }

    @Override
    public boolean isCanUseSimOperator() {
        return true;
    }

    @Override
    public boolean isCanUseSimCountry() {
        return true;
    }

    @Override
    public boolean isCanUseLocation() {
        return true;
    }

    @Override
    public boolean isCanInitX5WebView() {
        return true;
    }

    @Override
    public boolean isCanUseImei() {
        return true;
    }
}
