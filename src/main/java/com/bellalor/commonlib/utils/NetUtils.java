/*
 * Reports the current network as a small code: 0 for none or unknown, 1 for Wi-Fi, and 2 to 5 for
 * the mobile generation found by getNetWorkClass. The TelephonyManager and ConnectivityManager are
 * fetched lazily from the application context of Utils.getContext and kept in static fields.
 * getNetWorkStatus caches its first answer in sCurrNetworkType and returns it until that field is
 * set back to -1. isNetConnected and getOperatorName query the system on each call.
 */
package com.bellalor.commonlib.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.StringDecoder;

public class NetUtils {

    private static TelephonyManager sTelephonyManager;
    private static ConnectivityManager sConnectivityManager;
    /**
     * -1 means no cached value; the field is public, so other code can reset it.
     */
    public static int sCurrNetworkType = -1;

    /**
     * Android 11 上获取电话权限后才能适配运营商类型，否则始终都是 0
     */
    public static int getNetWorkClass() {
        // On API 30 and above, without the permission named by the decoded string, this returns 0
        // before touching TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !CheckPermissionUtils.check(Utils.getContext(), StringDecoder.decode(new byte[]{}, ""))) {
            return 0;
        }
        checkTelephonyManager();
        if (sTelephonyManager == null) {
            return 0;
        }
        TelephonyManager tm = sTelephonyManager;
        // Maps each radio technology to its generation, e.g. LTE gives 4 and HSPA gives 3;
        // unlisted types give 0.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 0;
        }
    }

    private static void checkTelephonyManager() {
        if (sTelephonyManager == null) {
            sTelephonyManager = (TelephonyManager) Utils.getContext().getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static int getNetWorkStatus() {
        if (sCurrNetworkType != -1) {
            // Cached result; later network changes are not seen while the value stays set.
            return sCurrNetworkType;
        }
        int netState = 0;
        checkConnectivityManager();
        ConnectivityManager connectMgr = sConnectivityManager;
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netState = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // A mobile network reports its generation, 0 or 2 to 5; other connected types,
                // such as Ethernet, stay 0.
                netState = getNetWorkClass();
            }
        } else {
            netState = 0;
        }
        // Disconnected results are cached too, so a later connection still reads 0 until the field
        // is reset.
        sCurrNetworkType = netState;
        return netState;
    }

    private static void checkConnectivityManager() {
        if (sConnectivityManager == null) {
            sConnectivityManager = (ConnectivityManager) Utils.getContext().getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static String getOperatorName() {
        checkTelephonyManager();
        if (sTelephonyManager == null) {
            return "";
        }
        // The empty string above stands only for a missing TelephonyManager; this returns whatever
        // getSimOperatorName gives.
        return sTelephonyManager.getSimOperatorName();
    }

    public static boolean isNetConnected() {
        checkConnectivityManager();
        ConnectivityManager manager = sConnectivityManager;
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                // Needs both isConnected and state CONNECTED; a null manager or no active network
                // gives false.
                return info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

}
