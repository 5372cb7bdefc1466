/*
 * Holds the string values for the reading type reported by reading-time uploads.
 */
package com.meldevio.realstuffshop.app.config;

public class ConstantConfig {

    /**
     * 上报数据的类型，活动
     */
    public static String REPORT_READING_TYPE_ACTIVITY = "activity";

    /**
     * 上报数据的类型，文章
     */
    public static String REPORT_READING_TYPE_ARTICLE = "article";

}
