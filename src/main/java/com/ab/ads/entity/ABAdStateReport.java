/*
 * Carries the data for one ad event report: a numeric report type, optional reward info, creative
 * and unique ids, raw params, and app, platform and union identifiers. It is a plain holder with
 * no initializers, so every reference field is null and the report type is 0 until set.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * 广告事件上报实体
 *
 */
public class ABAdStateReport {
    /**
     * The int report type reads 0 until setAbReportType runs.
     */
    private int abReportType;
    /**
     * Reached through getRewardInfo and setRewardInfo; the same ABRewardInfo object is stored and
     * returned, not a copy.
     */
    private ABRewardInfo mRewardInfo;

    private String creative_uid;
    private String params;
    private String abPlatformId;
    /**
     * Declared as Object, so any value can be stored. getGdt_trans_id returns it untyped, and
     * callers must cast it to what they expect.
     */
    private Object gdt_trans_id;
    private String abAppId;
    private String union_app_id;
    private String union_place_id;
    private String union_type;

    /**
     * Exposed as getUnique_id and setUnique_id. The snake_case accessor names match the field
     * names here, unlike ABAdReqLinkData.
     */
    private String unique_id;

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public void setAbPlatformId(String abPlatformId) {
        this.abPlatformId = abPlatformId;
    }

    public String getAbAppId() {
        return abAppId;
    }

    public void setAbAppId(String abAppId) {
        this.abAppId = abAppId;
    }

    public int getAbReportType() {
        return abReportType;
    }

    public void setAbReportType(int abReportType) {
        this.abReportType = abReportType;
    }

    public ABRewardInfo getRewardInfo() {
        return mRewardInfo;
    }

    public void setRewardInfo(ABRewardInfo rewardInfo) {
        mRewardInfo = rewardInfo;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_place_id() {
        return union_place_id;
    }

    public void setUnion_place_id(String union_place_id) {
        this.union_place_id = union_place_id;
    }

    public String getUnion_type() {
        return union_type;
    }

    public void setUnion_type(String union_type) {
        this.union_type = union_type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getCreative_uid() {
        return creative_uid;
    }

    public void setCreative_uid(String creative_uid) {
        this.creative_uid = creative_uid;
    }

    public Object getGdt_trans_id() {
        return gdt_trans_id;
    }

    public void setGdt_trans_id(Object gdt_trans_id) {
        this.gdt_trans_id = gdt_trans_id;
    }
}
