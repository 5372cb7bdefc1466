/*
 * Loads native ads for a list of linkage ids by starting the shared loader in AbstractAdLoader in
 * linkage mode, then passes the resulting list to the caller's ABNativeAdListener. loadLinkageAd
 * stores the ids, rejects an empty list, puts this instance's factory at the front of the deque
 * and calls loadAd. For each factory the loader asks, requestFactory calls loadLinkageAd on it
 * with the stored ids and nativeListener, whose onAdLoaded and onAdFailed feed the loader's fetch
 * callback. The linkageIds field links the entry call to requestFactory, so a second load on the
 * same instance replaces the ids used by later factory requests.
 */
package com.ab.ads.abadimpl.nativead2;

import android.content.Context;

import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeAdListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.ads.core.AdConstants;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:NativeAdImpl </p>
 * <p>Description:原生接口类 </p>
 */
public class NativeAdImpl extends AbstractAdLoader {

    /**
     * 内部工厂
     */
    private ABAdInternalFactory factory;

    /**
     * 媒体方平台linkage_id列表
     */
    private List<String> linkageIds;
    /**
     * 排序策略
     */
    private List<Integer> sortLists;


    /**
     * 上下文
     */
    private Context context;
    private String appId9 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    /**
     * 多个原生广告状态监听类
     */
    private NativeAdListener nativeListener = new NativeAdListener() {

        // Left empty, so any call is a no-op; factory results reach the loader only through
        // onAdLoaded and onAdFailed below.
        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> ads, AdExtraVo extra) {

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
        public void onAdLoaded(List<ABNativeAd> list, AdExtra extra) {
            // Linkage loads already return a list, so it goes to the fetch callback unchanged,
            // with no wrapping.
            getFetchCallback().onLoadSuccess(list, extra);
        }

    };

    /**
     * A null sortLists is replaced with an empty list, so the config built in loadLinkageAd never
     * receives null.
     */
    public NativeAdImpl(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        this.factory = factory;
        this.sortLists = sortLists;
        if (sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void requestFactory(ABAdInternalFactory factory, int impId,
                               ABAdSlot slot, AdExtra extra) {
        // The ids come from the field set by loadLinkageAd, not from a parameter; impId and the
        // factory field are not used here.
        factory.loadLinkageAd(linkageIds, slot, extra, nativeListener);

    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public String getTag() {
        return this.getClass().getName();
    }

    @Override
    public String getPlacementTag() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    /**
     * 原生广告相关属性和对外接口
     */

    public void loadLinkageAd(List<String> linkageIds, ABAdSlot slot,
                              Deque<ABAdInternalFactory> deque, ABNativeAdListener adListener) {
        // Stored before validation, so a rejected null or empty list still replaces the ids that
        // requestFactory reads.
        this.linkageIds = linkageIds;
        // A null or empty list fails at once with result code 5 and a null extra; the deque is
        // untouched and loadAd is not called.
        if (linkageIds == null || linkageIds.size() == 0) {
            adListener.onAdLoadFailed(AdConstants.resultCode5,
                    AdConstants.encodedText5, null);
            return;
        }

        if (factory != null) {
            deque.offerFirst(factory);
        }

        // The count is fixed at three, and no ad type is set; setIsLinkage(true) selects the
        // loader's linkage mode instead.
        loadAd(new ABLogicConfig.Builder()
                .adCount(3)
                .adSlot(slot)
                .mABAdFactoryDeque(deque)
                .setIsLinkage(true)
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> ad, AdExtraVo extra) {
                        if (adListener != null) {
                            // The whole list is forwarded, unlike the single-ad types, which pass
                            // on only the first element.
                            adListener.onAdLoadSucceeded(ad, extra);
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

    /**
     * Always returns null, so whatever builds reports from this loader gets no data for native
     * ads.
     */
    @Override
    public ABReportData buildReportData(Object bean, Map<AdPlatform, String> uuids, String adid) {
        return null;
    }
}
