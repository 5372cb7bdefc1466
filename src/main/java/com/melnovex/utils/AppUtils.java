/*
 * Reports the app's version name from the package manager, and the device's brand, model and
 * Android release from Build.
 */
package com.melnovex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用及设备信息
 */
public class AppUtils {

    /** 应用版本名，取不到时为 "" */
    public static String getVersionName(Context context) {
        try {
            // versionName can be null when the manifest declares none, so null maps to "" in the
            // same way as a missing package.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** 系统版本，如 "14" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
