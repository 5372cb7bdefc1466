/*
 * Loads interstitial ads by passing a slot and a deque of ad factories to the shared loader in
 * AbstractAdLoader, then reports the result to the caller's ABInterstitialAdListener.
 * loadInterstitialAd clamps the ad count, checks the platform id, puts this instance's own factory
 * at the head of the deque and starts loadAd. Its config carries a callback that forwards the
 * first ad or the failure. For each factory the loader asks, requestFactory requests an
 * interstitial with interstitialListener, whose onAdLoaded and onAdFailed feed the loader's fetch
 * callback. adSlot and express are set by loadInterstitialAd and read later by buildReportData.
 */
package com.ab.ads.abadimpl.interstitial;

import android.content.Context;

import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ads.InterstitialAdListener;
import com.ab.ads.enums.AdType2;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.ads.core.AdConstants;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:InterstitialAdImpl </p>
 * <p>Description:插屏接口类 </p>
 */
public class InterstitialAdImpl extends AbstractAdLoader {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 内部工厂
     */

    private ABAdInternalFactory factory;
    /**
     * 排序策略
     */

    private List<Integer> sortLists;
    /**
     * Read once from shared preferences when the instance is created, so a later change to the
     * stored value is not seen here; it is passed into every report built by buildReportData.
     */
    private String appId8 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);


    /**
     * 插屏广告状态监听类
     */
    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        // Left empty, so any call is a no-op; factory results reach the loader only through
        // onAdLoaded and onAdFailed below.
        @Override
        public void onAdLoadSucceeded(ABInterstitialAd ad, AdExtraVo extra) {

        }

        @Override
        public void onAdLoadFailed(int resultCode, String encodedText, AdExtraVo extra) {

        }

        @Override
        public void onAdFailed(int i, String s, AdExtra extra) {

            // Hands the factory's failure code, message and extra to the fetch callback held by
            // AbstractAdLoader.
            getFetchCallback().onLoadFail(i, s, extra);

        }


        @Override
        public void onAdLoaded(ABInterstitialAd ad, AdExtra extra) {

            // The fetch callback takes a list, so the single interstitial is wrapped in a
            // one-element list.
            List<ABInterstitialAd> adList = new ArrayList<>();
            adList.add(ad);

            getFetchCallback().onLoadSuccess(adList, extra);
        }
    };


    private ABAdSlot adSlot;
    private boolean express;

    /**
     * A null sortLists is replaced with an empty list, so the config built in loadInterstitialAd
     * never receives null.
     */
    public InterstitialAdImpl(ABAdInternalFactory factory,
                              List<Integer> sortLists, Context context) {
        this.factory = factory;
        this.sortLists = sortLists;
        if (sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * The factory to ask comes from the loader, not the field, and impId is not used; every
     * factory is queried with the same interstitialListener.
     */
    @Override
    public void requestFactory(ABAdInternalFactory factory, int impId,
                               ABAdSlot slot, AdExtra extra) {
        factory.loadInterstitialAd(slot, extra, interstitialListener);
    }

    @Override
    public String getTag() {
        return this.getClass().getName();
    }

    @Override
    public String getPlacementTag() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Uses the slot and express flag saved by the latest loadInterstitialAd call; before any load,
     * adSlot is null and express is false.
     */
    @Override
    public ABReportData buildReportData(Object adObject, Map<AdPlatform, String> rows, String adid) {
        return AdReportHelper2.buildReportData(adObject, rows, appId8, adid, adSlot, AdType2.INTERSTITIAL.getAdType(), express);
    }

    /**
     * 插屏相关属性和对外接口
     */

    public void loadInterstitialAd(ABAdSlot slot, Deque<ABAdInternalFactory> deque,
                                   ABInterstitialAdListener adListener) {
        int adCount = slot.getAdCount();
        String abPlatformId = slot.getAbPlatformId();

        // Keeps the count within 1 to 3: a request for 5 becomes 3, 0 or -2 becomes 1, and 2 stays
        // 2.
        if (adCount > 3) {
            adCount = 3;
        }
        if (adCount <= 0) {
            adCount = 1;
        }

        // Saved before the platform-id check, so even a rejected request replaces the slot and
        // flag that buildReportData uses.
        this.adSlot = slot;
        express = slot.isExpress();

        // An empty platform id fails at once with result code 5 and a null extra; the deque is
        // left unchanged and loadAd is not called.
        if (StringUtils.isEmpty(abPlatformId)) {
            adListener.onAdLoadFailed(AdConstants.resultCode5,
                    AdConstants.encodedText5, null);
            return;
        }

        // offerFirst puts this instance's factory ahead of the caller's ones, and it changes the
        // deque the caller passed in.
        if (factory != null) {
            deque.offerFirst(factory);
        }

        loadAd(new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(slot)
                .mABAdFactoryDeque(deque)
                .adType(AdType2.INTERSTITIAL.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABInterstitialAd>() {

                    @Override
                    public void onLoadSuccess(List<ABInterstitialAd> ad, AdExtraVo extra) {
                        if (adListener != null) {
                            // Only the first ad is forwarded even when up to three were asked for,
                            // so this relies on a success list holding at least one ad.
                            adListener.onAdLoadSucceeded(ad.get(0), extra);
                        }
                    }

                    @Override
                    public void onLoadFail(int resultCode, String encodedText, AdExtraVo extra) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(resultCode, encodedText,
                                    extra);
                        }
                    }
                }).build());

    }
}
