/*
 * Sets up process-wide state at start: it stores itself as the static Context, initialises
 * utilcode and LogicConfig, and registers a callback that adds and removes each Activity in
 * MyActivityManager. The SDKs that need the user's privacy consent (OAID lookup, ShareSDK and the
 * ad SDK) start only in permissionInit, which onCreate calls when the saved consent flag is true.
 * A successful ad SDK init is stored as a boolean in SharePreferUtil; a failure is only logged.
 */
package com.meldevio.realstuffshop.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.melnovex.utils.MyActivityManager;
import com.meldevio.realstuffshop.app.config.LogicConfig;
import com.meldevio.realstuffshop.utils.AdUtils;
import com.meldevio.realstuffshop.utils.RememberSharePreferUtil;
import com.meldevio.realstuffshop.utils.SharePreferUtil;
import com.meldevio.realstuffshop.utils.UrlUtils;

import cn.sharesdk.framework.ShareSDK;

/**
 * 应用入口：保存全局 Context，注册逻辑层，记录存活的 Activity；用户同意隐私政策后才初始化各 SDK
 */
public class PuziApplication extends Application {

    /**
     * Set once in onCreate; getContext and getInstance return null before that.
     */
    private static PuziApplication sInstance;

    /**
     * Valid from onCreate on. Static initialisers (APIGenerator, OkHttpClientUtil) read it.
     */
    public static Context getContext() {
        return sInstance;
    }

    public static PuziApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, ahead of permissionInit, which reads it through getContext.
        sInstance = this;
        // utilcode 由它自己清单里的 provider 初始化，这个构建不合并库的清单，在这里初始化
        Utils.init(this);
        LogicConfig.init(this);
        registerActivityLifecycleCallbacks(new ActivityCounter());
        // 已同意过隐私政策：LaunchActivity 不再弹窗，这里直接初始化
        if (RememberSharePreferUtil.getBoolean("has_choose_privacy_policy", false)) {
            permissionInit();
        }
    }

    /**
     * 用户同意隐私政策后初始化需要授权的 SDK（PrivacyPolicyDialog 调用，之后每次启动由 onCreate 调用）
     */
    public static void permissionInit() {
        // Precondition: onCreate has already run; otherwise every SDK below would receive a null
        // Context.
        Context context = getContext();
        UrlUtils.getOAID();
        ShareSDK.initSDK(context);
        // 广告 SDK 初始化，成功后 SplashActivity 才加载开屏广告
        ABAdSDK.init(context, new ABAdInfo.Builder().setAbAppId(AdUtils.AB_APP_ID).setAbDomain(AdUtils.AB_APP_DOMAIN)
                .setTtAppId(AdUtils.TT_APP_ID).setTtAppName(AdUtils.TT_APP_NAME).setGdtAppId(AdUtils.GDT_APP_ID)
                .setKsAppId(AdUtils.KS_APP_ID).build(), new ABInitListener() {
            @Override
            public void onInitSuccess(ABAdManager manager) {
                // Nothing here writes false, so a later failed init leaves an earlier true in
                // place.
                SharePreferUtil.putBoolean("ABSDK_INIT_SUCCESS", true);
            }

            @Override
            public void onInitFailed(String message) {
                LogUtils.e("ABAdSDK init failed: " + message);
            }
        });
    }

    /**
     * 把 Activity 的创建和销毁告诉 MyActivityManager（SystemUtils.isAppAlive 据此判断应用是否存活）
     */
    private static class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MyActivityManager.addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MyActivityManager.removeActivity(activity);
        }

        /**
         * Start, resume, pause, stop and state-save events do not change the tracked list.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
