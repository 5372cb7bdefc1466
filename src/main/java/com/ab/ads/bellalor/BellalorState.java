/*
 * Holds the context, module handler and report helper for the whole process, so other Bellalor
 * code can reach them through getInstance. BellalorApplication.init fills them in. The fields are
 * plain and unsynchronized, stay null until init runs, and a later init replaces them.
 */
package com.ab.ads.bellalor;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.adapter.ReportListener;

public class BellalorState {

    /**
     * The instance is created eagerly at class load, so getInstance never returns null, and the
     * private constructor keeps it the only instance.
     */
    private static final BellalorState instance = new BellalorState();
    public static BellalorState getInstance() {
        return instance;
    }
    private BellalorState() {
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

    public ReportListener getReportHelper() {
        return reportHelper;
    }

    public void setReportHelper(ReportListener reportHelper) {
        this.reportHelper = reportHelper;
    }

    private ReportListener reportHelper;
}
