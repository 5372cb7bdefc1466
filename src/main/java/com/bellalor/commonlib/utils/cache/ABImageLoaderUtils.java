/*
 * Single shared instance that empties both of Glide's caches.
 */
package com.bellalor.commonlib.utils.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalor.commonlib.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * 图片缓存（Glide）管理
 */
public class ABImageLoaderUtils {
    private static final ABImageLoaderUtils INSTANCE = new ABImageLoaderUtils();

    private ABImageLoaderUtils() {
    }

    public static ABImageLoaderUtils getInstance() {
        return INSTANCE;
    }

    /** 清空图片缓存：内存缓存在主线程、磁盘缓存在后台线程清除 */
    public void clearCache() {
        // Captured once, so both tasks use the same Context.
        final Context context = Utils.getContext();
        // Glide clears memory only on the main thread and disk only off it, so each is dispatched
        // separately; this method returns before either finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
