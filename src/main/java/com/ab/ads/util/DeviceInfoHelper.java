/*
 * Gives static access to device identifiers and properties from ABDeviceSDK, using the context
 * from Utils, plus a screen-size check. getAndroidId2 caches its value after the first call.
 * getImei, getAndroidId2 and getUserAgent2 replace a null from the SDK with a fallback string,
 * while the model, OS version and brand getters pass the SDK value through.
 */
package com.ab.ads.util;

import android.content.res.Configuration;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

public class DeviceInfoHelper {

    private static String cachedAndroidId = null;

    public static final String EMPTY = "";

    /**
     * The constructor always throws, so the class is used only through its static methods.
     */
    private DeviceInfoHelper() {
        throw new UnsupportedOperationException(StringDecoder2.decode(new byte[]{}, ""));
    }

    public static String getImei(){
        if(ABDeviceSDK.getInstance().getIMEI(Utils.getContext()) != null){
            return ABDeviceSDK.getInstance().getIMEI(Utils.getContext());
        }
        return StringDecoder2.decode(new byte[]{}, "");
    }

    public static String getModel2() {
        return ABDeviceSDK.getInstance().getModel();
    }

    public static String getOsVersion2() {
        return ABDeviceSDK.getInstance().getOsVersion();
    }

    public static String getBrand2() {
        return ABDeviceSDK.getInstance().getBrand();
    }


    public static boolean isLargeScreen() {
        // Masks the size bits out of screenLayout and accepts the large size and any larger one,
        // such as extra-large.
        return (Utils.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidId2() {
        if (cachedAndroidId == null) {
            cachedAndroidId = ABDeviceSDK.getInstance().getAndroidId(Utils.getContext());

        }
        // A null from the SDK becomes EMPTY, and since the cache is then non-null the SDK is never
        // asked again, even if the identifier later becomes available.
        if (cachedAndroidId == null) {
            cachedAndroidId = EMPTY;
        }
        return cachedAndroidId;
    }

    public static String getUserAgent2() {
        // Not cached, so the SDK is queried on every call.
        String userAgent = ABDeviceSDK.getInstance().getUserAgent(Utils.getContext());
        if (userAgent != null) {
            return userAgent;
        }
        return EMPTY;
    }

}
