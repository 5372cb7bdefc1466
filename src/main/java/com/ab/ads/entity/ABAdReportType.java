/*
 * Report event kinds, each carrying a fixed integer code from 1 to 4 that getReportType returns.
 */
package com.ab.ads.entity;

/**
 * 广告事件上报类型
 */
public enum ABAdReportType {
    EXPOSURE(1),
    CLICK(2),
    VIDEO_COMPLETE(3),
    REWARD(4);

    private final int reportType;

    ABAdReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }
}
