/*
 * Placement configuration made of a flow switch, a faker flag, two timeout strings and a list of
 * Channel entries. Each Channel names a platform type, its own timeout and union placement id,
 * plus selection, review and faker flags. The methods map is the only field with a setter.
 */
package com.ab.ads.entity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 广告位的流量与渠道配置（配置接口下发，字段名即 JSON 键）
 */
public class ABAdPlacementSort {

    private boolean flow_switch;
    private boolean faker;
    /**
     * Timeouts are kept as strings, and any numeric parsing is left to the reader.
     */
    private String total_time_out_sd;
    private String time_out_sd;
    private List<Channel> channels;
    // 本地字段：平台编号 -> 是否需审核
    private LinkedHashMap methods;

    public boolean isFlow_switch() {
        return flow_switch;
    }

    public boolean isFaker() {
        return faker;
    }

    public String getTotal_time_out_sd() {
        return total_time_out_sd;
    }

    public String getTime_out_sd() {
        return time_out_sd;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public LinkedHashMap getMethods() {
        return methods;
    }

    /**
     * Replaces the map by reference. The map is raw-typed, so keys and values are unchecked and
     * readers must cast them, and iteration follows insertion order.
     */
    public void setMethods(LinkedHashMap methods) {
        this.methods = methods;
    }

    /**
     * 广告位下的一个渠道
     */
    public static class Channel {
        private boolean select;
        private int platform_type;
        private String time_out_sd;
        private String union_place_id;
        private boolean review_status;
        private boolean faker;

        public boolean isSelect() {
            return select;
        }

        public int getPlatform_type() {
            return platform_type;
        }

        public String getTime_out_sd() {
            return time_out_sd;
        }

        public String getUnion_place_id() {
            return union_place_id;
        }

        public boolean isReview_status() {
            return review_status;
        }

        public boolean isFaker() {
            return faker;
        }
    }
}
