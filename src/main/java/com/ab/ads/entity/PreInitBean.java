/*
 * Holds the two custom controllers used as pre-initialization settings: one typed
 * ABCustomController, and one held as a plain Object that callers must cast.
 */
package com.ab.ads.entity;

import com.ab.ads.bellalor.controller.ABCustomController;

/**
 * 预初始化条件的数据信息
 *
 */
public class PreInitBean {
    private ABCustomController abCustomController;
    /**
     * Typed Object, so any value can be stored here and it is returned uncast.
     */
    private Object ttCustomController;

    public ABCustomController getAbCustomController() {
        return abCustomController;
    }

    public void setAbCustomController(ABCustomController abCustomController) {
        this.abCustomController = abCustomController;
    }

    public Object getTtCustomController() {
        return ttCustomController;
    }

    public void setTtCustomController(Object ttCustomController) {
        this.ttCustomController = ttCustomController;
    }
}
