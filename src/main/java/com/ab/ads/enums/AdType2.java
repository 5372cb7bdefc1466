/*
 * Ad kinds with fixed codes 1 through 8, where each code equals the constant's ordinal plus one.
 */
package com.ab.ads.enums;

/**
 * 广告类型。编号从 1 开始，与排序列表的类型下标一致
 */
public enum AdType2 {
    SPLASH_AD(1),
    BANNER_AD(2),
    NATIVE_AD(3),
    INTERSTITIAL(4),
    REWARD_VIDEO_AD(5),
    FULLSCREEN_VIDEO_AD(6),
    DRAW_VIDEO_AD(7),
    AUDIO_AD(8);

    private final int adType;

    AdType2(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
