/*
 * Platform kinds whose codes run 0 to 4 and equal each constant's ordinal.
 */
package com.ab.ads.platform;

/**
 * 内部广告平台。平台编号与 AdPlatform 的序号一致
 */
public enum AdPlatform2 {
    BELLALOR(0),
    GDT(1),
    TT(2),
    BD(3),
    KS(4);

    private final int platformType;

    AdPlatform2(int platformType) {
        this.platformType = platformType;
    }

    public int getPlatformType() {
        return platformType;
    }
}
