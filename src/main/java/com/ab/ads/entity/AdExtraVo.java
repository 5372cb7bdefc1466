/*
 * Holds one string of ad process data, written through its single setter.
 */
package com.ab.ads.entity;

/**
 * 回调给接入方的广告附加信息
 */
public class AdExtraVo {

    /**
     * 广告流程数据信息
     */
    private String adProcessInfo;

    public void setAdProcessInfo(String adProcessInfo) {
        this.adProcessInfo = adProcessInfo;
    }
}
