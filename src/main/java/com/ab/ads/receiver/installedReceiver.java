/*
 * Handles a broadcast that carries a package URI by starting that package's launch activity, if it
 * has one.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装完成后打开该应用
 */
public class installedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // For a package: URI, the scheme-specific part is the package name itself.
        String packageName = intent.getData().getSchemeSpecificPart();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // NEW_TASK is required because a receiver's context is not an Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
