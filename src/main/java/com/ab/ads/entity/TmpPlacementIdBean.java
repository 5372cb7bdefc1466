/*
 * Immutable wrapper around one placement id, set in the constructor and never changed.
 */
package com.ab.ads.entity;

/**
 * 模板请求所属的广告位
 */
public class TmpPlacementIdBean {

    private final String placementId;

    public TmpPlacementIdBean(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
