/*
 * Holds the integer codes 20001 to 20007 and the message strings that the ad aggregation flow
 * reports when it fails.
 */
package com.ads.core;

/**
 * 聚合加载流程的失败码
 */
public class AdErrorCode {

    public static final int CODE_NO_AD = 20001;
    public static final int CODE_ALL_FILTERED = 20002;
    public static final int CODE_FLOW_CLOSED = 20003;
    public static final int CODE_TIMEOUT = 20004;
    public static final int CODE_FREQUENCY_NO_AD = 20005;
    public static final int CODE_REPORT_REJECTED = 20006;
    public static final int CODE_REPORT_FAIL = 20007;

    public static final String MSG_ALL_FILTERED = "all ads filtered";
    public static final String MSG_FLOW_CLOSED = "flow closed";
    public static final String MSG_TIMEOUT = "timeout";
    public static final String MSG_FREQUENCY_NO_AD = "frequency limit, no ad";
    public static final String MSG_REPORT_REJECTED = "review rejected";
    public static final String MSG_REPORT_FAIL = "review report failed";
    /**
     * Unlike the other messages, no CODE_ constant shares its name.
     */
    public static final String MSG_REVIEW_PASSED = "review passed, no ad";
}
