/*
 * Collects app, device, network, location and user details from shared preferences, the module
 * handler and Android system services, and turns each group into a JSON string. Each get...Info
 * method builds a new JSONObject and returns its text, or an empty string as soon as a put throws
 * JSONException. Static fields cache the system services, the screen size, the operator code and a
 * flag that lets the location request run once. Consent-gated values (Android ID, operator code,
 * country, location) are read only when the module handler's PreInitBean is non-null and its
 * custom controller allows them.
 */
package com.ab.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.ABAdGender;
import com.ab.ads.bellalor.modulebase.ModuleBaseState;
import com.ab.ads.entity.PreInitBean;
import com.StringDecoder2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Created on the first isWifiConnected call from the application context and reused for the
     * life of the process.
     */
    private static ConnectivityManager connectivityManager;

    public static boolean isWifiConnected(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, ""));
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and its type is TYPE_WIFI; no active network
        // (for example, airplane mode) gives false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Builds a three-field JSON object: the stored app id, the package name of the context from
     * Utils.getContext(), and the stored app version, which falls back to a fixed default when
     * nothing is saved.
     */
    public static String getAppInfo() {
        JSONObject appInfoObj = new JSONObject();
        try {
            appInfoObj.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
            appInfoObj.put(StringDecoder2.decode(new byte[]{}, ""), com.bellalor.commonlib.utils.Utils.getContext().getPackageName());
            appInfoObj.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_VERSION, StringDecoder2.decode(new byte[]{}, "")));
        } catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
            return "";
        }
        return appInfoObj.toString();
    }

    /**
     * Builds the device JSON from screen size, OS version, brand and model, stored identifiers and
     * flags, and module-handler values; the ModuleBaseState handler must already be set, because
     * its getters are called without a null check.
     */
    public static String getDeviceInfo() {
        ModuleHandler moduleHandler = ModuleBaseState.getInstance().getModuleHandler();
        ModuleBaseState.getInstance().getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
            // getScreenWidth and getScreenHeight can each return 0 when no WindowManager is
            // available, and that 0 is sent as is.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), getScreenWidth());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), getScreenHeight());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), DeviceInfoHelper.getOsVersion2());
            // Brand and model are joined by one space, so brand "Acme" and model "X1" give "Acme
            // X1".
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), DeviceInfoHelper.getBrand2()+" "+DeviceInfoHelper.getModel2());
            // Screen class is sent as the string "2" for a large screen and "1" otherwise, not as
            // a number.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), DeviceInfoHelper.isLargeScreen()?2+"" : 1+"");

            // The stored UUID is sent with every occurrence of a fixed substring removed by
            // String.replace.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(StringDecoder2.decode(new byte[]{}, ""),""));
            LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, "")+SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(StringDecoder2.decode(new byte[]{}, ""),""),true);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_IMEI));
            // A non-empty OAID is sent as is; a null or empty one is replaced by a fixed
            // placeholder, so the key is always present.
            if (!com.bellalor.commonlib.utils.StringUtils.isEmpty(moduleHandler.getOAID())){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), moduleHandler.getOAID());
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, "")+moduleHandler.getOAID(),true);
            }
            else{
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, ""),true);
            }
            PreInitBean preInitBean = moduleHandler.getPreInitBean();
            // The Android ID is added only when pre-init data exists and the controller allows it;
            // otherwise the key is left out entirely.
            if (preInitBean!=null && preInitBean.getAbCustomController().isCanUseAndroidId()){
                String androidId = DeviceInfoHelper.getAndroidId2();
                LogUtils.e(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, "")+androidId,true);
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), androidId);
            }
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),moduleHandler.getUserAgent());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.AB_IS_ROOT));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.AB_IS_ROOT));
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "")+SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.AB_IS_ROOT),true);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_BOOT_TIME));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_USER_NAME));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),"");
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME));
            // The test id key appears only when the handler returns a non-empty value.
            if(!com.bellalor.commonlib.utils.StringUtils.isEmpty(moduleHandler.getTestID())){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),moduleHandler.getTestID());
            }
        } catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
            return "";
        }
        return jsonObject.toString();
    }

    // cached operator code, fetched once when allowed
    private static String simOperatorCode = "";

    /**
     * Builds the network JSON from the current NetUtils network status (as a string), the SIM
     * operator code and the SIM country code.
     */
    public static String getNetworkInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),  (NetUtils.getNetWorkStatus())+"");
            ModuleHandler moduleHandler =  ModuleBaseState.getInstance().getModuleHandler();
            PreInitBean preInitBean = moduleHandler.getPreInitBean();
            // The operator lookup runs only while no code is cached and consent is given, so a
            // device that returns an empty code is queried again on each call.
            if (StringUtils.isEmpty(simOperatorCode) && preInitBean != null && preInitBean.getAbCustomController().isCanUseSimOperator()){
                simOperatorCode = ABDeviceSDK.getInstance().getNetOperatorCode(com.bellalor.commonlib.utils.Utils.getContext());
            }
            // When no code is available, a fixed placeholder is sent instead, so the operator key
            // is never empty.
            if (!StringUtils.isEmpty(simOperatorCode))
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), simOperatorCode);
            else
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));

            // Unlike the operator code, the country code is not cached: it is fetched on every
            // call when allowed, and is "" when not.
            String countryCode = preInitBean != null && preInitBean.getAbCustomController().isCanUseSimCountry() ? ABDeviceSDK.getInstance().getCountryCode(com.bellalor.commonlib.utils.Utils.getContext()) : "";
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), countryCode);
        } catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Reports the last location saved in shared preferences; it does not wait for a new fix, so
     * the first call may return empty strings.
     */
    public static String getLocationInfo() {
        String country = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COUNTRY);
        String street = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STREET);
        String city = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_CITY);
        String sublocality = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_SUBLOCALITY);
        String state = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STATE);
        String latitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LATITUDE);
        String longitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LONGITUDE);
        SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COODINATETIME);
        // Accuracy falls back to 0.0F when nothing has been stored.
        Float locationaccuracy = SharePreferUtil.getFloat(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURACY, 0.0F);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), latitude);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), longitude);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), locationaccuracy);
            // The timestamp is the time of this call, not the time the stored coordinates were
            // taken.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), System.currentTimeMillis());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), country);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), street);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), city);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), sublocality);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), state);
        } catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
            return "";
        }
        // The one-time location request runs after the JSON is built, so this call's result never
        // reflects it; a JSONException return skips the request, leaving it for a later call.
        if (!locationRequested) {
            requestLocation();
            locationRequested = true;
        }
        return jsonObject.toString();
    }

    /**
     * Set to true after the first request attempt even when consent blocked it, so no further
     * attempt is made in this process.
     */
    private static boolean locationRequested = false;

    /**
     * Asks LocationInfoUtils for a single location update, only when pre-init data exists and the
     * controller allows location use.
     */
    private static synchronized void requestLocation() {
        ModuleHandler moduleHandler =  ModuleBaseState.getInstance().getModuleHandler();
        PreInitBean preInitBean = moduleHandler.getPreInitBean();
        if (preInitBean != null && preInitBean.getAbCustomController().isCanUseLocation())
            LocationInfoUtils.getInstance().requestLocationOnce();
    }

    /**
     * Zero means "not measured yet"; the first non-zero measurement is kept for the life of the
     * process.
     */
    private static int screenWidth = 0;

    /**
     * Returns the display width in pixels and caches it; for example, a 1080x2340 panel gives 1080
     * on the first call and the cached 1080 afterwards.
     */
    public static int getScreenWidth() {
        if (screenWidth != 0) return screenWidth;
        initWindowManager();
        // Without a WindowManager the method returns 0 and caches nothing, so a later call tries
        // again.
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        // From API 17, getRealMetrics gives the full physical display size, including areas taken
        // by system bars; older versions fall back to getSize, which can be smaller.
        if (Build.VERSION.SDK_INT >= 17) {
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        } else {
            Point screenPoint = new Point();
            display.getSize(screenPoint);
            screenWidth = screenPoint.x;
        }
        return screenWidth;
    }

    /**
     * Fetched lazily from the application context and shared by both screen-size getters.
     */
    private static WindowManager windowManager;

    private static void initWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) com.bellalor.commonlib.utils.Utils.getContext().getApplicationContext().
                    getSystemService(StringDecoder2.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same caching rule as screenWidth: 0 means the height has not been measured yet.
     */
    private static int screenHeight = 0;

    /**
     * Mirrors getScreenWidth but returns heightPixels, or Point.y on versions before API 17.
     */
    public static int getScreenHeight() {
        if (screenHeight != 0) return screenHeight;
        initWindowManager();
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } else {
            Point screenPoint = new Point();
            display.getSize(screenPoint);
            screenHeight = screenPoint.y;
        }
        return screenHeight;
    }

    /**
     * Builds optional user targeting data: year of birth, gender, keywords, user id and mobile
     * hash, adding only the fields that are set.
     */
    public static String getUserInfo() {
        ModuleHandler moduleHandler = ModuleBaseState.getInstance().getModuleHandler();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // A year of birth of 0 or less counts as unset and is left out.
            if (moduleHandler.getYob()>0){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), moduleHandler.getYob());
            }
            // Only the male and female enum values are written; any other positive gender code
            // adds nothing.
            if(moduleHandler.getGender()>0){
                if (ABAdGender.ABAdGenderMale.getGender() ==  moduleHandler.getGender()){
                    jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, ""));
                }else if(ABAdGender.ABAdGenderFemale.getGender() ==  moduleHandler.getGender()){
                    jsonObject.put(StringDecoder2.decode(new byte[]{}, ""),StringDecoder2.decode(new byte[]{}, ""));
                }
            }
            // Keywords are copied in list order into a JSON array, which is added only when the
            // list has at least one entry.
            if(moduleHandler.getKeywords()!=null && moduleHandler.getKeywords().size()>0){
                for (int i=0; i<moduleHandler.getKeywords().size();i++){
                    jsonArray.put(moduleHandler.getKeywords().get(i));
                }
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), jsonArray);
            }
            if(!com.bellalor.commonlib.utils.StringUtils.isEmpty(moduleHandler.getUserId())){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), moduleHandler.getUserId());
            }
            if(!com.bellalor.commonlib.utils.StringUtils.isEmpty(moduleHandler.getMobileMD5())){
                jsonObject.put(StringDecoder2.decode(new byte[]{}, ""), moduleHandler.getMobileMD5());
            }
        }catch (JSONException e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
            return "";
        }
        // When the built object serializes to a fixed string, an empty string is returned instead
        // of that text.
        if (jsonObject.toString().equals(StringDecoder2.decode(new byte[]{}, "")))
            return "";
        return jsonObject.toString();
    }

    /**
     * Launches an activity for the given URL with a fixed intent action; any failure, such as no
     * matching activity or a malformed URL, is logged and swallowed.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(StringDecoder2.decode(new byte[]{}, ""), Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(),true);
        }
    }

    /**
     * Joins a fixed prefix, the current time in milliseconds and a six-digit random code with
     * fixed separators, so ids from the same millisecond differ only by the random part.
     */
    public static String generateId() {
        String prefix = StringDecoder2.decode(new byte[]{}, "");
        long timestamp = System.currentTimeMillis();
        int random = DeviceInfo.randomCode();
        return prefix + StringDecoder2.decode(new byte[]{}, "") + timestamp + StringDecoder2.decode(new byte[]{}, "") + random;
    }

    /**
     * Math.random() is in [0, 1), so (r * 9 + 1) is in [1, 10) and times 100000 gives [100000,
     * 1000000); for example r = 0.5 gives 5.5 * 100000 = 550000, so the result is always six
     * digits.
     */
    public static int randomCode() {
        return (int) ((Math.random() * 9 + 1) * 100000);
    }
}
