/*
 * Bridges the host's ad interfaces to one native ad loader. Each load method builds a list of
 * placement ids from the slot, creates a NativeAdLoader with a Callback2, stores it in the shared
 * loader field and then calls startAdLoad, which starts loading through that field. On success the
 * callback reads the loaded items back from the loader and wraps them in per-format adapter
 * objects (native, express, draw, splash, banner, interstitial, reward, full-screen) before
 * handing them, with the loader's own extra data, to the caller's listener; on error it forwards
 * the code and message unchanged. Six load methods take their Context from a weakly held reference
 * and report a cleared reference through the listener; banner, interstitial and reward loading
 * instead take the Context from the slot and require an Activity. Because every load reassigns the
 * single loader field, that field only refers to the most recent request.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecryptor2;
import com.ads.core.AdConstants;
import com.ads.core.AdResultHandler;
import com.ads.core.AdResultHandler.Callback2;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.ads.AudioAdListener;
import com.ab.ads.abadinterface.listener.ads.BannerAdListener;
import com.ab.ads.abadinterface.listener.ads.DrawExpressAdListener;
import com.ab.ads.abadinterface.listener.ads.FullScreenVideoAdListener;
import com.ab.ads.abadinterface.listener.ads.InterstitialAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeExpressAdListener;
import com.ab.ads.abadinterface.listener.ads.RewardVideoAdListener;
import com.ab.ads.abadinterface.listener.ads.SplashAdListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdNativeExpress;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.platform.AdPlatform2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告适配器
 */
public class BellaLorAdFactoryAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {

    /**
     * Log tag used when a load is refused because the weakly held Context has been cleared.
     */
    private static final String TAG = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Held weakly so the adapter does not keep the Context alive; the load methods that read it
     * check get() for null before creating a loader and report that case as resultCode12.
     */
    private WeakReference<Context> contextRef;
    /**
     * Kept only to be passed into each BrightBannerAdapter that loadBannerAd creates.
     */
    private BannerDestroyInterface bannerDestroyCallback;

    /**
     * Both arguments are stored as given; no null check is made on either.
     */
    public BellaLorAdFactoryAdapter(Context context, BannerDestroyInterface bannerDestroyCallback) {
        contextRef = new WeakReference<>(context);
        this.bannerDestroyCallback = bannerDestroyCallback;

    }

    /**
     * Shared by all load methods: each one overwrites it with a new loader and then calls
     * startAdLoad, which reads it back, so the assignment must come before the start call.
     */
    protected NativeAdLoader loader;

    /**
     * Wraps each loaded item in a BrightNativeAdAdapter in the same order, giving every wrapper
     * the same slot and extra; a null input list gives null and an empty list gives an empty list.
     */
    private List<ABNativeAd> toNativeAds(List<ABAdNative> nativeAds, ABAdSlot abAdSlot, AdExtra adExtra) {
        if (nativeAds == null) {
            return null;
        }

        List<ABNativeAd> abNativeAds=new ArrayList<>();
        for (ABAdNative nativeAd : nativeAds) {
            BrightNativeAdAdapter nativeAdAdapter =  new BrightNativeAdAdapter(nativeAd,abAdSlot,adExtra);
            abNativeAds.add(nativeAdAdapter);
        }
        return abNativeAds;
    }

    /**
     * The Context is read again here, at the time the load completes, so the wrappers get whatever
     * the weak reference holds then, which may be later than the null check in
     * loadFullScreenVideoAd.
     */
    private List<ABFullScreenVideoAd> toFullScreenVideoAds(List<ABAdNative> nativeAds,ABFullScreenInfo abFullScreenInfo,ABAdSlot adSlot, AdExtra adExtra) {
        Context context = contextRef.get();
        if (nativeAds == null) {
            return null;
        }

        List<ABFullScreenVideoAd> abFullScreenVideoAds=new ArrayList<>();
        for (ABAdNative nativeAd : nativeAds) {
            BrightFullScreenVideoAdapter fullScreenAdAdapter =  new BrightFullScreenVideoAdapter(context,nativeAd,abFullScreenInfo,adSlot, adExtra);
            abFullScreenVideoAds.add(fullScreenAdAdapter);
        }
        return abFullScreenVideoAds;
    }

    /**
     * Every express wrapper receives the same size, built once from the slot before loading
     * started.
     */
    private List<ABNativeExpressAd> toNativeExpressAds(List<ABAdNativeExpress> nativeAds, ABAdSize abAdSize, ABAdSlot abAdSlot, AdExtra adExtra) {
        if (nativeAds == null) {
            return null;
        }

        List<ABNativeExpressAd> abNativeAds=new ArrayList<>();
        for (ABAdNativeExpress nativeAd : nativeAds) {
            BrightNativeExpressAdAdapter nativeAdAdapter =  new BrightNativeExpressAdAdapter(nativeAd,abAdSize,abAdSlot,adExtra);
            abNativeAds.add(nativeAdAdapter);
        }
        return abNativeAds;
    }

    /**
     * Like toFullScreenVideoAds, reads the weak Context at completion time and passes it to every
     * BrightDrawVideoAdapter, together with the shared size, slot and extra.
     */
    private List<ABDrawExpressVideoAd> toDrawExpressVideoAds(List<ABAdNative> nativeAds, ABAdSize abAdSize, ABAdSlot abAdSlot, AdExtra adExtra) {
        Context context = contextRef.get();
        if (nativeAds == null) {
            return null;
        }

        List<ABDrawExpressVideoAd> abDrawExpressVideoAds = new ArrayList<>();
        for (ABAdNative nativeAd : nativeAds) {
            BrightDrawVideoAdapter brightDrawVideoAdapter =  new BrightDrawVideoAdapter(nativeAd,context,abAdSize,abAdSlot, adExtra);
            abDrawExpressVideoAds.add(brightDrawVideoAdapter);
        }
        return abDrawExpressVideoAds;
    }
    @Override
    public void loadNativeAd(ABAdSlot adSlot, AdExtra adExtra,NativeAdListener listener) {

        // A single id, the slot's platform id, is requested.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);

            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        // Unlike loadLinkageAd, the loader's third argument is false here.
        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {
                // The handler passed to onSuccess is cast to NativeAdLoader to read the loaded
                // items from it.
                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();

                if (listener != null) {
                    // The extra given to the listener comes from the result handler, not the
                    // adExtra that was passed into this method.
                    listener.onAdLoaded(toNativeAds(adNativeList, adSlot,adResultHandler.getExtra()),adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {
                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        // Must follow the loader assignment above, since startAdLoad starts whatever the loader
        // field holds.
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadNativeExpressAd(ABAdSlot adSlot, AdExtra adExtra,NativeExpressAdListener listener) {

        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);

            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        // Size captured from the slot before loading so every express wrapper built on success
        // shares it.
        ABAdSize abAdSize = new ABAdSize(adSlot.getWidth(),adSlot.getHeight());
        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {

                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""),true);

                // The express path reads getExpressAds instead of setupTracking, so it yields
                // ABAdNativeExpress items.
                List<ABAdNativeExpress> adNativeList=((NativeAdLoader) adResultHandler).getExpressAds();
                if (listener != null) {
                    listener.onAdLoaded(toNativeExpressAds(adNativeList,abAdSize, adSlot,adResultHandler.getExtra()),adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadLinkageAd(List<String> adIds, ABAdSlot adSlot, AdExtra adExtra,NativeAdListener listener) {

        // Filled only after the Context check, from the caller's id list instead of the slot's
        // platform id.
        ArrayList<String> ids = new ArrayList<>();

        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);
            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        // At most the first three ids are kept: for example, five ids give ids 0, 1 and 2, while
        // two ids are copied whole; an empty list gives an empty request.
        if (adIds.size() > 3) {
            for (int i = 0; i < 3; i++) {
                ids.add(adIds.get(i));
            }
        } else {
            ids.addAll(adIds);
        }

        // The only loader created with true as its third argument.
        loader=new NativeAdLoader(context, ids, true, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {

                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""),true);

                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();
                if (listener != null) {
                    listener.onAdLoaded(toNativeAds(adNativeList, adSlot,adResultHandler.getExtra()),adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadSplashAd(ABAdSlot adSlot, AdExtra adExtra,SplashAdListener listener) {

        final String abPlatformId = adSlot.getAbPlatformId();
        //得到Context
        final Context context = adSlot.getContext();
        ViewGroup container;
        // When the slot supplies no container, a new FrameLayout filling its parent in both
        // directions is used, so the splash adapter always gets a non-null container.
        if (adSlot.getContainer() == null) {
            FrameLayout frameLayout = new FrameLayout(context);
            container = frameLayout;
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container = adSlot.getContainer();
        }
        // Final copy so the anonymous callback can capture the chosen container.
        final ViewGroup container2 = container;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(abPlatformId);

        Context context2 = contextRef.get();
        if (context2 == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);

            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }
        //初始化广告加载器
        loader=new NativeAdLoader(context2, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {

                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""),true);

                List<ABAdNative> abAdNativeList=((NativeAdLoader) adResultHandler).setupTracking();
                // Only the first loaded item becomes the splash ad; an empty list is reported as
                // resultCode1.
                if(abAdNativeList.size()>0){
                    if (listener != null) {
                        ABAdNative abAdNative = abAdNativeList.get(0);
                        abAdNative.setSplash(true);//标记为开屏广告
                        // The adapter gets the slot Context, not the weakly held one, along with
                        // the container chosen above.
                        BellaLorSplashAdapter bellaLorSplashAdapter = new BellaLorSplashAdapter(adSlot,abAdNative,context,container2,adResultHandler.getExtra());
                        listener.onAdLoaded(bellaLorSplashAdapter,adResultHandler.getExtra());
                    }
                }else{
                    listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadBannerAd(ABAdSlot adSlot, AdExtra adExtra,BannerAdListener listener) {

        //输入参数检验开始
        final Context context = adSlot.getContext();
        // The slot Context must be an Activity because the banner adapter is given it as one; a
        // null Context also fails this test and is reported as resultCode9.
        if (!(context instanceof Activity)) {
            listener.onAdFailed(AdConstants.resultCode9,AdConstants.encodedText9, adExtra);
            return;
        }
        // Not checked here; it is passed as-is to BrightBannerAdapter.
        final ViewGroup container = adSlot.getContainer();

        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        //初始化广告加载器
        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {

                List<ABAdNative> adNativeList = ((NativeAdLoader) adResultHandler).setupTracking();
                if (adNativeList.size() > 0) {
                    // Only the first loaded item is shown as the banner; an empty list is reported
                    // as resultCode1.
                    ABAdNative adNative = adNativeList.get(0);
                    final BrightBannerAdapter brightBannerAdapter =  new BrightBannerAdapter(adNative,(Activity) context,container,adSlot,bannerDestroyCallback,adResultHandler.getExtra());
                    if (listener != null) {
                        listener.onAdLoaded(brightBannerAdapter,adResultHandler.getExtra());
                    }
                } else {
                    listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadInterstitialAd(ABAdSlot adSlot, AdExtra adExtra, InterstitialAdListener listener) {
        //输入参数检验开始
        final Context context = adSlot.getContext();
        // Same Activity requirement as banners, because the loader and adapter both receive the
        // Context cast to Activity.
        if (!(context instanceof Activity)) {
            listener.onAdFailed(AdConstants.resultCode9,AdConstants.encodedText9, adExtra);
            return;
        }
        final ViewGroup container = adSlot.getContainer();
        // Interstitials need a container from the slot; a missing one fails with resultCode9
        // before any loader is created.
        if (container == null) {
            listener.onAdFailed(AdConstants.resultCode9,AdConstants.encodedText9, adExtra);
            return;
        }

        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        //初始化广告加载器
        loader=new NativeAdLoader((Activity) context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {
                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();

                // Only the first loaded item is used; an empty list is reported as resultCode1.
                if(adNativeList.size()>0){
                    ABAdNative adNative=adNativeList.get(0);
                    final BrightInterstitialAdapter brightInterstitialAdapter =  new BrightInterstitialAdapter(adNative,(Activity) context,container,adSlot,adResultHandler.getExtra());
                    if (listener != null) {
                        listener.onAdLoaded(brightInterstitialAdapter,adResultHandler.getExtra());
                    }
                }else{
                    listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg, adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadRewardVideoAd(ABAdSlot adSlot, AdExtra adExtra, RewardVideoAdListener listener) {
        //输入参数检验开始
        final Context context = adSlot.getContext();
        if (!(context instanceof Activity)) {
            listener.onAdFailed(AdConstants.resultCode9,AdConstants.encodedText9, adExtra);
            return;
        }
        // Reward info must be set on the slot, since it is handed to the reward adapter; without
        // it the load fails with resultCode9.
        final ABRewardInfo rewardInfo = adSlot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onAdFailed(AdConstants.resultCode9,AdConstants.encodedText9, adExtra);
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        //初始化广告加载器
        loader=new NativeAdLoader((Activity) context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {

                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""),true);

                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();

                if(adNativeList.size()>0){
                    ABAdNative adNative=adNativeList.get(0);
                    final BrightRewardVideoAdAdapter brightRewardVideoAdAdapter =  new BrightRewardVideoAdAdapter(adNative,(Activity) context,rewardInfo,adSlot,adResultHandler.getExtra());
                    if (listener != null) {
                        // The load and cache notices are sent back to back from the same success
                        // call, so a listener sees the ad as cached as soon as it is loaded.
                        listener.onAdLoaded(brightRewardVideoAdAdapter,adResultHandler.getExtra());
                        listener.onAdRewardVideoCached();
                    }
                }else{
                    listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg, adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadDrawExpressAd(ABAdSlot adSlot, AdExtra adExtra, DrawExpressAdListener listener) {

        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());
        // Size built from the slot and shared by every draw adapter created on success.
        ABAdSize adDrawAdSize = new ABAdSize(adSlot.getWidth(),adSlot.getHeight());

        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);

            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        //初始化广告加载器
        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {
                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();
                if (listener != null) {
                    // Every loaded item is converted, not just the first.
                    listener.onAdLoaded(toDrawExpressVideoAds(adNativeList,adDrawAdSize,adSlot,adResultHandler.getExtra()),adResultHandler.getExtra());
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {

                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadAudioAd(ABAdSlot adSlot, AdExtra adExtra, AudioAdListener listener) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());

        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);
            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {
                List<ABAdNative> adNativeList=((NativeAdLoader) adResultHandler).setupTracking();
                if (listener != null) {
                    // Only the first item is used, wrapped as a plain native adapter; an empty
                    // list is reported as resultCode1.
                    if (adNativeList.size()>0) {
                        // The wrapper gets the adExtra passed into this method, while the listener
                        // gets the result handler's extra.
                        BrightNativeAdAdapter brightNativeAdAdapter = new BrightNativeAdAdapter(adNativeList.get(0),adSlot,adExtra);
                        listener.onAdLoaded(brightNativeAdAdapter,adResultHandler.getExtra());
                    } else {
                        listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                    }
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {
                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    @Override
    public void loadFullScreenVideoAd(ABAdSlot adSlot, AdExtra adExtra, FullScreenVideoAdListener listener) {

        ArrayList<String> ids = new ArrayList<>();
        ids.add(adSlot.getAbPlatformId());
        // Full-screen settings copied from the slot before validation and captured for each
        // adapter built on success.
        ABFullScreenInfo abFullScreenInfo = new ABFullScreenInfo();
        abFullScreenInfo.setHeight(adSlot.getHeight());
        abFullScreenInfo.setWidth(adSlot.getWidth());
        abFullScreenInfo.setOrientation(adSlot.getOrientation());

        // A width or height of exactly zero stops the load: for example, width 1080 and height 0
        // fails with resultCode9 before the Context is even checked.
        if (adSlot.getWidth() == 0.0f || adSlot.getHeight() == 0.0f) {
            listener.onAdFailed(AdConstants.resultCode9, AdConstants.encodedText9+ StringDecryptor2.decrypt(new byte[]{}, ""), adExtra);
            return;
        }


        Context context = contextRef.get();
        if (context == null) {
            final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
            LogUtils.e(TAG, errorMsg,true);

            listener.onAdFailed(AdConstants.resultCode12, AdConstants.encodedText12, adExtra);
            return;
        }

        loader=new NativeAdLoader(context, ids, false, new Callback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdResultHandler adResultHandler) {
                List<ABAdNative> nativeAds =((NativeAdLoader) adResultHandler).setupTracking();
                if (listener != null) {
                    List<ABFullScreenVideoAd> abFullScreenVideoAds=toFullScreenVideoAds(nativeAds,abFullScreenInfo,adSlot,adResultHandler.getExtra());
                    // Only the first converted ad is delivered; a null or empty result is reported
                    // as resultCode1.
                    if(abFullScreenVideoAds!=null && abFullScreenVideoAds.size()>0){
                        ABFullScreenVideoAd fullScreenVideoAd = abFullScreenVideoAds.get(0);
                        listener.onAdLoaded(fullScreenVideoAd,adResultHandler.getExtra());
                    }else{
                        listener.onAdFailed(AdConstants.resultCode1,AdConstants.encodedText1, adResultHandler.getExtra());
                    }
                }
            }

            @Override
            public void onError(AdResultHandler adResultHandler, int code, String errorMsg) {
                if (listener != null) {
                    listener.onAdFailed(code, errorMsg,adResultHandler.getExtra());
                }
            }

            @Override
            public void onInfo(int what, String info) {

            }
        });
        startAdLoad(adSlot, adExtra);
    }

    /**
     * Starts loading through the shared loader field by passing the loader to its own loadAd
     * together with the slot and extra.
     */
    private final void startAdLoad(ABAdSlot adSlot,AdExtra adExtra) {
        try {
            if (loader != null) {
                this.loader.loadAd(loader,adSlot, adExtra);
            } else {
                // A null loader is only logged; the caller's listener is not told.
                final String errorMsg = StringDecryptor2.decrypt(new byte[]{}, "");
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), errorMsg,true);
            }
        } catch (Exception e) {
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            e.printStackTrace();
        }
    }

    /**
     * Empty: nothing is released here.
     */
    @Override
    public void destroyBannerAd() {

    }

    /**
     * Empty: nothing is released here.
     */
    @Override
    public void destroyInterstitialAd() {

    }

    @Override
    public AdPlatform2 getPlatform() {
        // Fixed platform identity for this adapter.
        return AdPlatform2.BELLALOR;
    }

    @Override
    public String getAppId() {
        // Read from shared preferences on each call under the APP_ID_S key, so a later change to
        // that stored value shows up on the next call.
        return SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

}
