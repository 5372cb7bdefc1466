/*
 * Loads one full-screen video ad through the shared logic of AbstractAdLoader.
 * loadFullScreenVideoAds rejects a slot with no platform id and puts the loader's own factory at
 * the head of the caller's factory deque. It then builds an ABLogicConfig with a count of one and
 * the priority list, and passes it to loadAd. When a factory is asked to load through
 * requestFactory, the inner listener forwards its result to getFetchCallback(). The
 * ABLogicReturnDataCallback built here hands the first ad on to the caller's listener.
 */
package com.ab.ads.abadimpl.fullscreenvideo;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.ads.FullScreenVideoAdListener;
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

/**
 * 描述： 全屏视频广告的处理
 */
public class FullScreenVideoAdLoader extends AbstractAdLoader {

    /**
     * Priority list given to the config through mSortLists; the constructor makes sure it is never
     * null.
     */
    private List<Integer> sortLists;
    /**
     * May be null, in which case the caller's deque is used unchanged.
     */
    private ABAdInternalFactory factory;
    private Context context;
    /**
     * Read from shared preferences once, when the loader is created, so a value stored later is
     * not seen by this instance; only buildReportData uses it.
     */
    private String appId7 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    /**
     * onAdLoaded wraps the single ad in a one-element list so it fits the list-based onLoadSuccess
     * of the fetch callback; the two AdExtraVo callbacks have empty bodies here.
     */
    private FullScreenVideoAdListener listener = new FullScreenVideoAdListener() {

        @Override
        public void onAdLoaded(ABFullScreenVideoAd ds, AdExtra adExtra) {
            List<ABFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(ds);
            getFetchCallback().onLoadSuccess(ads, adExtra);
        }

        @Override
        public void onAdFailed(int code, String msg, AdExtra adExtra) {
            getFetchCallback().onLoadFail(code, msg, adExtra);
        }

        @Override
        public void onAdLoadSucceeded(ABFullScreenVideoAd ads, AdExtraVo vo) {

        }

        @Override
        public void onAdLoadFailed(int code, String msg, AdExtraVo vo) {

        }
    };

    /**
     * A null list becomes an empty one so the builder never receives null; the context is kept
     * only to be returned by getContext.
     */
    public FullScreenVideoAdLoader(ABAdInternalFactory _factory, List<Integer> lists, Context context){
        factory = _factory;
        sortLists = lists;
        if(sortLists == null){
            sortLists = new ArrayList<>();
        }
        this.context = context;
    }


    @Override
    public void requestFactory(ABAdInternalFactory factory, int needCount, ABAdSlot slot, AdExtra extra) {
        // The parameter shadows the field, so the factory the caller chose is used; needCount is
        // not written to the slot here, unlike in the native loaders.
        factory.loadFullScreenVideoAd(slot, extra, listener);
    }

    @Override
    public String getTag() {
        // The runtime class name is used, so the tag names the concrete loader.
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

    @Override
    public ABReportData buildReportData(Object object, Map<AdPlatform, String> mPlatformIdDic, String placementTag) {
        // appId7 comes from preferences, not from the slot's own platform id.
        ABReportData data = AdReportHelper2.buildFullScreenVideoReportData(object, mPlatformIdDic, appId7, placementTag, AdType2.FULLSCREEN_VIDEO_AD.getAdType());
        return data;
    }

    /**
     * 加载全屏视频广告
     */
    public void loadFullScreenVideoAds(ABAdSlot slot, Deque<ABAdInternalFactory> mABAdFactoryDeque, ABFullScreenVideoListener adListener) {
        // 获取广告位配置的平台id
        String appId = slot.getAbPlatformId();

        // An empty platform id ends the call before the deque is touched, and the listener gets
        // resultCode5 with a null AdExtraVo.
        if(StringUtils.isEmpty(appId)){
            adListener.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }

        //将创建构造时候定义的广告提供商写入队列头
        if(factory != null){
            // The caller's deque is changed in place, and each call pushes the factory again at
            // its head.
            mABAdFactoryDeque.offerFirst(factory);
        }

        // The count is fixed at 1, whatever slot.getAdCount() holds.
        ABLogicConfig config = new ABLogicConfig.Builder()
                .mABAdFactoryDeque(mABAdFactoryDeque)
                .adCount(1) // 请求广告个数
                .adSlot(slot) // 设置请求广告位参数
                .adType(AdType2.FULLSCREEN_VIDEO_AD.getAdType()) // 广告类型
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback(){
                    @Override
                    public void onLoadSuccess(List list, AdExtraVo vo) {
                        // An empty list produces no callback at all, and only element 0 is cast
                        // and passed on; with a list of two ads, the second is dropped.
                        if(adListener != null && list.size() > 0){
                            adListener.onAdLoadSucceeded((ABFullScreenVideoAd) list.get(0), vo);
                        }
                    }

                    @Override
                    public void onLoadFail(int i, String s, AdExtraVo vo) {
                        if(adListener != null){
                            adListener.onAdLoadFailed(i, s, vo);
                        }
                    }
                }).build();

        loadAd(config);
    }
}
