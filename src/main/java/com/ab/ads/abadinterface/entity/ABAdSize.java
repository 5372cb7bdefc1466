/*
 * Mutable width and height pair in floats; the no-argument constructor leaves both at 0, the
 * two-argument one sets both at once, and the setters change either later.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 广告尺寸（dp）
 */
public class ABAdSize {

    private float width;
    private float height;

    public ABAdSize() {
    }

    public ABAdSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
