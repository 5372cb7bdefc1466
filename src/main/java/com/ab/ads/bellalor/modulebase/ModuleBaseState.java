/*
 * Singleton holding the context and module handler that ModuleBaseApplication.init stores. Both
 * fields are plain, unsynchronized and null until init runs.
 */
package com.ab.ads.bellalor.modulebase;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

public class ModuleBaseState {

    /**
     * The instance is created eagerly, so getInstance never returns null, and the private
     * constructor prevents other copies.
     */
    private static final ModuleBaseState instance = new ModuleBaseState();
    public static ModuleBaseState getInstance() {
        return instance;
    }
    private ModuleBaseState() {
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ModuleHandler getModuleHandler() {
        return moduleHandler;
    }

    public void setModuleHandler(ModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    private ModuleHandler moduleHandler;


}
