/*
 * Declares an ad module's two setup hooks: preInit, taking a PreInitBean, and init, taking a
 * Context, a ModuleHandler and a string.
 */
package com.ads.core;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.entity.PreInitBean;

public interface AdModule {

    /**
     * 广告预初始化
     */
    void preInit(PreInitBean bean);

    /**
     * 广告初始化
     */
    void init(Context context, ModuleHandler handler, String transform);
}
