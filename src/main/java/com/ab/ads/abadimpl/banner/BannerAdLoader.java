/*
 * Loads one banner ad into a slot's container, shows it and, when the slot asks for it, reloads it
 * on a timer while the container stays visible. loadBannerAd stores the slot's express flag and
 * container, sets the refresh interval and builds a fresh refresh Runnable. It then hands
 * AbstractAdLoader.loadAd an ABLogicConfig for one ad, and factory answers return through
 * requestFactory and bannerAdListener. Success and failure both reach the caller and both call
 * peekFactory, which posts refreshTask on a main-thread Handler held in a static field shared by
 * every instance. Each refresh runs a new BannerAdLoader on the same slot with the factory order
 * saved in factoryDeque2, and a destroyed BannerDestroyInterface stops the cycle at the next call.
 */
package com.ab.ads.abadimpl.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecryptor;
import com.ads.core.AdConstants;
import com.ab.ads.report.AdReportHelper2;
import com.ab.ads.abadimpl.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.ads.BannerAdListener;
import com.ab.ads.enums.AdType2;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class BannerAdLoader extends AbstractAdLoader {

    private List<Integer> sortList3;
    private String appId3 = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private ABAdInternalFactory adFactory;
    private Context context;
    /**
     * Static, so every BannerAdLoader posts to and removes from the same main-looper Handler. It
     * is created lazily in peekFactory and cleared when the destroy callback reports destruction.
     */
    private static Handler mainHandler;
    private Runnable refreshTask;
    /**
     * Seconds between refreshes, where 0 disables them. For example, an updateTime of 60 gives 60,
     * while 20 or 150 gives 0.
     */
    private int refreshInterval;
    private boolean express;
    private ViewGroup container;
    /**
     * Snapshot of the factory order, taken before this loader's own factory is pushed on and
     * reused for every refresh.
     */
    private Deque<ABAdInternalFactory> factoryDeque2;
    private BannerDestroyInterface destroyCallback;

    public BannerAdLoader(ABAdInternalFactory abAdFactory, List<Integer> sortList,
                          Context context, BannerDestroyInterface destroyCallback) {
        this.adFactory = abAdFactory;
        sortList3 = sortList;
        this.destroyCallback = destroyCallback;
        if (sortList3 == null) {
            sortList3 = new ArrayList<>();
        }
        this.context = context;
    }

    // Schedules the next banner refresh when an interval (in seconds) is set.
    private void peekFactory() {

        if (refreshInterval > 0) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The interval is in seconds but postDelayed takes milliseconds, so 45 becomes 45000
            // ms.
            mainHandler.postDelayed(refreshTask, refreshInterval * 1000);
        }
    }

    @Override
    public void requestFactory(ABAdInternalFactory adFactory, int curAdCount, ABAdSlot ABAdSlot, AdExtra extra) {
        adFactory.loadBannerAd(ABAdSlot, extra, bannerAdListener);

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

    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(ABBannerAd ad, AdExtra extra) {
            List<ABBannerAd> ads = new ArrayList<>();
            ads.add(ad);
            getFetchCallback().onLoadSuccess(ads, extra);
        }

        @Override
        public void onAdFailed(int requestId, String errorMsg, AdExtra extra) {
            getFetchCallback().onLoadFail(requestId, errorMsg, extra);
        }

		@Override
		public void onAdLoadSucceeded(ABBannerAd ad, AdExtraVo extra) {

		}

		@Override
		public void onAdLoadFailed(int requestId, String errorMsg, AdExtraVo extra) {

		}
    };

    private void showAd(ABBannerAd ad) {
        if (ad instanceof ShowViewInterface) {
            ShowViewInterface view = (ShowViewInterface) ad;
            view.showView();
        }
    }

    @Override
    public ABReportData buildReportData(Object ad, Map<AdPlatform, String> platformIds, String adType) {
       // express comes from the last slot passed to loadBannerAd, so it matches the banner most
       // recently requested.
       return AdReportHelper2.buildReport(ad, platformIds, appId3, adType, AdType2.BANNER_AD.getAdType(), express);
    }

    public void loadBannerAd(ABAdSlot ABAdSlot, Deque<ABAdInternalFactory> factoryDeque,
                             ABBannerAdListener callback) {
        // Once the owner is destroyed, the pending refresh is removed, the interval is zeroed and
        // the shared handler is dropped, so no further reload is posted and no load is made.
        if (destroyCallback != null && destroyCallback.isDestroy()) {
            if (mainHandler != null) {
                refreshInterval = 0;
                mainHandler.removeCallbacks(refreshTask);
                mainHandler = null;
            }
            return;
        }
        int updateTime = ABAdSlot.getUpdateTime();
        express = ABAdSlot.isExpress();
        container = ABAdSlot.getContainer();
        String abPlatformId = ABAdSlot.getAbPlatformId();
        // Keep a copy of the original factory order so every refresh starts from it.
        if (updateTime > 0 && factoryDeque2 == null) {
            // The copy is taken on the first refresh-enabled call, before offerFirst below adds
            // adFactory, so the snapshot does not contain it.
            factoryDeque2 = new ArrayDeque<>(factoryDeque);
        } else if (updateTime > 0 && factoryDeque2 != null) {
            // On later calls the caller's deque is reset to the snapshot, so adFactory appears at
            // its head only once after offerFirst instead of piling up.
            factoryDeque.clear();
            factoryDeque.addAll(factoryDeque2);
        }
        // Refresh only for intervals between 30 and 120 seconds.
        refreshInterval = updateTime >= 30 && updateTime <= 120 ? updateTime : 0;
        // The task holds the context only weakly, so a pending refresh does not keep it alive. If
        // the context has been collected, the task does nothing and schedules no further refresh.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        if (mainHandler != null && refreshTask != null) {
            // Drops any refresh already posted, so only the task built below can run.
            mainHandler.removeCallbacks(refreshTask);
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                Context refreshContext= contextWeakReference.get();
                if (refreshContext != null) {
                    // Checked each time the task runs. isShown also requires every ancestor view
                    // to be visible.
                    boolean isVisible = ABAdSlot.getContainer().getVisibility() == View.VISIBLE
                            && ABAdSlot.getContainer().isShown();
                    if (isVisible) {
                        // Clears the current banner from the container stored on this loader
                        // before the replacement loads.
                        BannerAdLoader.this.container.removeAllViews();
                        // A new loader takes over the refresh and receives factoryDeque2, so it
                        // starts from the saved order.
                        BannerAdLoader loader = new BannerAdLoader(adFactory, sortList3, ABAdSlot.getContext(), destroyCallback);
                        loader.loadBannerAd(ABAdSlot, factoryDeque2, callback);
                    } else {
                        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
                        // A hidden container skips this reload and checks again after another
                        // interval.
                        peekFactory();
                    }
                }
            }
        };
        // With no platform id the call fails with resultCode5 before any load. refreshTask has
        // been built but is not posted.
        if (StringUtils.isEmpty(abPlatformId)) {
            callback.onAdLoadFailed(AdConstants.resultCode5, AdConstants.encodedText5, null);
            return;
        }
        if (adFactory != null) {
            factoryDeque.offerFirst(adFactory);
        }
        ABLogicConfig config = new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(ABAdSlot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType2.BANNER_AD.getAdType())
                .mSortLists(sortList3)
                .mCallBack(new ABLogicReturnDataCallback<ABBannerAd>() {
                    @Override
                    public void onLoadSuccess(List<ABBannerAd> ads, AdExtraVo extra) {
                        if (callback != null) {
                            // Only one ad is requested, so the first entry is the loaded banner.
                            ABBannerAd bannerAd = ads.get(0);
                            callback.onAdLoadSucceeded(bannerAd, extra);
                            // Shown after the caller is told, and only if the ad implements
                            // ShowViewInterface.
                            showAd(bannerAd);
                            peekFactory();
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String str, AdExtraVo extra) {
                        if (callback != null) {
                            callback.onAdLoadFailed(code, str, extra);
                            // A failure also schedules a refresh, so when an interval is set a
                            // failed load is retried after it.
                            peekFactory();
                        }
                    }
                })
                .build();
        this.loadAd(config);
    }
}
