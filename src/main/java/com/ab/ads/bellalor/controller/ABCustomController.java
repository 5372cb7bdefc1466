/*
 * Abstract switches, one per device capability (Android ID, SIM operator, SIM country, location,
 * X5 WebView init, IMEI), that a subclass answers with true or false.
 */
package com.ab.ads.bellalor.controller;

/**
 * 媒体对设备信息使用的控制（ABAdInfo.setAbCustomController 传入其子类）
 */
public abstract class ABCustomController {

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseSimOperator();

    public abstract boolean isCanUseSimCountry();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanInitX5WebView();

    public abstract boolean isCanUseImei();
}
