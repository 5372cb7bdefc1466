/*
 * Ad configuration held as public static, non-final strings: app IDs for four ad networks, one ad
 * request domain, an app name, and slot IDs grouped by network for splash, column, article, banner
 * and express placements. The fields are not final, so any code can reassign them at runtime, and
 * every reader then sees the last value stored. The class only declares these values and never
 * reads or checks them.
 */
package com.meldevio.realstuffshop.utils;

public class AdUtils {
    // 媒体绑定的【应用ID】
    public static String AB_APP_ID = "YOUR_AB_APP_ID";
    // 媒体绑定的【应用ID】--- 快手
    public static String KS_APP_ID = "YOUR_KS_APP_ID";
    //媒体绑定的【应用ID】--- 广点通
    public static String GDT_APP_ID = "YOUR_GDT_APP_ID";
    // 媒体绑定的【应用ID】--- 穿山甲
    public static String TT_APP_ID = "YOUR_TT_APP_ID";
    // 媒体绑定的【应用名称】--- 穿山甲
    public static String TT_APP_NAME = "APP干货铺子";
    //广告请求地址
    public static String AB_APP_DOMAIN = "https://ad-exchange.example";

    /**
     * The fields without a network prefix have no section header of their own. The prefixed groups
     * below repeat the same slot layout.
     */
    public static String expressPlatformId = "YOUR_EXPRESS_PLATFORM_ID";
    /**
     * The unprefixed group and each of the three prefixed groups declare a second express slot
     * with a "2" suffix next to the first.
     */
    public static String expressPlatformId2 = "YOUR_EXPRESS_PLATFORM_ID_2";
    //开屏广告
    public static String splashPlatform = "YOUR_SPLASH_PLATFORM_ID";
    //专栏
    public static String columnExpressPlatform= "YOUR_COLUMN_EXPRESS_PLATFORM_ID";
    //文章
    public static String articleExpressPlatform = "YOUR_ARTICLE_EXPRESS_PLATFORM_ID";
    //banner
    public static String bannerPlatform = "YOUR_BANNER_PLATFORM_ID";

    /* --- 广点通 --*/
    public static String gdtExpressPlatform = "YOUR_GDT_EXPRESS_PLATFORM_ID";
    public static String gdtExpressPlatform2 = "YOUR_GDT_EXPRESS_PLATFORM_ID_2";
    //开屏广告
    public static String gdtSplashPlatform = "YOUR_GDT_SPLASH_PLATFORM_ID";
    //专栏
    public static String gdtColumnPlatform = "YOUR_GDT_COLUMN_PLATFORM_ID";
    //文章
    public static String gdtArticleExpressPlatform = "YOUR_GDT_ARTICLE_EXPRESS_PLATFORM_ID";

    /* --- 快手 --*/
    public static String ksExpressPlatform = "YOUR_KS_EXPRESS_PLATFORM_ID";
    public static String ksExpressPlatform2 = "YOUR_KS_EXPRESS_PLATFORM_ID_2";
    //开屏广告
    public static String ksSplashPlatform = "YOUR_KS_SPLASH_PLATFORM_ID";
    //专栏
    public static String ksColumnPlatform = "YOUR_KS_COLUMN_PLATFORM_ID";
    //文章
    public static String ksArticleExpressPlatform = "YOUR_KS_ARTICLE_EXPRESS_PLATFORM_ID";

    /* --- 穿山甲 --*/
    //开屏广告
    public static String ttSplashPlatform = "YOUR_TT_SPLASH_PLATFORM_ID";
    /**
     * In this group the "2" slot is declared before the plain one; declaration order has no effect
     * on the values.
     */
    public static String ttExpressPlatform2 = "YOUR_TT_EXPRESS_PLATFORM_ID_2";
    public static String ttExpressPlatform = "YOUR_TT_EXPRESS_PLATFORM_ID";
    //专栏
    public static String ttColumnPlatform = "YOUR_TT_COLUMN_PLATFORM_ID";
    //文章
    public static String ttArticleExpressPlatform = "YOUR_TT_ARTICLE_EXPRESS_PLATFORM_ID";
    //banner
    public static String ttBannerPlatform = "YOUR_TT_BANNER_PLATFORM_ID";

}
