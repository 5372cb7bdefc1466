/*
 * Write-only pair of a unique id and a JSON parameter string; both start null and neither has a
 * getter in this class.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频请求附带的参数（序列化后随广告请求发送）
 */
public class ABRewardVideoInfo {

    private String uniqueId;
    private String jsonParam;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }
}
