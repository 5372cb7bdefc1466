/*
 * Read-only frequency result for one placement: a funnel flag, an impression flag, a total
 * remaining impression count, and a list of per-platform remaining counts held in nested
 * PlatformTypeSort entries. Only getters are declared.
 */
package com.ab.ads.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告频次控制结果（广告数据的 frequency_result）
 */
public class ABAdFrequencyResult implements Serializable {

    private String placement_id;
    private boolean funnel;
    private boolean impression_flag;
    private int total_remain_impression_count;
    /**
     * Stays null unless filled; this class neither orders nor deduplicates the entries.
     */
    private List<PlatformTypeSort> platform_type_sort;

    public String getPlacement_id() {
        return placement_id;
    }

    public boolean isFunnel() {
        return funnel;
    }

    public boolean isImpression_flag() {
        return impression_flag;
    }

    public int getTotal_remain_impression_count() {
        return total_remain_impression_count;
    }

    public List<PlatformTypeSort> getPlatform_type_sort() {
        return platform_type_sort;
    }

    /**
     * 各平台剩余展示次数
     */
    public static class PlatformTypeSort implements Serializable {
        /**
         * Numeric here, while ABAdFakerResult keeps its platform type as a string.
         */
        private int platform_type;
        private int remain_impression_count;

        public int getPlatform_type() {
            return platform_type;
        }

        public int getRemain_impression_count() {
            return remain_impression_count;
        }
    }
}
