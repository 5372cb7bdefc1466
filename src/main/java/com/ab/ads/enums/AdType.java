/*
 * Report data kinds; the single CRASH constant carries code 1.
 */
package com.ab.ads.enums;

/**
 * 上报数据类型
 */
public enum AdType {
    CRASH(1);

    private final int adType;

    AdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
