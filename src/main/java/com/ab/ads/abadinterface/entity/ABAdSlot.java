/*
 * Bundles the parameters of one ad-placement request: context, container, platform id,
 * per-platform placement ids, timeouts, size, ad count, orientation, reward info and display
 * flags. Instances come only from the nested Builder, because the constructor is private. The
 * Builder writes straight into one slot it creates up front, so build() returns that same object
 * and later Builder calls still change it. A few values can also be changed after building through
 * public setters, and fields the Builder has no setter for keep the defaults given here.
 */
package com.ab.ads.abadinterface.entity;

import android.content.Context;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.bellalor.commonlib.utils.ABConstants;

import java.util.Map;

/**
 * 广告位请求参数，由 Builder 创建
 */
public class ABAdSlot {

    private Context context;
    private ViewGroup container;
    private String abPlatformId;
    /**
     * Keyed by AdPlatform, holding that platform's placement id; null until set, and the getter
     * returns the stored reference, so changes the caller makes to the map show through here.
     */
    private Map<AdPlatform, String> unionPlacementMap;
    /**
     * Overall timeout; the five per-platform timeouts below start from their own ABConstants
     * values and are set independently of it, so changing one leaves the others untouched.
     */
    private int timeout = ABConstants.AB_AD_REQUEST_TIMEOUT;
    private int abTimeout = ABConstants.AB_AD_REQUEST_AB_TIMEOUT;
    private int gdtTimeout = ABConstants.AB_AD_REQUEST_GDT_TIMEOUT;
    private int ttTimeout = ABConstants.AB_AD_REQUEST_TT_TIMEOUT;
    private int bdTimeout = ABConstants.AB_AD_REQUEST_BD_TIMEOUT;
    private int ksTimeout = ABConstants.AB_AD_REQUEST_KS_TIMEOUT;
    private boolean express;
    /**
     * Width and height start at 0 and are only given values through the Builder.
     */
    private float width;
    private float height;
    private int updateTime;
    /**
     * Starts at 1 rather than 0, so a slot built without setAdCount reports an ad count of 1.
     */
    private int adCount = 1;
    /**
     * Can be written after building but has no getter in this class; starts at 0.
     */
    private int needCount;
    private int orientation;
    private ABRewardInfo rewardInfo;
    private String uniqueId;
    /**
     * jsonParam, handleUrl and hiddenDislike have getters but no Builder setter, so a built slot
     * reports null, false and false for them.
     */
    private String jsonParam;
    private boolean handleUrl;
    /**
     * The only flag that starts true; nothing in this class assigns it afterwards, so
     * isDownLoadDialog reports true.
     */
    private boolean downLoadDialog = true;
    private boolean hiddenDislike;

    /**
     * Private so slots can only be made through the Builder.
     */
    private ABAdSlot() {
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public Map<AdPlatform, String> getUnionPlacementMap() {
        return unionPlacementMap;
    }

    /**
     * Replaces the whole map on an already built slot; the Builder sets it before build.
     */
    public void setUnionPlacementMap(Map<AdPlatform, String> unionPlacementMap) {
        this.unionPlacementMap = unionPlacementMap;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getABTimeout() {
        return abTimeout;
    }

    public void setABTimeout(int abTimeout) {
        this.abTimeout = abTimeout;
    }

    public int getGDTTimeout() {
        return gdtTimeout;
    }

    public void setGDTTimeout(int gdtTimeout) {
        this.gdtTimeout = gdtTimeout;
    }

    public int getTTTimeout() {
        return ttTimeout;
    }

    public void setTTTimeout(int ttTimeout) {
        this.ttTimeout = ttTimeout;
    }

    public int getBDTimeout() {
        return bdTimeout;
    }

    public void setBDTimeout(int bdTimeout) {
        this.bdTimeout = bdTimeout;
    }

    public int getKSTimeout() {
        return ksTimeout;
    }

    public void setKSTimeout(int ksTimeout) {
        this.ksTimeout = ksTimeout;
    }

    public boolean isExpress() {
        return express;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public boolean isHandleUrl() {
        return handleUrl;
    }

    public boolean isDownLoadDialog() {
        return downLoadDialog;
    }

    public boolean isHiddenDislike() {
        return hiddenDislike;
    }

    /**
     * Fluent builder: every setter writes into the same slot and returns this, so calls can be
     * chained in any order before build().
     */
    public static class Builder {

        /**
         * Created once per Builder; because build() hands out this instance and not a copy,
         * calling build() twice gives the same object and further setter calls alter a slot
         * already handed out.
         */
        private final ABAdSlot slot = new ABAdSlot();

        public Builder setContext(Context context) {
            slot.context = context;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            slot.container = container;
            return this;
        }

        public Builder setAbPlatformId(String abPlatformId) {
            slot.abPlatformId = abPlatformId;
            return this;
        }

        public Builder setUnionPlacementMap(Map<AdPlatform, String> unionPlacementMap) {
            slot.unionPlacementMap = unionPlacementMap;
            return this;
        }

        public Builder setTimeout(int timeout) {
            slot.timeout = timeout;
            return this;
        }

        public Builder setABTimeout(int abTimeout) {
            slot.abTimeout = abTimeout;
            return this;
        }

        public Builder setGDTTimeout(int gdtTimeout) {
            slot.gdtTimeout = gdtTimeout;
            return this;
        }

        public Builder setTTTimeout(int ttTimeout) {
            slot.ttTimeout = ttTimeout;
            return this;
        }

        /**
         * Stores the express flag read back through isExpress.
         */
        public Builder setIsExpress(boolean express) {
            slot.express = express;
            return this;
        }

        public Builder setWidth(float width) {
            slot.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            slot.height = height;
            return this;
        }

        public Builder setUpdateTime(int updateTime) {
            slot.updateTime = updateTime;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setRewardInfo(ABRewardInfo rewardInfo) {
            slot.rewardInfo = rewardInfo;
            return this;
        }

        public Builder setUniqueId(String uniqueId) {
            slot.uniqueId = uniqueId;
            return this;
        }

        /**
         * Returns the slot with no checks; a missing context, container or platform id stays null.
         */
        public ABAdSlot build() {
            return slot;
        }
    }
}
