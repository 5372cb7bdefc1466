/*
 * Maps a numeric ad type to a placement name when it is constructed, picking one of ten decrypted
 * type keys, and lets callers override that name afterwards.
 */
package com.ads.core;

import com.StringDecryptor2;

public class AdPlacement {

    // 广告类型
    private int adType;
    private String placementName;
    /**
     * StringDecryptor2 decrypts each key once at class load. The keys are declared out of numeric
     * order, but resolvePlacementName still matches each typeKeyN to case N.
     */
    private static final String typeKey8 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey10 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey9 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey6 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey1 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey2 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey3 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey4 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey5 = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String typeKey7 = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * The name is resolved right away. A type from 1 to 10 gets its key, and any other type leaves
     * placementName null until setPlacementName is called.
     */
    public AdPlacement(int adType) {
        this.adType = adType;
        resolvePlacementName();
    } // 构造方法

    /**
     * A null argument is ignored and the current name is kept. Returning this allows chaining
     * after the constructor.
     */
    public AdPlacement setPlacementName(String placementName) {
        if (placementName != null) {
            this.placementName = placementName;
        }
        return this;
    }

    /**
     * 根据广告类型解析出广告位名称
     */
    private void resolvePlacementName() {
        switch (adType) {
            case 1 -> placementName = typeKey1;
            case 2 -> placementName = typeKey2;
            case 3 -> placementName = typeKey3;
            case 4 -> placementName = typeKey4;
            case 5 -> placementName = typeKey5;
            case 6 -> placementName = typeKey6;
            case 7 -> placementName = typeKey7;
            case 8 -> placementName = typeKey8;
            case 9 -> placementName = typeKey9;
            case 10 -> placementName = typeKey10;
            default -> {
            }
        }
    }

    public int getAdType() {
        return adType;
    }
}
