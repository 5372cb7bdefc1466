/*
 * Central holder of the SDK's shared constants: a base request address that can be changed at
 * runtime through setBaseUrl, timeouts in milliseconds, network-type codes, and nested groups of
 * error codes, request codes, view ids and preference key strings. The string constants come from
 * StringDecoder.decode when the class is first initialised, so every reader sees the same values
 * after that point. The int codes are compile-time literals that callers compare against, so
 * changing one changes behaviour wherever it is matched.
 */
package com.bellalor.commonlib.utils;

import com.StringDecoder;

public class ABConstants {
    /**
     * Public, static and non-final, so every class reads whatever value is current; a request
     * built before setBaseUrl runs sees the initial value.
     */
    public static String BASE_URL = "";  //设置外网请求地址
    /**
     * Overwrites the shared base address without validation or synchronisation; if several threads
     * call it, the last write wins.
     */
    public static void setBaseUrl(String baseUrl){
        BASE_URL = baseUrl;
    }

    /**
     * Computed once during static initialisation; an exception thrown by StringDecoder.decode here
     * would make loading ABConstants fail as a whole.
     */
    public static final String DOWNLOAD_FILE_NAME = StringDecoder.decode(new byte[]{},"");
    public static final String DOWNLOAD_VIDEO = StringDecoder.decode(new byte[]{},"");
    public static final String SDK_VERSION = StringDecoder.decode(new byte[]{},"");
    public static final String API_VERSION = StringDecoder.decode(new byte[]{},"");
    public static final String UUID_FILE_NAME =StringDecoder.decode(new byte[]{},"");
    public static final String UUID_DIR_FILE_NAME =StringDecoder.decode(new byte[]{},"");
    /**
     * Unlike the other decoded names, this one is not final, so any code can replace the
     * preferences file name after the class has loaded.
     */
    public static String SharedPreferencesFileName = StringDecoder.decode(new byte[]{},"");


    /**
     * Connect and read limits of 10,000 ms, that is 10 seconds each.
     */
    public static final int connectTimeout = 10000;
    public static final int readTimeout = 10000;
    /**
     * Network-type codes: 2 to 5 match the mobile generation number, 0 means unknown and 1 means
     * Wi-Fi.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_CLASS_2_G = 2;
    public static final int NETWORK_CLASS_3_G = 3;
    public static final int NETWORK_CLASS_4_G = 4;
    public static final int NETWORK_CLASS_5_G = 5;
    /**
     * 1000 * 20 = 20,000 ms, so at least 20 seconds must pass between two ad requests.
     */
    public static final int LOAD_AD_INTERVAL = 1000 * 20;       //两次请求广告  时间间隔设置
    /**
     * 1000 * 10 = 10,000 ms.
     */
    public static final int UNION_DATA_REPORT_TIME_OUT = 1000 * 10;     //渠道数据上报  超时时间
    /**
     * Overall ad request limit of 5,000 ms; each per-channel limit below, from 1,500 to 3,000 ms,
     * is shorter than it.
     */
    public static final int AB_AD_REQUEST_TIMEOUT = 5000;
    public static final int AB_AD_REQUEST_AB_TIMEOUT = 1500;
    public static final int AB_AD_REQUEST_BD_TIMEOUT = 2000;
    public static final int AB_AD_REQUEST_GDT_TIMEOUT = 3000;
    public static final int AB_AD_REQUEST_KS_TIMEOUT = 2000;
    public static final int AB_AD_REQUEST_TT_TIMEOUT = 2000;


    /**
     * Network error codes fall in the 403 to 408 range; SERVICE (403) is listed out of numeric
     * order with the others.
     */
    public static class AB_NET_ERROR_CODE {
        public static final int JON = 405;
        public static final int NET = 406;   //网络连接异常
        public static final int CODE = 407;
        public static final int UNION_ERROR = 408;   //渠道上报 错误
        public static final int SERVICE = 403;  //服务器请求错误
    }

    public static class AB_ID {
        /**
         * Two distinct fixed ids, so the views tagged with them can be told apart.
         */
        public static final int IMAGE_GROUP_ID = 61620001;
        public static final int IMAGE_ID = 61620002;
    }

    public static class AB_AD_ERRORCODE {
        /**
         * Initialisation failure codes start at 10010, outside the 1xx range used by
         * AB_REQUEST_CODE.
         */
        public static final int INIT_ERROR_DEVICE_NOSUPPORT = 10010;   //设备不支持这版本
        public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 10011;    //设备制造商不支持这版本
    }

    public static class AB_AD_ERRORMESSAGE {
        /**
         * Message texts that pair with the two codes in AB_AD_ERRORCODE, decoded at class load
         * like the other strings.
         */
        public static final String INIT_ERROR_DEVICE_NOSUPPORT_MSG = StringDecoder.decode(new byte[]{},"");
        public static final String INIT_ERROR_MANUFACTURER_NOSUPPORT_MSG = StringDecoder.decode(new byte[]{},"");;
    }

    /**
     * Values are not in declaration order (SDK_INIT is 104 but comes before BANNER_AD_CONTENT at
     * 103) and jump from 112 to 121, so each code's identity rests on its value, which must stay
     * unique, not on its position.
     */
    public static class AB_REQUEST_CODE {   //  1xx 对应接口请求CODE
        public static final int INTEGRAL_CHECK = 100;   //积分查询 CODE
        public static final int SDK_INIT = 104;     //请求初始化 CODE
        public static final int BANNER_AD_CONTENT = 103;    //banner广告数据 CODE
        public static final int AD_GET = 105;       //广告获取  CODE
        public static final int AD_IMPRESSION = 106;    //广告展示  CODE
        public static final int AD_CLICK = 107;         //广告点击  CODE
        public static final int UNION_REQUEST = 108;    //聚合渠道请求   CODE
        public static final int UNION_SHOW = 109;       //聚合渠道展示
        public static final int UNION_CLICK = 110;      //聚合渠道点击
        public static final int AD_EXPRESS_GET = 111;
        public static final int UNION_DATA_REPORT = 112; //渠道上报
        public static final int UNION_ERROR_REPORT = 121;   //渠道　错误请求接口　上报
        public static final int REPORT_AD_STATUS = 122; //广告状态　上报
        public static final int REPORT_AD_LINK = 123; //广告　链接上报
    }
    /**
     * Keys for stored preference entries, each decoded once when AB_SP_KEY is first used; any code
     * that reads or writes an entry must use the same key constant, or the stored value cannot be
     * found.
     */
    public static class AB_SP_KEY {
        public static final String APP_S = StringDecoder.decode(new byte[]{},"");              //app数据
        public static final String DL_ID_L = StringDecoder.decode(new byte[]{},"");
        public static final String DL_NAME_S = StringDecoder.decode(new byte[]{},"");
        public static final String DL_PK_NAME_S = StringDecoder.decode(new byte[]{},"");
        public static final String APP_ID_S = StringDecoder.decode(new byte[]{},"");
        public static final String UUID_S = StringDecoder.decode(new byte[]{},"");
        public static final String USER_AGENT = StringDecoder.decode(new byte[]{},"");
        public static final String IMEI = StringDecoder.decode(new byte[]{},"");
        public static final String IMSI = StringDecoder.decode(new byte[]{},"");
        public static final String APP_VERSION = StringDecoder.decode(new byte[]{},"");
        public static final String APP_INIT_JSON = StringDecoder.decode(new byte[]{},"");
        public static final String APP_IMG_CACHE_TIME = StringDecoder.decode(new byte[]{},"");
        public static final String AUTO_ECPM = StringDecoder.decode(new byte[]{},"");
        public static final String REPORT_DOMAIN = StringDecoder.decode(new byte[]{},"");
        public static final String REJECT_RULE = StringDecoder.decode(new byte[]{},"");    //过滤　渠道
        public static final String REVIEW_REJECT_UNION = StringDecoder.decode(new byte[]{},"");
        public static final String DOWNLOAD_STATUS = StringDecoder.decode(new byte[]{},""); //下载状态
        public static final String CACHE_AD_MAP = StringDecoder.decode(new byte[]{},"");
        public static final String LAST_CLEAR_VIDEO_TIME = StringDecoder.decode(new byte[]{},"");
        /**
         * Each location component is stored under its own key rather than as one combined value.
         */
        public static final String AB_LOCATION_LATITUDE = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_LONGITUDE = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_LOCATIONACCURACY = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_COODINATETIME = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_COUNTRY = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_STATE = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_CITY = StringDecoder.decode(new byte[]{},"");

        public static final String AB_LOCATION_SUBLOCALITY = StringDecoder.decode(new byte[]{},"");
        public static final String AB_LOCATION_STREET = StringDecoder.decode(new byte[]{},"");

        /**
         * IMEI and AB_IMEI are separate constants, so which one a caller uses decides which stored
         * entry it reads.
         */
        public static final String AB_FLOW_UNIQUE_ID = StringDecoder.decode(new byte[]{},"");
        public static final String AB_IMEI = StringDecoder.decode(new byte[]{},"");
        public static final String AB_IS_ROOT = StringDecoder.decode(new byte[]{},"");
        public static final String AB_HARD_DISK_SIZE = StringDecoder.decode(new byte[]{},"");
        public static final String AB_BOOT_TIME = StringDecoder.decode(new byte[]{},"");
        public static final String AB_USER_NAME = StringDecoder.decode(new byte[]{},"");
        public static final String AB_MEMORY_SIZE = StringDecoder.decode(new byte[]{},"");
        public static final String AB_DEVICE_USER_NAME = StringDecoder.decode(new byte[]{},"");
        public static final String AB_SCHEME_URL = StringDecoder.decode(new byte[]{},"");
    }

}
