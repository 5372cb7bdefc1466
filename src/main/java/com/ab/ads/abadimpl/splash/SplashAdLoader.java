/*
 * Loads one splash ad. loadSplashAd puts the own-platform factory at the head of the union deque,
 * builds an ABLogicConfig asking for one SPLASH_AD ad, and starts the shared loadAd flow of
 * AbstractAdLoader. For each factory that flow tries, requestFactory calls that factory's
 * loadSplashAd with splashAdListener, which passes the platform's result to the fetch callback.
 * The run's final result comes back through the config callback, which maps it onto the media's
 * ABSplashAdListener.
 */
package com.ab.ads.abadimpl.splash;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.ads.SplashAdListener;
import com.ab.ads.enums.AdType2;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 开屏广告loader
 */
public class SplashAdLoader extends AbstractAdLoader {

    /**
     * Platform priority order handed to the config; never null after construction.
     */
    private List<Integer> sortList;
    private ABAdInternalFactory adFactory;
    private Context context;

    /**
     * Receives a single platform's result and passes it to the loader's fetch callback, wrapping
     * the one ad in a list. Its onAdLoadSucceeded and onAdLoadFailed do nothing, because
     * media-facing results go through the config callback instead.
     */
    private SplashAdListener splashAdListener = new SplashAdListener() {
        @Override
        public void onAdLoaded(ABSplashAd ad, AdExtra extra) {
            List<ABSplashAd> ads = new ArrayList<>();
            ads.add(ad);
            getFetchCallback().onLoadSuccess(ads, extra);
        }

        @Override
        public void onAdFailed(int code, String errorMsg, AdExtra extra) {
            getFetchCallback().onLoadFail(code, errorMsg, extra);
        }

        @Override
        public void onAdLoadSucceeded(ABSplashAd ad, AdExtraVo extra) {

        }

        @Override
        public void onAdLoadFailed(int code, String errorMsg, AdExtraVo extra) {

        }
    };

    public SplashAdLoader(ABAdInternalFactory abAdFactory, List<Integer> sortList, Context context) {
        this.adFactory = abAdFactory;
        this.sortList = sortList;
        // A null order becomes an empty list, so the config never carries null.
        if (this.sortList == null) {
            this.sortList = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void requestFactory(ABAdInternalFactory factory, int requestCount, ABAdSlot slot, AdExtra extra) {
        factory.loadSplashAd(slot, extra, splashAdListener);
    }

    @Override
    public String getTag() {
        return getClass().getName();
    }

    @Override
    public String getPlacementTag() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    // 开屏广告不参与联盟广告的审核上报
    @Override
    public ABReportData buildReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String abPlatformId) {
        return null;
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(ABAdSlot slot, Deque<ABAdInternalFactory> factoryDeque, ABSplashAdListener listener) {
        // A slot without an own-platform id fails at once with resultCode5 and a null extra,
        // before any factory is tried. The listener is not checked for null here, so a null
        // listener throws, and ABAdFactoryImpl catches that.
        if (StringUtils.isEmpty(slot.getAbPlatformId())) {
            listener.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }
        // offerFirst puts the own platform ahead of every union factory; a null own factory leaves
        // the deque unchanged.
        if (adFactory != null) {
            factoryDeque.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(slot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType2.SPLASH_AD.getAdType())
                .mSortLists(sortList)
                .mCallBack(new ABLogicReturnDataCallback<ABSplashAd>() {
                    @Override
                    public void onLoadSuccess(List<ABSplashAd> ads, AdExtraVo extra) {
                        // An empty success list is reported as a failure with resultCode1, so a
                        // success callback always carries an ad.
                        if (listener != null && ads.size() > 0) {
                            listener.onAdLoadSucceeded(ads.get(0), extra);
                        } else if (listener != null) {
                            listener.onAdLoadFailed(AdConstants.resultCode1, AdConstants.encodedText1, extra);
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String msg, AdExtraVo extra) {
                        if (listener != null) {
                            listener.onAdLoadFailed(code, msg, extra);
                        }
                    }
                })
                .build();
        loadAd(config);
    }
}
