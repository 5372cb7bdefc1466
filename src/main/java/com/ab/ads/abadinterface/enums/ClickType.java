/*
 * Clickable areas of an ad, each carrying an integer flag from 0 for IMAGE to 6 for DOWNLOAD, read
 * through getFlag.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 可点击区域类型，flag 为上报的点击区域
 */
public enum ClickType {
    IMAGE(0),
    VIDEO(1),
    TITLE(2),
    DESCRIPTION(3),
    ITEM(4),
    ICON(5),
    DOWNLOAD(6);

    private final int flag;

    ClickType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
