// Stand-in for the device-id SDK (com.bellalor.devicesdk), which is not rebuilt here: it answers
// from android.os.Build, Settings and TelephonyManager; it has no IMEI or OAID source, so those are empty.
package com.bellalor.devicesdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;

public class ABDeviceSDK {

    private static final ABDeviceSDK INSTANCE = new ABDeviceSDK();

    private ABDeviceSDK() {
    }

    public static ABDeviceSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // nothing to set up: every answer is read when asked
    }

    public String getIMEI(Context context) {
        return "";
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getNetOperatorCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkOperator() : "";
    }

    public String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkCountryIso() : "";
    }

    public void getOAIDAsync(final GetOAIDListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOAIDCallback("");
            }
        });
    }
}
