/*
 * Loads native express ads through the shared logic of AbstractAdLoader, in the same way as the
 * native loader. loadNativeExpressAds clamps the slot's ad count to the range 1 to 3 and rejects a
 * slot with no platform id. It then pushes the loader's own factory onto the head of the caller's
 * deque and hands an ABLogicConfig to loadAd. requestFactory sets the slot's need count and calls
 * loadNativeExpressAd on the given factory. Results come back through the inner listener to
 * getFetchCallback(), and from the config's callback to the caller's listener.
 */
package com.ab.ads.abadimpl.nativeexpress;

import android.content.Context;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeExpressAdListener;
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
 * 描述： 原生模板广告loader
 */
public class NativeExpressAdLoader extends AbstractAdLoader {

    /**
     * Never null once constructed; it is passed as the config's priority list.
     */
    private List<Integer> sortLists;
    private ABAdInternalFactory factory;
    private Context context;
    /**
     * Read once from shared preferences when the loader is built; only report data uses it.
     */
    private String appId6 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    /**
     * Lists pass to the fetch callback as received; the AdExtraVo callbacks have empty bodies.
     */
    private NativeExpressAdListener listener = new NativeExpressAdListener() {

        @Override
        public void onAdLoaded(List<ABNativeExpressAd> ads, AdExtra adExtra) {
            getFetchCallback().onLoadSuccess(ads, adExtra);
        }

        @Override
        public void onAdFailed(int code, String msg, AdExtra adExtra) {
            getFetchCallback().onLoadFail(code, msg, adExtra);
        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeExpressAd> ads, AdExtraVo vo) {

        }

        @Override
        public void onAdLoadFailed(int code, String msg, AdExtraVo vo) {

        }
    };

    /**
     * A null list is swapped for an empty one so the config always gets a list.
     */
    public NativeExpressAdLoader(ABAdInternalFactory _factory, List<Integer> lists, Context context){
        factory = _factory;
        sortLists = lists;
        if(sortLists == null){
            sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Uses the factory argument rather than the field; a needCount of 0 or less becomes 1, and any
     * positive value, even above 3, is kept.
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
        factory.loadNativeExpressAd(slot, extra, listener);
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
        return this.context;
    }

    @Override
    public ABReportData buildReportData(Object object, Map<AdPlatform, String> mPlatformIdDic, String placementTag) {
        // Passes AdType2.NATIVE_AD, the same type value the native loader uses, together with the
        // stored app id.
        ABReportData data = AdReportHelper2.buildNativeExpressReportData(object, mPlatformIdDic, appId6, placementTag, AdType2.NATIVE_AD.getAdType());
        return data;
    }

    /**
     * 加载模板原生广告
     */
    public void loadNativeExpressAds(ABAdSlot slot, Deque<ABAdInternalFactory> mABAdFactoryDeque, ABNativeExpressAdListener adListener) {
        // The raw slot count is clamped below, so 4 becomes 3 and -1 becomes 1.
        int count = slot.getAdCount();

        // 获取广告位配置的平台id
        String appId = slot.getAbPlatformId();

        // 限制最大请求广告个数3
        count = count > 3 ? 3 : count;

        // 小于1的按照1个请求处理
        count = count > 0 ? count : 1;

        // Returns before the deque is touched, with resultCode5 and a null AdExtraVo.
        if(StringUtils.isEmpty(appId)){
            adListener.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }

        //将创建构造时候定义的广告提供商写入队列头
        if(factory != null){
            // Changes the caller's deque in place; each call adds the factory at its head again.
            mABAdFactoryDeque.offerFirst(factory);
        }

        // The config type is also NATIVE_AD, matching buildReportData.
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(count) // 请求广告个数
                .adSlot(slot) // 设置请求广告位参数
                .mABAdFactoryDeque(mABAdFactoryDeque)
                .adType(AdType2.NATIVE_AD.getAdType()) // 广告类型
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeExpressAd>(){
                    @Override
                    public void onLoadSuccess(List<ABNativeExpressAd> list, AdExtraVo vo) {
                        // The list goes on whole, even if it is empty.
                        if(adListener != null){
                            adListener.onAdLoadSucceeded(list, vo);
                        }
                    }

                    @Override
                    public void onLoadFail(int i, String s, AdExtraVo vo) {
                        if(adListener != null){
                            // Failure code and message are passed through unchanged.
                            adListener.onAdLoadFailed(i, s, vo);
                        }
                    }
                }).build();

        loadAd(config);
    }
}
