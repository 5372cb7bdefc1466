/*
 * Collects the request-chain data for one ad placement: device figures, SDK version strings, the
 * timeouts for each platform, the placement id and the ad type, plus an ordered list of
 * ABAdUnionReqData records, one per union-platform request. Records are appended through
 * setAbAdUnionReqData and read back as the live list. copyBaseData starts a new chain for the same
 * placement by carrying over every scalar field but not the records. Both classes implement
 * Serializable, so the outer object and its list of nested records can be serialized together.
 */
package com.ab.ads.entity;

import com.StringDecoder2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告资源位请求链路数据
 *
 */
public class ABAdReqLinkData implements Serializable {

    /**
     * Flow identifier returned by getFlowUniqueId; it stays null until set and is carried over by
     * copyBaseData.
     */
    private String flowUniqueId;

    /**
     * These five version strings start as "" rather than null, so their getters return a non-null
     * value unless a setter later stores null.
     */
    private String ABSDKVersion = "",
            GDTSDKVersion = "",
            TTSDKVersion = "",
            BDSDKVersion = "",
            KSSDKVersion = "";

    /**
     * 首次安装时间
     */
    private String firstTime;

    /**
     * CPU 占有比例
     */
    private String cpuUsage;

    /**
     * 系统内存大小
     */
    private String memTotal;

    /**
     * 系统剩余可用内存
     */
    private String memFree;

    /**
     * 广告位总共超时时长
     */
    private int totalTimeout;

    /**
     * 自有平台超时时长
     */
    private int abTimeout;

    /**
     * 广点通超时时长
     */
    private int gdtTimeout;

    /**
     * 穿山甲超时时长
     */
    private int ttTimeout;

    /**
     * 百度超时时长
     */
    private int bdTimeout;

    /**
     * 快手超时时长
     */
    private int ksTimeout;

    /**
     * Placement id with no default, so it stays null until setPlacementId runs; copyBaseData
     * copies it into the new instance.
     */
    private String placementId;

    /**
     * 广告类型
     */
    private int adType;

    /**
     * 自有平台内部的广告 sdk版本
     */
    public String getABSDKVersion() {
        return ABSDKVersion;
    }

    public void setABSDKVersion(String ABSDKVersion) {
        this.ABSDKVersion = ABSDKVersion;
    }

    /**
     * 广点通的 sdk版本
     */
    public String getGDTSDKVersion() {
        return GDTSDKVersion;
    }

    public void setGDTSDKVersion(String GDTSDKVersion) {
        this.GDTSDKVersion = GDTSDKVersion;
    }

    /**
     * 穿山甲的 sdk版本
     */
    public String getTTSDKVersion() {
        return TTSDKVersion;
    }

    public void setTTSDKVersion(String TTSDKVersion) {
        this.TTSDKVersion = TTSDKVersion;
    }

    /**
     * 百度的 sdk版本
     */
    public String getBDSDKVersion() {
        return BDSDKVersion;
    }

    public void setBDSDKVersion(String BDSDKVersion) {
        this.BDSDKVersion = BDSDKVersion;
    }

    /**
     * 快手的 sdk版本
     */
    public String getKSSDKVersion() {
        return KSSDKVersion;
    }

    public void setKSSDKVersion(String KSSDKVersion) {
        this.KSSDKVersion = KSSDKVersion;
    }

    /**
     * 首次安装时间
     */
    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * 流程标识
     */
    public String getFlowUniqueId() {
        return flowUniqueId;
    }

    public void setFlowUniqueId(String flowUniqueId) {
        this.flowUniqueId = flowUniqueId;
    }

    /**
     * CPU 占有比例
     */
    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    /**
     * 系统内存大小
     */
    public String getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(String memTotal) {
        this.memTotal = memTotal;
    }

    /**
     * 系统剩余可用内存
     */
    public String getMemFree() {
        return memFree;
    }

    public void setMemFree(String memFree) {
        this.memFree = memFree;
    }

    /**
     * 广告位总共超时时长
     */
    public int getTotalTimeout() {
        return totalTimeout;
    }

    public void setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }

    /**
     * 自有平台超时时长
     */
    public int getAbTimeout() {
        return abTimeout;
    }

    public void setAbTimeout(int abTimeout) {
        this.abTimeout = abTimeout;
    }

    /**
     * 广点通超时时长
     */
    public int getGdtTimeout() {
        return gdtTimeout;
    }

    public void setGdtTimeout(int gdtTimeout) {
        this.gdtTimeout = gdtTimeout;
    }

    /**
     * 穿山甲超时时长
     */
    public int getTtTimeout() {
        return ttTimeout;
    }

    public void setTtTimeout(int ttTimeout) {
        this.ttTimeout = ttTimeout;
    }

    /**
     * 百度超时时长
     */
    public int getBdTimeout() {
        return bdTimeout;
    }

    public void setBdTimeout(int bdTimeout) {
        this.bdTimeout = bdTimeout;
    }

    /**
     * 快手超时时长
     */
    public int getKsTimeout() {
        return ksTimeout;
    }

    public void setKsTimeout(int ksTimeout) {
        this.ksTimeout = ksTimeout;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * The list is created here and is never replaced, so it is never null; it is not carried over
     * by copyBaseData.
     */
    private List<ABAdUnionReqData> mABAdUnionReqDataList = new ArrayList<>();

    /**
     * Despite the "set" name, each call appends to the list rather than replacing it. Calling it
     * twice with the same record stores two entries, and ArrayList also keeps null. List order
     * follows call order.
     */
    public void setAbAdUnionReqData(ABAdUnionReqData abAdUnionReqData) {
        mABAdUnionReqDataList.add(abAdUnionReqData);
    }

    /**
     * Returns the field itself, not a copy, so a caller that adds or removes entries changes this
     * object's records directly.
     */
    public List<ABAdUnionReqData> getABAdUnionReqDataList() {
        return mABAdUnionReqDataList;
    }

    /**
     * One union-platform request inside the chain: which platform and union ids were used, start
     * and end times, whether an ad came back, timeout and error details, node type, ad count, and
     * app-filter results. It implements Serializable because instances sit in the outer object's
     * list, which is serialized with it.
     */
    public static class ABAdUnionReqData implements Serializable {

        /**
         * 联盟广告 平台类型
         */
        private String platform_type = "";

        /**
         * 联盟 广告资源位 ID
         */
        private String union_place_id = "";

        /**
         * 平台联盟 广告 AppId
         */
        private String union_app_id = "";

        /**
         * 开始时间
         */
        private String start_time = StringDecoder2.decode(new byte[]{}, "");

        /**
         * 结束时间
         */
        private String end_time = StringDecoder2.decode(new byte[]{}, "");
        /**
         * 是否请求到广告
         */
        private boolean is_get_ad;
        /**
         * 是否超时
         */
        private boolean is_time_out;

        /**
         * 错误信息
         */
        private String error_reason = "";

        /**
         * 错误原因编码
         */
        private int error_code;

        /**
         * 是否最终展示
         */
        private boolean is_can_show;

        /**
         * 节点类型
         */
        private int node_type;

        /**
         * 是否底部广告
         */
        private boolean is_bottom_ad;

        /**
         * 返回广告个数
         */
        private int ad_count;

        /**
         * 广告流程数据信息 | 应用过滤数据
         */
        private String process_info;

        /**
         * 是否过滤虚假app应用
         */
        private String is_fake;

        /**
         * 过滤结果，应用属虚假或非虚假应用
         */
        private String filter_result;


        /**
         * The accessor names are camelCase while the fields are snake_case, for example
         * getPlatformType reads platform_type. Renaming a field means editing its accessor pair by
         * hand.
         */
        public String getPlatformType() {
            return platform_type;
        }

        public void setPlatformType(String platformType) {
            this.platform_type = platformType;
        }

        public String getUnionPlacementId() {
            return union_place_id;
        }

        public void setUnionPlacementId(String unionPlacementId) {
            this.union_place_id = unionPlacementId;
        }

        public String getUnionAppId() {
            return union_app_id;
        }

        public void setUnionAppId(String unionAppId) {
            this.union_app_id = unionAppId;
        }

        /**
         * 开始加载广告
         */
        public String getStartTime() {
            return start_time;
        }

        public void setStartTime(String startTime) {
            this.start_time = startTime;
        }

        /**
         * 结束加载广告
         */
        public String getEndTime() {
            return end_time;
        }

        public void setEndTime(String endTime) {
            this.end_time = endTime;
        }

        /**
         * 是否请求到广告
         */
        public boolean isGetAd() {
            return is_get_ad;
        }

        /**
         * Stores is_get_ad; it is a primitive, so it reads false until set.
         */
        public void setGetAd(boolean getAd) {
            is_get_ad = getAd;
        }

        /**
         * 错误的信息描述
         */
        public String getErrorStr() {
            // Reads error_reason, which starts as "", so the getter returns a non-null value until
            // a setter stores null.
            return error_reason;
        }

        public void setErrorStr(String errorStr) {
            error_reason = errorStr;
        }

        /**
         * 错误原因编码
         */
        public int getErrorCode() {
            return error_code;
        }

        /**
         * error_code is a primitive int, so it reads 0 until a setter assigns another value.
         */
        public void setErrorCode(int errorCode) {
            error_code = errorCode;
        }

        /**
         * 是否超时
         */
        public boolean isTimeout() {
            return is_time_out;
        }

        public void setTimeout(boolean timeout) {
            is_time_out = timeout;
        }

        public boolean isCanShow() {
            return is_can_show;
        }

        public void setCanShow(boolean canShow) {
            is_can_show = canShow;
        }

        /**
         * node_type reads 0 until set; no other value is assigned inside this class.
         */
        public int getNodeType() {
            return node_type;
        }

        public void setNodeType(int nodeType) {
            this.node_type = nodeType;
        }

        public boolean isBottomAd() {
            return is_bottom_ad;
        }

        public void setBottomAd(boolean bottomAd) {
            is_bottom_ad = bottomAd;
        }

        /**
         * ad_count is a primitive int, so it reads 0 when no count was recorded.
         */
        public int getAd_count() {
            return ad_count;
        }

        public void setAd_count(int ad_count) {
            this.ad_count = ad_count;
        }

        /**
         * Unlike the id and error strings, process_info, is_fake and filter_result have no
         * initializer, so these getters return null until their setters run.
         */
        public String getProcess_info() {
            return process_info;
        }

        public void setProcess_info(String process_info) {
            this.process_info = process_info;
        }

        public String getIs_fake() {
            return is_fake;
        }

        public void setIs_fake(String is_fake) {
            this.is_fake = is_fake;
        }

        public String getFilter_result() {
            return filter_result;
        }

        public void setFilter_result(String filter_result) {
            this.filter_result = filter_result;
        }
    }

    /**
     * Builds a fresh instance and copies all 18 scalar fields: the type, the placement, six
     * timeouts, the flow id, five SDK versions, the install time, CPU and the two memory values.
     * The union records are not copied. For example, if this object holds two records, the copy
     * holds zero, and records added to the copy do not appear here. The strings are shared by
     * reference, which is harmless because String is immutable.
     */
    public ABAdReqLinkData copyBaseData() {
        // The new instance gets its own empty record list from the field initializer, so the two
        // objects never share records.
        ABAdReqLinkData linkData = new ABAdReqLinkData();
        linkData.setAdType(adType);
        linkData.setPlacementId(placementId);
        linkData.setTotalTimeout(totalTimeout);
        linkData.setAbTimeout(abTimeout);
        linkData.setGdtTimeout(gdtTimeout);
        linkData.setTtTimeout(ttTimeout);
        linkData.setBdTimeout(bdTimeout);
        linkData.setKsTimeout(ksTimeout);
        linkData.setFlowUniqueId(flowUniqueId);
        linkData.setABSDKVersion(ABSDKVersion);
        linkData.setGDTSDKVersion(GDTSDKVersion);
        linkData.setTTSDKVersion(TTSDKVersion);
        linkData.setBDSDKVersion(BDSDKVersion);
        linkData.setKSSDKVersion(KSSDKVersion);
        linkData.setFirstTime(firstTime);
        linkData.setCpuUsage(cpuUsage);
        linkData.setMemFree(memFree);
        linkData.setMemTotal(memTotal);
        return linkData;
    }
}
