/*
 * Parameters of one load run: the number of ads, the slot, the factory deque, the numeric ad type,
 * the platform order, the result callback and a linkage flag. Builder fills them in, and the
 * loader flow reads them through the getters.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;

import java.util.Deque;
import java.util.List;

/**
 * 一次广告加载流程的配置，由 Builder 创建
 */
public class ABLogicConfig {

    /**
     * SplashAdLoader always asks for 1.
     */
    private int adCount;
    private ABAdSlot adSlot;
    /**
     * Held by reference: SplashAdLoader adds its own factory to the deque before building, and the
     * config keeps that same deque object.
     */
    private Deque<ABAdInternalFactory> abAdFactoryDeque;
    private int adType;
    private List<Integer> sortLists;
    /**
     * Raw type; each loader supplies the element type, for example ABSplashAd in SplashAdLoader.
     */
    private ABLogicReturnDataCallback callBack;
    /**
     * Stays false unless setIsLinkage(true) is called.
     */
    private boolean linkage;

    private ABLogicConfig() {
    }

    public int getAdCount() {
        return adCount;
    }

    public ABAdSlot getAdSlot() {
        return adSlot;
    }

    public Deque<ABAdInternalFactory> getABAdFactoryDeque() {
        return abAdFactoryDeque;
    }

    public int getAdType() {
        return adType;
    }

    public List<Integer> getSortLists() {
        return sortLists;
    }

    public ABLogicReturnDataCallback getCallBack() {
        return callBack;
    }

    public boolean isLinkage() {
        return linkage;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance, and build returns it, so calling a setter
         * after build changes the config that build already returned.
         */
        private final ABLogicConfig config = new ABLogicConfig();

        public Builder adCount(int adCount) {
            config.adCount = adCount;
            return this;
        }

        public Builder adSlot(ABAdSlot adSlot) {
            config.adSlot = adSlot;
            return this;
        }

        public Builder mABAdFactoryDeque(Deque<ABAdInternalFactory> deque) {
            config.abAdFactoryDeque = deque;
            return this;
        }

        public Builder adType(int adType) {
            config.adType = adType;
            return this;
        }

        public Builder mSortLists(List<Integer> sortLists) {
            config.sortLists = sortLists;
            return this;
        }

        public Builder mCallBack(ABLogicReturnDataCallback callBack) {
            config.callBack = callBack;
            return this;
        }

        public Builder setIsLinkage(boolean linkage) {
            config.linkage = linkage;
            return this;
        }

        public ABLogicConfig build() {
            return config;
        }
    }
}
