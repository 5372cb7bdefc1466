/*
 * Mutable holder of a full-screen video's width, height and orientation; width and height can only
 * be written, orientation read and written, and all start at 0.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 全屏视频参数，orientation：1 竖屏，2 横屏
 */
public class ABFullScreenInfo {

    private float width;
    private float height;
    private int orientation;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
