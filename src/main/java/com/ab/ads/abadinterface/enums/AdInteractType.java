/*
 * Interaction type codes with a lookup from the raw integer carried by ads.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 广告交互类型：0 打开落地页，1 下载应用，2 无按钮
 */
public enum AdInteractType {
    kUnknown(-1),
    kLandingPage(0),
    kDownloadApp(1),
    kNoButton(2);

    private final int type;

    AdInteractType(int type) {
        this.type = type;
    }

    /**
     * Scans values() for a matching code: 1 gives kDownloadApp, while an unlisted code such as 5
     * returns kUnknown rather than null.
     */
    public static AdInteractType getInstance(int type) {
        for (AdInteractType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return kUnknown;
    }
}
