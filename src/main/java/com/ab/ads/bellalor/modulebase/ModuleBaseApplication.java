/*
 * Sets up the shared module base. init stores the handler and context in ModuleBaseState, then
 * registers a NetworkConnectChangedReceiver on that context for three broadcast actions. Each
 * ModuleBaseApplication object owns one receiver, and init can be called again without stacking a
 * second registration of it.
 */
package com.ab.ads.bellalor.modulebase;

import android.content.Context;
import android.content.IntentFilter;

import com.StringDecoder2;
import com.ads.core.AdModule;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.entity.PreInitBean;
import com.bellalor.modulebase.NetworkConnectChangedReceiver;

public class ModuleBaseApplication implements AdModule {

    private String className = this.getClass().getName();
    private NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();

    @Override
    public void init(Context context, ModuleHandler moduleHandler, String processName) {
        ModuleBaseState.getInstance().setModuleHandler(moduleHandler);
        ModuleBaseState.getInstance().setContext(context);

        registerConnectReceiver(context);
    }

    @Override
    public void preInit(PreInitBean preInitBean) {
        //预初始化
    }

    /**
     * Pass the same context that init received, since the receiver is registered on it and must be
     * unregistered from it.
     */
    private void registerConnectReceiver(Context context){
        try {
            // Unregistering first keeps a repeated init from registering the same receiver twice.
            // On the first call the receiver is not registered yet, so the exception Android
            // throws is swallowed here.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {}
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        context.registerReceiver(receiver, filter);
    }
}
