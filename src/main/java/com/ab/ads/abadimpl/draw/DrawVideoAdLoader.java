/*
 * Loads one to three draw-style express video ads through AbstractAdLoader and delivers the whole
 * list to an ABDrawExpressVideoListener. loadDrawVideoAd clamps the slot's ad count, puts this
 * loader's factory at the head of the factory deque and passes loadAd an ABLogicConfig. Each
 * factory request from requestFactory sets the slot's need count. Answers arrive through
 * drawExpressAdListener, whose results go to the fetch callback and then to the caller.
 */
package com.ab.ads.abadimpl.draw;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.ads.DrawExpressAdListener;
import com.ab.ads.enums.AdType2;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class DrawVideoAdLoader extends AbstractAdLoader {

    /**
     * Never null, because the constructor replaces a null list with an empty one.
     */
    private List<Integer> sortList4;
    /**
     * Read from shared preferences once, when the loader is created, and used only when building
     * report data.
     */
    private String appId4 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    private Context context;


    public DrawVideoAdLoader(ABAdInternalFactory abAdFactory, List<Integer> sortList, Context context) {
        this.adFactory = abAdFactory;
        sortList4 = sortList;
        if (sortList4 == null) {
            sortList4 = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void requestFactory(ABAdInternalFactory adFactory, int curAdCount, ABAdSlot ABAdSlot, AdExtra extra) {
        // The need count is curAdCount but at least 1, so 0 becomes 1 and 2 stays 2. The slot is
        // changed in place before the factory reads it.
        if (curAdCount < 1) {
            ABAdSlot.setNeedCount(1);
        } else {
            ABAdSlot.setNeedCount(curAdCount);
        }
        adFactory.loadDrawExpressAd(ABAdSlot, extra, drawExpressAdListener);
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

    /**
     * Only the AdExtra callbacks forward results to the fetch callback, passing the list on
     * unchanged.
     */
    private DrawExpressAdListener drawExpressAdListener = new DrawExpressAdListener() {
        @Override
        public void onAdLoaded(List<ABDrawExpressVideoAd> ads, AdExtra extra) {
            getFetchCallback().onLoadSuccess(ads, extra);
        }

        @Override
        public void onAdFailed(int requestId, String errorMsg, AdExtra extra) {
            getFetchCallback().onLoadFail(requestId, errorMsg, extra);
        }

        @Override
        public void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads, AdExtraVo extra) {

        }

        @Override
        public void onAdLoadFailed(int requestId, String errorMsg, AdExtraVo extra) {

        }
    };

    @Override
    public ABReportData buildReportData(Object ad, Map<AdPlatform, String> platformIds, String adType) {
        // Uses the draw-specific report builder with appId4 and the draw video ad type.
        return AdReportHelper2.buildDrawReport(ad, platformIds, appId4, adType, AdType2.DRAW_VIDEO_AD.getAdType());
    }

    public void loadDrawVideoAd(ABAdSlot ABAdSlot, Deque<ABAdInternalFactory> factoryDeque,
                                ABDrawExpressVideoListener callback) {
        // The clamped count goes only to the config; the slot's own ad count is not changed.
        int adCount = ABAdSlot.getAdCount();
        String abPlatformId = ABAdSlot.getAbPlatformId();
        // Request between 1 and 3 ads.
        if (adCount > 3) {
            // For example, 5 becomes 3, while 0 or -1 becomes 1 in the branch below, and 2 stays
            // 2.
            adCount = 3;
        } else if (adCount <= 0) {
            adCount = 1;
        }
        // An empty id fails at once with resultCode5 and a null extra, before the deque is changed
        // or loadAd runs.
        if (StringUtils.isEmpty(abPlatformId)) {
            callback.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }

        if (adFactory != null) {
            // offerFirst changes the caller's own deque, putting this loader's factory at its
            // head.
            factoryDeque.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(ABAdSlot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType2.DRAW_VIDEO_AD.getAdType())
                .mSortLists(sortList4)
                .mCallBack(new ABLogicReturnDataCallback<ABDrawExpressVideoAd>() {
                    @Override
                    public void onLoadSuccess(List<ABDrawExpressVideoAd> ads, AdExtraVo extra) {
                        if (callback != null) {
                            // The full list is passed on with no check on its size, unlike the
                            // single-ad loaders.
                            callback.onAdLoadSucceeded(ads, extra);
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String str, AdExtraVo extra) {
                        if (callback != null) {
                            callback.onAdLoadFailed(code, str, extra);
                        }
                    }
                })
                .build();
        this.loadAd(config);
    }
}
