/*
 * Loads a single audio ad through the shared loading logic of AbstractAdLoader and reports the
 * result to an ABAudioAdListener. loadAudioAd checks the slot, puts this loader's own factory at
 * the head of the given factory deque and hands loadAd an ABLogicConfig for one ad. Factories are
 * asked through requestFactory. Their answers come back through audioAdListener, which feeds the
 * fetch callback, and the config's callback passes the first ad or the failure on to the caller.
 */
package com.ab.ads.abadimpl.audio;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.ads.AudioAdListener;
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

public class AudioAdLoader extends AbstractAdLoader {

    /**
     * Sort order handed to the config as mSortLists. It is never null, because the constructor
     * swaps a null list for an empty one.
     */
    private List<Integer> sortList2;
    private String appId2 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    private Context context;


    /**
     * A null sortList becomes an empty list, so the builder always gets a list.
     */
    public AudioAdLoader(ABAdInternalFactory abAdFactory, List<Integer> sortList, Context context) {
        this.adFactory = abAdFactory;
        sortList2 = sortList;
        if (sortList2 == null) {
            sortList2 = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void requestFactory(ABAdInternalFactory adFactory, int curAdCount, ABAdSlot ABAdSlot, AdExtra extra) {
        // Results come back through audioAdListener, not as a return value. curAdCount is not
        // used, because audio always asks for one ad.
        adFactory.loadAudioAd(ABAdSlot, extra, audioAdListener);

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
     * Bridges factory results into the fetch callback of AbstractAdLoader; only the AdExtra
     * variants forward anything.
     */
    private AudioAdListener audioAdListener = new AudioAdListener() {
        @Override
        public void onAdLoaded(ABNativeAd ad, AdExtra extra) {
            // Wraps the single loaded ad in a one-element list, the shape that onLoadSuccess
            // expects.
            List<ABNativeAd> ads = new ArrayList<>();
            ads.add(ad);
            getFetchCallback().onLoadSuccess(ads, extra);
        }

        @Override
        public void onAdFailed(int requestId, String errorMsg, AdExtra extra) {
            getFetchCallback().onLoadFail(requestId, errorMsg, extra);
        }

		@Override
		public void onAdLoadSucceeded(ABNativeAd ad, AdExtraVo extra) {

		}

		@Override
		public void onAdLoadFailed(int requestId, String errorMsg, AdExtraVo extra) {

		}
    };

    @Override
    public ABReportData buildReportData(Object ad, Map<AdPlatform, String> platformIds, String adType) {
        return null;
    }

    public void loadAudioAd(ABAdSlot ABAdSlot, Deque<ABAdInternalFactory> factoryDeque,
                            ABAudioAdListener callback) {
        // With no platform id the request ends here with resultCode5 and a null extra; the deque
        // is left untouched and loadAd is not called.
        if (StringUtils.isEmpty(ABAdSlot.getAbPlatformId())) {
            callback.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }
        if (adFactory != null) {
            // offerFirst puts this loader's factory at the head of the caller's own deque, so the
            // deque passed in is changed.
            factoryDeque.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(ABAdSlot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType2.AUDIO_AD.getAdType())
                .mSortLists(sortList2)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> ads, AdExtraVo extra) {
                        // Only the first ad is delivered. An empty list leads to no callback at
                        // all.
                        if (callback != null && ads.size() > 0) {
                            callback.onAdLoadSucceeded(ads.get(0), extra);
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
