/*
 * Static entry point for the SDK. init and the user id and device uid calls are passed to the
 * ABAdSDKManager singleton, and createAdFactory returns a new ABAdFactoryImpl.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.util.Log;

import com.ab.ads.abadimpl.ABAdFactoryImpl;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.bellalor.commonlib.utils.LogUtils;

/**
 * SDK 对外入口
 */
public class ABAdSDK {

    private ABAdSDK() {
    }

    /**
     * 初始化 SDK，结果回调 initListener
     */
    public static void init(Context context, ABAdInfo adInfo, ABInitListener initListener) {
        // A RuntimeException thrown during init is logged and reported as onInitFailed with its
        // message instead of reaching the caller.
        try {
            ABAdSDKManager.getInstance().init(context, adInfo, initListener);
        } catch (RuntimeException e) {
            LogUtils.e(Log.getStackTraceString(e), false);
            if (initListener != null) {
                initListener.onInitFailed(e.getMessage());
            }
        }
    }

    /**
     * 创建广告工厂（每次调用返回新的工厂）
     */
    public static ABAdFactory createAdFactory(Context context) {
        // Each factory has its own destroyed flag and its own list of own-platform factories, so
        // destroying banners through one factory leaves the others alone.
        return new ABAdFactoryImpl(context);
    }

    public static void setUserId(String userId) {
        ABAdSDKManager.getInstance().setUserId(userId);
    }

    public static String getDeviceUid(Context context) {
        return ABAdSDKManager.getInstance().getDeviceUid(context);
    }
}
