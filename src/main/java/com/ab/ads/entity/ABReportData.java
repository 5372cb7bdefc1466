/*
 * Immutable review report record: the constructor sets all seven fields once, and three of them
 * have getters.
 */
package com.ab.ads.entity;

/**
 * 联盟广告审核上报数据（以 JSON 提交，字段名即键）
 */
public class ABReportData {

    private String union_app_id;
    private String union_place_id;
    /**
     * Kept as a string; AdReportHelper2 fills it with the AdPlatform ordinal written as decimal
     * text, so ordinal 2 becomes "2".
     */
    private String platform_type;
    private String placement_id;
    private int ad_type;
    private String creative_uid;
    private boolean is_express;

    public ABReportData(String union_app_id, String union_place_id, String platform_type, String placement_id,
                        int ad_type, String creative_uid, boolean is_express) {
        this.union_app_id = union_app_id;
        this.union_place_id = union_place_id;
        this.platform_type = platform_type;
        this.placement_id = placement_id;
        this.ad_type = ad_type;
        this.creative_uid = creative_uid;
        this.is_express = is_express;
    }

    public String getUnion_app_id() {
        return union_app_id;
    }

    public String getUnion_place_id() {
        return union_place_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }
}
