/*
 * Loads native ads through the shared logic of AbstractAdLoader. loadNativeAds clamps the slot's
 * ad count to the range 1 to 3 and rejects a slot with no platform id. It then puts the loader's
 * own factory at the head of the caller's deque and passes an ABLogicConfig to loadAd.
 * requestFactory writes the per-factory count into the slot before asking the factory to load. The
 * inner listener forwards the factory's list to getFetchCallback(). The config's callback passes
 * the resulting list to the caller's listener.
 */
package com.ab.ads.abadimpl.nativead;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeAdListener;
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
 * 描述： 原生广告loader处理器
 */
public class NativeAdLoader extends AbstractAdLoader {

    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * Never null after the constructor; it sets the priority order in the config.
     */
    private List<Integer> sortLists;
    /**
     * Optional factory put first in the deque on each load call.
     */
    private ABAdInternalFactory factory;
    private Context context;
    /**
     * Taken from shared preferences once per instance and used only for report data.
     */
    private String appId5 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    /**
     * Unlike the full-screen loader, lists are forwarded as received; the AdExtraVo callbacks have
     * empty bodies.
     */
    private NativeAdListener listener = new NativeAdListener() {

        @Override
        public void onAdLoaded(List<ABNativeAd> ads, AdExtra adExtra) {
            getFetchCallback().onLoadSuccess(ads, adExtra);
        }

        @Override
        public void onAdFailed(int code, String msg, AdExtra adExtra) {
            getFetchCallback().onLoadFail(code, msg, adExtra);
        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> ads, AdExtraVo vo) {

        }

        @Override
        public void onAdLoadFailed(int code, String msg, AdExtraVo vo) {

        }
    };

    /**
     * A null priority list is replaced by an empty one; the context is only returned by
     * getContext.
     */
    public NativeAdLoader(ABAdInternalFactory _factory, List<Integer> lists, Context context){
        factory = _factory;
        sortLists = lists;
        if(sortLists == null){
            sortLists = new ArrayList<>();
        }
        this.context = context;
    }


    /**
     * The factory argument shadows the field; needCount has no upper bound here, so 0 becomes 1
     * while 5 is written to the slot as 5.
     */
    @Override
    public void requestFactory(ABAdInternalFactory factory, int needCount, ABAdSlot slot, AdExtra extra) {
        // 接下来就是设置当前loader需要加载的adCount
        if(needCount < 1){ // 如果直接返回小于等于0的count值，直接赋值为1，只加载一条广告
            slot.setNeedCount(1);
        }
        else{ // 否则直接使用传入的count
            slot.setNeedCount(needCount);
        }
        // 开始根据factory要求加载广告
        factory.loadNativeAd(slot, extra, listener);
    }

    @Override
    public String getTag() {
        // The runtime class name identifies the concrete loader.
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
        // Tagged with the native ad type; the app id is the stored one, not
        // slot.getAbPlatformId().
        ABReportData data = AdReportHelper2.buildNativeReportData(object, mPlatformIdDic, appId5, placementTag, AdType2.NATIVE_AD.getAdType());
        return data;
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAds(ABAdSlot slot, Deque<ABAdInternalFactory> mABAdFactoryDeque, ABNativeAdListener adListener) {
        // 第一步，判断传入的count，直接判断是否大于1，如果小于1就按照1个进行处理，如果大于1，就按照count进行处理
        int count = slot.getAdCount();

        // 获取广告位配置的平台id
        String appId = slot.getAbPlatformId();

        // 限制最大请求广告个数3
        count = count > 3 ? 3 : count;

        // 小于1的按照1个请求处理
        count = count > 0 ? count : 1;

        // By here the count lies in 1 to 3: 5 gives 3, 0 and -2 give 1, and 2 stays 2. An empty
        // platform id still returns before the count is used, with resultCode5 and a null
        // AdExtraVo.
        if(StringUtils.isEmpty(appId)){
            adListener.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }

        //将构造函数中定义的广告提供商写入队列头
        if(factory != null){
            // The caller's deque is modified in place, and repeated calls on the same deque push
            // the factory again each time.
            mABAdFactoryDeque.offerFirst(factory);
        }

        // The clamped count, not the slot's raw value, goes into the config.
        ABLogicConfig config = new ABLogicConfig.Builder()
                    .adCount(count) // 请求广告个数
                    .adSlot(slot) // 设置请求广告位参数
                    .mABAdFactoryDeque(mABAdFactoryDeque) // 处理广告提供商的队列
                    .adType(AdType2.NATIVE_AD.getAdType()) // 广告类型
                    .mSortLists(sortLists) // 设置当前广告类型的优先级
                    .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>(){
                        @Override
                        public void onLoadSuccess(List<ABNativeAd> list, AdExtraVo vo) {
                            // 结果处理
                            if(adListener != null){
                                // The whole list is passed on, with no size check.
                                adListener.onAdLoadSucceeded(list, vo);
                            }
                        }

                        @Override
                        public void onLoadFail(int i, String s, AdExtraVo vo) {
                            // 结果处理
                            if(adListener != null){
                                // Code and message reach the caller unchanged.
                                adListener.onAdLoadFailed(i, s, vo);
                            }
                        }
                    }).build(); // 创建ABLogicConfig对象

        // 根据上述配置进行处理
        loadAd(config);
    }
}
