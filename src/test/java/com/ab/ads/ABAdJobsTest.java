package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ab.ads.abadimpl.ModuleHandlerImpl;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abadinterface.listener.ads.FullScreenVideoAdListener;
import com.ab.ads.abadinterface.listener.ads.NativeAdListener;
import com.ab.ads.abadinterface.listener.ads.RewardVideoAdListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BellaLorAdFactoryAdapter;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.bellalor.modulebase.ModuleBaseState;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.util.ApiParams;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.DrawExpressAdView;
import com.ads.core.AdConstants;
import com.ads.core.AdResultHandler;
import com.ads.core.R;
import com.bellalor.commonlib.utils.ClickUtils;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.testing.Wait;
import com.meldevio.realstuffshop.utils.AdUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's inner jobs (targeting, download click, video pre-cache, reports, ad cache), each from its call to its end. */
@RunWith(RobolectricTestRunner.class)
public class ABAdJobsTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.put(method.getName(), args);
            return null;
        }));
    }

    @Before
    public void modulesLoaded() {
        PuziApplication.permissionInit(); // as at each start once consent was given
        // what the own-network modules set when the SDK loads them
        ModuleBaseState.getInstance().setModuleHandler(new ModuleHandlerImpl());
        BellalorState.getInstance().setModuleHandler(ModuleBaseState.getInstance().getModuleHandler());
        BellalorState.getInstance().setReportHelper(ModuleBaseState.getInstance().getModuleHandler().getReportHelper());
    }

    /** An own-network ad as the ad server's 105 answer makes it (cf. ABAdSDKTest's click). */
    private NativeAdLoader loaderWith(Activity activity, JSONObject... ads) throws Exception {
        NativeAdLoader loader = new NativeAdLoader(activity, Collections.singletonList(AdUtils.expressPlatformId), false,
                listener(AdResultHandler.Callback2.class));
        for (JSONObject ad : ads) loader.response(105, ad.put("ad_get", true), "", new AdExtra());
        return loader;
    }

    @Test
    public void userIdAndTargetingGoIntoTheUserInfoOfRequests() {
        ABAdSDKManager.getInstance().setKeywords(Arrays.asList("sneakers"));
        ABAdSDK.setUserId("u-4711"); // LoginActivity after log in
        assertTrue(DeviceInfo.getUserInfo().contains("u-4711"));
        // the user info is sealed into the request's device blob under a hidden charset: it never reaches the params
        assertFalse(ApiParams.buildParams(new HashMap<>()).toString().contains("u-4711"));
        ABAdSDK.setUserId(""); // log out
        assertFalse(DeviceInfo.getUserInfo().contains("u-4711"));
        assertTrue(DeviceInfo.getUserInfo().contains("sneakers"));
    }

    @Test
    public void clickOnDownloadAdStopsAtTheHiddenStoragePermission() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = loaderWith(activity, new JSONObject().put("interact_type", 1)
                .put("landing_url", "https://shop.example/app/7").put("app_download_url", "https://shop.example/app/7.apk")
                .put("app_pkg", "com.example.seven").put("app_name", "Seven").put("click_link", "https://ad.example/click/7"));
        ABAdNative ad = loader.setupTracking().get(0);
        ad.setAbAdNativeUnit(loader);
        Button item = new Button(new ContextWrapper(activity)); // a view whose context isn't the activity itself
        ad.registerClickViews(false, false, new FrameLayout(activity), Collections.singletonMap(ClickType.ITEM, item),
                new AdExtra(), listener(ABAdInteractionListener.class));
        // the SDK drops a click within 1 s of the last one, and the fake clock starts alike in each test: forget the others'
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        item.performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        assertEquals("https://shop.example/app/7.apk", ((ABAdNativeData) calls.get("onAdClicked")[1]).getDownloadUrl());
        // type 1 takes the download branch (the landing-URL suffix it checks is hidden), which then checks a storage
        // permission of hidden name: no landing page, and DownloadService isn't started
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void failedReportIsRetriedTenTimesThenDropped() throws Exception {
        ABAdStateReport report = new ABAdStateReport();
        report.setUnique_id("flow-7");
        report.setAbPlatformId(AdUtils.expressPlatformId);
        retrySteps(); // lets sends that earlier tests left running end first
        new ModuleHandlerImpl().getReportHelper().report(report, new AdExtra()); // as the adapters report a click
        // each failed send (hidden request method and charset) posts one retry 3 s later, 10 at most
        assertEquals(10, retrySteps());
    }

    /** Runs posted retries in 3 s steps until none comes within a second; returns the number of steps. */
    private static int retrySteps() throws InterruptedException {
        int steps = 0;
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end && steps < 50; Thread.sleep(10)) {
            if (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                steps++;
                end = System.currentTimeMillis() + 1000;
            }
        }
        return steps;
    }

    @Test
    public void rewardLoadGoesOnWithTheRewardInfoThatTheHostSetsOnTheSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ABAdSlot.Builder slot = new ABAdSlot.Builder().setContext(activity).setAbPlatformId(AdUtils.expressPlatformId);
        new BellaLorAdFactoryAdapter(activity, null).loadRewardVideoAd(slot.build(), new AdExtra(), listener(RewardVideoAdListener.class));
        assertEquals(AdConstants.resultCode9, calls.remove("onAdFailed")[0]); // no reward info: refused at once
        ABRewardInfo reward = new ABRewardInfo();
        reward.setOrientation(1);
        slot.setRewardInfo(reward).setOrientation(1).setUniqueId("flow-9");
        new BellaLorAdFactoryAdapter(activity, null).loadRewardVideoAd(slot.build(), new AdExtra(), listener(RewardVideoAdListener.class));
        // past the slot's check, the load sends its request, which fails on the request thread (the ad server's address
        // is hidden) before the load's timer runs out
        Wait.until("reward load failed", () -> calls.containsKey("onAdFailed"));
        assertEquals(406, calls.get("onAdFailed")[0]);
    }

    @Test
    public void cachedAdIsRestoredAndTakenByTheNextLoadAndExpiredOneDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        loaderWith(activity, new JSONObject().put("imp_id", "imp-7").put("expiry_time", now + 600_000),
                new JSONObject().put("imp_id", "imp-8").put("expiry_time", now - 1)); // both answers go into the cache
        ModuleHandler handler = ModuleBaseState.getInstance().getModuleHandler();
        assertNull(handler.getCacheBean(AdUtils.expressPlatformId)); // imp-7 is in use, imp-8 expired
        AbAdConfigManager.getInstance().initCacheAd(); // the next start's init restores the cache
        new BellaLorAdFactoryAdapter(activity, null).loadNativeAd(new ABAdSlot.Builder().setContext(activity)
                .setAbPlatformId(AdUtils.expressPlatformId).build(), new AdExtra(), listener(NativeAdListener.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(handler.getCacheBean(AdUtils.expressPlatformId)); // the load took imp-7 from the cache
        // the restored extra's report fields are read under hidden keys: the load ends in the SDK's timeout failure
        assertEquals(AdConstants.resultCode20, calls.get("onAdFailed")[0]);
    }

    @Test
    public void eachLoadOnTheOwnNetworkAdapterIsAnsweredOnceWithItsOwnAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ABAdSlot slot = new ABAdSlot.Builder().setContext(activity).setAbPlatformId("own-1").setWidth(720).setHeight(1280).build();
        BellaLorAdFactoryAdapter gone = new BellaLorAdFactoryAdapter(activity, null);
        ReflectionHelpers.setField(gone, "contextRef", new WeakReference<Context>(null)); // its context was collected
        gone.loadFullScreenVideoAd(slot, new AdExtra(), listener(FullScreenVideoAdListener.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(AdConstants.resultCode12, calls.remove("onAdFailed")[0]); // and no later timeout failure

        BellaLorAdFactoryAdapter adapter = new BellaLorAdFactoryAdapter(activity, null);
        adapter.loadNativeAd(slot, new AdExtra(), listener(NativeAdListener.class));
        NativeAdLoader first = ReflectionHelpers.getField(adapter, "loader");
        adapter.loadNativeAd(slot, new AdExtra(), listener(NativeAdListener.class)); // before the first is answered
        first.response(105, new JSONObject().put("ad_get", true), "", null); // an answer whose extra is no AdExtra
        assertEquals(1, ((List<?>) calls.get("onAdLoaded")[0]).size());
    }

    @Test
    public void failedImpressionReportIsToldOnceAfterItsLastRetry() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = loaderWith(activity, new JSONObject().put("impression_link", "https://ad.example/imp/9"));
        String id = AdUtils.expressPlatformId;
        retrySteps(); // lets sends that earlier tests left running end first
        loader.reportImpression(new View(activity), id, new AdExtra());
        Thread.sleep(500); // the first send fails on its thread at once (hidden request method)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, loader.getStatus(id)); // still being sent: no failure while retries are due
        retrySteps();
        Wait.until("the failure told", () -> loader.getStatus(id) == 2);
    }

    @Test
    public void groupAndLaterAnswersOfOneLoaderAreEachDeliveredOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = loaderWith(activity, new JSONObject().put("title", "first"), new JSONObject().put("title", "second"));
        assertEquals(1, loader.setupTracking().size()); // the later load's ads alone
        assertEquals("second", loader.setupTracking().get(0).getABAdDataInfo().getTitle());

        calls.clear();
        NativeAdLoader group = new NativeAdLoader(activity, Arrays.asList("g-1", "g-2"), false, listener(AdResultHandler.Callback2.class));
        group.response(105, new JSONObject().put("g-1", new JSONObject().put("ad_get", true)), "", new AdExtra()); // no entry for g-2
        assertTrue(calls.remove("onSuccess") != null); // the entries there are delivered
        assertEquals(1, group.setupTracking().size());
        // entries whose ads come with a template (hidden key) are delivered when every template request has ended
        JSONObject templated = new JSONObject().put("ad_get", true).put("", "https://ad.example/template/1");
        for (int load = 1; load <= 2; load++) {
            group.response(105, new JSONObject().put("g-1", new JSONObject(templated.toString()))
                    .put("g-2", new JSONObject(templated.toString())), "", new AdExtra());
            Wait.until("load " + load + " answered", () -> calls.remove("onError") != null);
        }
        // an exposure naming the group's second placement marks that one
        AdExtra shown = new AdExtra();
        shown.setABAdStateReport(new ABAdStateReport());
        group.response(105, new JSONObject().put("g-1", new JSONObject().put("ad_get", true)), "", shown);
        group.response(106, null, "", Arrays.asList("g-2", "imp-2"));
        assertEquals(2, group.getStatus("g-2"));

        // a load that timed out leaves the loader's next load free to be answered
        NativeAdLoader reloaded = new NativeAdLoader(activity, Collections.singletonList("t-1"), false, listener(AdResultHandler.Callback2.class));
        ABAdSlot slot = new ABAdSlot.Builder().setContext(activity).setAbPlatformId("t-1").build();
        reloaded.loadAd(null, slot, new AdExtra());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // its timer runs out, and the 20 s between loads pass
        reloaded.loadAd(null, slot, new AdExtra());
        calls.clear();
        reloaded.response(105, new JSONObject().put("ad_get", true), "", new AdExtra());
        assertTrue(calls.containsKey("onSuccess"));
    }

    @Test
    public void drawAdReportsTheFirstTouchAndItsPlayerPausesAlone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = loaderWith(activity, new JSONObject().put("interact_type", 0)
                .put("click_link", "https://ad.example/click/8").put("video_url", "https://v.example/8.mp4")); // no landing page
        ABAdNative ad = loader.setupTracking().get(0);
        ad.setAbAdNativeUnit(loader);
        ABAdNativeVideoPolicy policy = new ABAdNativeVideoPolicy();
        policy.userControlEnable = true; // as BrightDrawVideoAdapter sets it
        policy.autoPlayPolicy = ABAdNativeVideoPolicy.AutoPlayPolicy.Always; // the Wi-Fi check reads a hidden service
        DrawExpressAdView draw = new DrawExpressAdView(activity, policy, ad, new ABAdSize(360, 640), new ABAdSlot.Builder()
                .setContext(activity).setAbPlatformId(AdUtils.expressPlatformId).build(), null, new AdExtra());
        draw.registerInteraction(listener(ABDrawExpressAdInteractionListener.class));
        View page = draw.getExpressView();
        View title = page.findViewById(R.id.ab_draw_express_title);
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 50, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 40, 50, 0));
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        title.performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        assertEquals(40f, (float) ReflectionHelpers.getField(draw, "downX"), 0f); // what the click report carries
        assertTrue(calls.containsKey("onADClicked"));
        assertNull(shadowOf(activity).getNextStartedActivity()); // and nothing to open

        // the user pauses this ad's video, then taps the playing one of another ad: that one pauses too
        ADVideoView other = new ADVideoView(activity, "https://v.example/9.mp4", null, 0, policy);
        other.setUserPlay(false);
        ((ViewGroup) page).getChildAt(0).performClick();
        View otherPlay = other.findViewById(R.id.video_play);
        otherPlay.performClick();
        assertEquals(View.VISIBLE, otherPlay.getVisibility());

        // with autoplay off, the first tap on the play button starts the video
        policy.autoPlayPolicy = ABAdNativeVideoPolicy.AutoPlayPolicy.Never;
        View play = new ADVideoView(activity, "https://v.example/10.mp4", null, 0, policy).findViewById(R.id.video_play);
        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
    }
}
