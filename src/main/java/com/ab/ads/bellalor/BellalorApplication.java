/*
 * Plugs the Bellalor module into the host ad framework. init stores the handler's report helper,
 * the handler itself and the context in the BellalorState singleton, then registers a
 * BellalorAdapterMaker with the handler.
 */
package com.ab.ads.bellalor;

import android.content.Context;

import com.ads.core.AdModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.entity.PreInitBean;

public class BellalorApplication implements AdModule {

    private String className = this.getClass().getName();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String processName) {
        BellalorState.getInstance().setReportHelper(moduleHandler.getReportHelper());
        BellalorState.getInstance().setModuleHandler(moduleHandler);
        BellalorState.getInstance().setContext(context);

        // The state is filled before the maker is registered, so anything that reads BellalorState
        // once registration happens already sees these values.
        moduleHandler.registerAdapterMaker(new BellalorAdapterMaker());
    }

    @Override
    public void preInit(PreInitBean preInitBean) {
        //预初始化
    }

}
