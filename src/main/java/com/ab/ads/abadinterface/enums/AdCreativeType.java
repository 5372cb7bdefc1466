/*
 * Creative type codes with a lookup; only video (3) is named and everything else is unknown.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 广告素材类型，3 为视频
 */
public enum AdCreativeType {
    kUnknown(-1),
    kVideo(3);

    private final int type;

    AdCreativeType(int type) {
        this.type = type;
    }

    /**
     * Linear scan over values(); 3 gives kVideo, while any other code, for example 1, falls
     * through to kUnknown, as does -1 itself.
     */
    public static AdCreativeType getInstance(int type) {
        for (AdCreativeType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return kUnknown;
    }
}
