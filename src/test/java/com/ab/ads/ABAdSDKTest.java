/*
 * Drives the ad SDK's public calls under Robolectric and checks, through dynamic-proxy listeners,
 * which callback each call ends in. Every listener writes into the shared calls map under the name
 * it was given, and a later callback replaces an earlier one under the same name. The assertions
 * then read back only the last callback per name. The three tests cover init together with the
 * default uncaught-exception handler in place afterwards, every load format on a fresh factory,
 * and a click on an own-network native ad opening the web activity with its landing URL.
 */
package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ab.ads.abadimpl.ModuleHandlerImpl;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.*;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.bellalor.modulebase.ModuleBaseState;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ads.core.AdErrorCode;
import com.ads.core.AdResultHandler;
import com.meldevio.realstuffshop.app.PuziApplication;
import com.meldevio.realstuffshop.utils.AdUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The SDK's public calls, made as the app makes them, each end in their listener. */
@RunWith(RobolectricTestRunner.class)
public class ABAdSDKTest {

    /**
     * Last callback per listener name, as "methodName" or "methodName code". JUnit builds a new
     * test instance per test method, so entries never carry over from one test to the next.
     */
    private final Map<String, String> calls = new TreeMap<>();

    /** A listener of the given type that notes which callback it got (and the code, if any). */
    private <T> T listener(Class<T> type, String name) {
        // The proxy handler returns null for every call, which suits listeners whose callbacks are
        // all void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a callback without parameters, hence the check before indexing.
            // Only args[0] is looked at, so onAdLoadFailed(code, message) is recorded as
            // "onAdLoadFailed <code>", while an Integer in a later position is dropped.
            calls.put(name, method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
            return null;
        }));
    }

    @Test
    public void initAsTheAppCallsItEndsInItsListenerAndKeepsTheCrashChain() {
        // This handler is the start of the chain that the rest of the test expects to survive two
        // init calls. It records the crash message under "crash".
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> calls.put("crash", e.getMessage()));
        ABAdInfo info = new ABAdInfo.Builder().setAbAppId(AdUtils.AB_APP_ID).setAbDomain(AdUtils.AB_APP_DOMAIN)
                .setTtAppId(AdUtils.TT_APP_ID).setTtAppName(AdUtils.TT_APP_NAME).setGdtAppId(AdUtils.GDT_APP_ID)
                .setKsAppId(AdUtils.KS_APP_ID).build();
        // In this sandbox init is expected to end in onInitFailed. The assertion compares only the
        // callback name, since init's callback carries no Integer first argument.
        ABAdSDK.init(RuntimeEnvironment.getApplication(), info, listener(ABInitListener.class, "init"));
        assertEquals("onInitFailed", calls.get("init"));
        // a second init must not make the SDK's crash handler its own successor (endless recursion)
        ABAdSDK.init(RuntimeEnvironment.getApplication(), info, listener(ABInitListener.class, "init"));
        // The current default handler is invoked directly rather than by throwing. This runs the
        // whole chain synchronously, so its effect can be asserted on the next lines.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // Cleared before the assertion, so a failing assertEquals does not leave the recording
        // handler installed for later tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("boom", calls.get("crash"));
    }

    @Test
    public void everyLoadEndsInItsListenerWithTheSdkCode() {
        // Afterwards the SDK manager must hold the application, not an activity, as its context.
        PuziApplication.permissionInit(); // as at each start once consent was given
        assertSame(RuntimeEnvironment.getApplication(), ABAdSDKManager.getInstance().getContext());
        // setup() runs create, start and resume, so the activity can serve as the context for the
        // FrameLayout containers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<AdPlatform, String> splashMap = new HashMap<>();
        splashMap.put(AdPlatform.kTTPlatform, AdUtils.ttSplashPlatform);
        splashMap.put(AdPlatform.kGDTPlatform, AdUtils.gdtSplashPlatform);
        splashMap.put(AdPlatform.kKSPlatform, AdUtils.ksSplashPlatform);
        // SplashActivity.loadSplashAd, HomeSubFragment.loadBanner, BaseListFragment.loadExpressNativeAd
        ABAdSDK.createAdFactory(activity).loadSplashAd(new ABAdSlot.Builder().setTimeout(5000)
                .setAbPlatformId(AdUtils.splashPlatform).setUnionPlacementMap(splashMap).setContainer(new FrameLayout(activity))
                .setIsExpress(false).setABTimeout(1500).setGDTTimeout(2000).setTTTimeout(2000).setContext(activity)
                .build(), listener(ABSplashAdListener.class, "splash"));
        ABAdSDK.createAdFactory(activity).loadBannerAd(new ABAdSlot.Builder().setTimeout(5000)
                .setAbPlatformId(AdUtils.bannerPlatform).setUnionPlacementMap(Collections.singletonMap(AdPlatform.kTTPlatform, AdUtils.ttBannerPlatform))
                .setContainer(new FrameLayout(activity)).setIsExpress(true).setWidth(320).setHeight(220f).setUpdateTime(30)
                .setContext(activity).build(), listener(ABBannerAdListener.class, "banner"));
        // One slot is reused by the seven formats after banner: a single-entry placement map,
        // width 348 and two ads.
        ABAdSlot slot = new ABAdSlot.Builder().setTimeout(5000).setAbPlatformId(AdUtils.expressPlatformId)
                .setUnionPlacementMap(Collections.singletonMap(AdPlatform.kGDTPlatform, AdUtils.gdtExpressPlatform))
                .setContext(activity).setWidth(348).setAdCount(2).build();
        ABAdSDK.createAdFactory(activity).loadNativeExpressAd(slot, listener(ABNativeExpressAdListener.class, "express"));
        ABAdSDK.createAdFactory(activity).loadNativeAd(slot, listener(ABNativeAdListener.class, "native"));
        // The linkage load takes two platform ids plus the slot, and its outcome is recorded under
        // "linkage".
        ABAdSDK.createAdFactory(activity).loadLinkageAd(Arrays.asList(AdUtils.expressPlatformId, AdUtils.expressPlatformId2),
                slot, listener(ABNativeAdListener.class, "linkage"));
        ABAdSDK.createAdFactory(activity).loadInterstitialAd(slot, listener(ABInterstitialAdListener.class, "interstitial"));
        ABAdSDK.createAdFactory(activity).loadRewardVideoAd(slot, listener(ABRewardVideoAdListener.class, "reward"));
        ABAdSDK.createAdFactory(activity).loadFullScreenVideoAd(slot, listener(ABFullScreenVideoListener.class, "fullscreen"));
        ABAdSDK.createAdFactory(activity).loadDrawVideoAd(slot, listener(ABDrawExpressVideoListener.class, "draw"));
        ABAdSDK.createAdFactory(activity).loadAudioAd(slot, listener(ABAudioAdListener.class, "audio"));
        // Ten seconds of main-looper time runs past every timeout set above, 5000 ms being the
        // largest. Any timeout-driven failure callback has therefore fired before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No module can be loaded (hidden class names), so no factory serves any format
        for (String format : Arrays.asList("audio", "banner", "draw", "express", "fullscreen", "interstitial", "linkage",
                "native", "reward", "splash")) {
            // The format name is the assertion message, so a mismatch names the listener. A
            // listener that was never called shows up as null.
            assertEquals(format, "onAdLoadFailed " + AdErrorCode.CODE_NO_AD, calls.get(format));
        }
    }

    @Test
    public void clickOnOwnNetworkAdOpensItsLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what the own-network modules set when the SDK loads them
        ModuleBaseState.getInstance().setModuleHandler(new ModuleHandlerImpl());
        // Both states are given one and the same handler instance.
        BellalorState.getInstance().setModuleHandler(ModuleBaseState.getInstance().getModuleHandler());
        // The loader gets a single placement id, and its own result callback is recorded under
        // "loader".
        NativeAdLoader loader = new NativeAdLoader(activity, Collections.singletonList(AdUtils.expressPlatformId), false,
                listener(AdResultHandler.Callback2.class, "loader"));
        // the ad server's answer to the ad request, as CallbackDispatcher hands it on
        loader.response(105, new JSONObject().put("ad_get", true).put("interact_type", 0)
                .put("landing_url", "https://shop.example/landing/7").put("click_link", "https://ad.example/click/7"), "", new AdExtra());
        // The first ad built from the response is taken.
        ABAdNative ad = loader.setupTracking().get(0);
        ad.setAbAdNativeUnit(loader); // as loader.loadAd(loader, ...) makes it the parent
        Button item = new Button(activity);
        // The button is registered as the ITEM click view, so clicking it should go through the
        // ad's click handling.
        ad.registerClickViews(false, false, new FrameLayout(activity), Collections.singletonMap(ClickType.ITEM, item),
                new AdExtra(), listener(ABAdInteractionListener.class, "interaction"));
        // performClick runs the click listeners synchronously, so the started activity can be read
        // at once.
        item.performClick();

        // The start is read from the activity's shadow, because the click starts the web page from
        // the activity it was registered in.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ABAdWebActivity.class.getName(), started.getComponent().getClassName());
        // The extra's key is not known here, so the first key is taken. This relies on the intent
        // carrying exactly one extra, the WebIntentData.
        WebIntentData page = (WebIntentData) started.getExtras().get(started.getExtras().keySet().iterator().next());
        assertEquals("https://shop.example/landing/7", page.GetLandingUrl());
        assertEquals("onAdClicked", calls.get("interaction"));
    }
}
