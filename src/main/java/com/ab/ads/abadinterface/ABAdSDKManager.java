/*
 * Acts as the process-wide entry point of an ad SDK: it holds targeting and device-identity
 * values, runs a one-time initialization, and receives network results through the AdLoadCallback
 * methods. init validates the host's configuration, records identifiers in shared preferences and
 * a local SQLite table, configures AbAdConfigManager, and then starts AdRequestWrapper requests
 * that are repeated every ten minutes. Server configuration returned under command 104 is cached
 * as JSON and parsed by getJsonData into per-ad-type platform order lists and method maps, which
 * are pushed into AbAdConfigManager. The same parser also runs at startup on the cached copy, so
 * earlier settings apply before a fresh response arrives.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.abadimpl.ABAdFactoryImpl;
import com.ab.ads.abadimpl.ABAdManagerImpl;
import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ads.core.AdRequestWrapper;
import com.ab.ads.bellalor.controller.DefaultCustomController;
import com.ab.ads.net.callback.AdLoadCallback;
import com.ab.ads.bellalor.controller.ABCustomController;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.enums.AdType2;
import com.ab.ads.entity.ABAdDevice;
import com.ab.ads.entity.PreInitBean;
import com.ab.ads.util.DeviceInfoHelper;
import com.ab.ads.util.DownloadHelper;
import com.ab.ads.crash.CrashHandler;
import com.ab.ads.db.DatabaseHelper;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.GsonUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.commonlib.utils.UuidUtils;
import com.bellalor.commonlib.utils.cache.ABImageLoaderUtils;
import com.bellalor.devicesdk.ABDeviceSDK;
import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告对外 管理类 实现 AdLoadCallback 接口，提供监听方法
 */
public class ABAdSDKManager implements AdLoadCallback {

    /**
     * Splash resource listener set by the host through setListener; it is held here and read back
     * through getListener.
     */
    ABSplashResoureListener mResoureListener;
    ABShareListener mShareListener;
    /**
     * GDT Sequence ratio
     */
    private static final int kGDTRatio = 30;
    /**
     * TT Sequence ratio
     */
    private static final int kTTRatio = 60;
    /**
     * Default logo or ad-mark URL, used by init when the preference file has no logo value stored
     * yet.
     */
    private static final String kAdMarkUrl = com.absdka.a(new byte[]{}, "");
    /**
     * Name of the private SharedPreferences file that stores the logo URL; response writes it for
     * command 104 and init reads it.
     */
    private static final String kInitPreference = com.absdka.a(new byte[]{}, "");
    /**
     * Key for the logo URL inside the kInitPreference file.
     */
    private static final String kLogoKey = com.absdka.a(new byte[]{}, "");
    public static final String TAG = ABAdSDKManager.class.getSimpleName();
    private static final int kAdTypeCount = ABAdFactoryImpl.AdType.values().length;

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * and class initialization makes that thread-safe without locking.
     */
    private static class SingletonHolder {
        static ABAdSDKManager instance = new ABAdSDKManager();
    }

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * ADManager
     */
    private ABAdManagerImpl manager;
    /**
     * Presenter
     */
    private AdRequestWrapper mPresenter;
    private int abTimeOut;
    private int totalTimeOut;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private ABAdSDKManager() {
    }

    public Context getContext() {
        // Null until init has run, and set back to null if init throws inside its main try block.
        return mContext;
    }

    public static ABAdSDKManager getInstance() {
        // Returns the same instance on every call.
        return SingletonHolder.instance;
    }

    protected synchronized ABAdManager getManager() {
        // Synchronized with init, so a caller never sees a half-initialized manager; returns null
        // until init reaches the point where the manager is created.
        return manager;
    }

    public String getOAID(){
        // Precedence is the OAID the host set explicitly, then the OAID delivered asynchronously
        // by the device SDK, then a constant fallback. For example, if setOAID was never called
        // and the device callback has not yet fired, the fallback string is returned.
        if(StringUtils.isEmpty(OAID)){
            if(StringUtils.isEmpty(deviceOAID)){
                return com.absdka.a(new byte[]{}, "");
            }
            return deviceOAID;
        }
        return OAID;
    }

    public void setOAID(String oaid){
        OAID = oaid;
    }

    public String getTestID(){
       // Zero is treated as "not set" and yields null; any other value, such as 42, is returned as
       // the string "42".
       return testID ==0 ? null:String.valueOf(testID);
    }

    public String getDeviceUid(Context context) {
        String uuid = "";

        // When the permission check passes, UuidUtils supplies the id. Otherwise a random UUID is
        // created once and kept in shared preferences, so later calls return the same value until
        // app data is cleared.
        if (CheckPermissionUtils.check(context, com.absdka.a(new byte[]{}, ""))) {
            uuid = UuidUtils.init();
        } else {
            // 否则使用保存到 SP 中的uuid
            uuid = SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.UUID_S, uuid);
            }
        }

        return uuid;
    }

    public String getMobileMD5(){
        return mobileMD5;
    }

    public void setMobileMD5(String md5){
        // Stored as given and returned unchanged by getMobileMD5.
        this.mobileMD5 = md5;
    }

    public void setTestID(int testID){
        // Zero means no test id; see getTestID.
        this.testID = testID;
    }

    public void setYearOfBirth(int yob) {
        this.yob = yob;
    }

    public void setGender(Integer gender) {
        // The argument is unboxed into an int field, so it must not be null.
        this.gender = gender;
    }

    public void setKeywords(List<String> keywords){
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list are visible through getKeywords.
        this.keywords = keywords;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setAllowPersonalization(boolean allow){
        // Defaults to false until the host calls this.
        allowPersonalization = allow;
    }

    public boolean isAllowPersonalization(){
        return allowPersonalization;
    }

    public int getYob(){
        return yob;
    }

    public int getGender(){
        return gender;
    }

    public List<String> getKeywords(){
        return keywords;
    }

    public String getUserId(){
        return userId;
    }

    public int getThemeStatus(){
        // themeStatus is never assigned in this class, so it stays at the int default of 0.
        return themeStatus;
    }

    /**
     * OAID
     */
    private String OAID;
    /**
     * IMEI
     */
    private String IMEI;
    private String mobileMD5;
    private int testID;
    private int yob;
    private int gender;
    private int themeStatus;
    /**
     * Starts as an empty list, so getKeywords returns an empty list rather than null before
     * setKeywords is called.
     */
    private List<String> keywords  = new ArrayList<>();
    private String userId;
    private boolean allowPersonalization = false;
    /**
     * Written from the device SDK's asynchronous OAID callback, so it can still be null when read
     * soon after initDeviceOaid, including during the database step in init.
     */
    private String deviceOAID;
    private void initDeviceOaid(Context context) {
        // The device SDK is initialized before the asynchronous OAID request is made.
        ABDeviceSDK.getInstance().init(context);
        ABDeviceSDK.getInstance().getOAIDAsync(new GetOAIDListener() {
            @Override
            public void onOAIDCallback(String oAid) {
                // The callback only stores the value; entries already written to the device table
                // are not updated here.
                deviceOAID = oAid;
                LogUtils.e(com.absdka.a(new byte[]{}, ""), com.absdka.a(new byte[]{}, "")+deviceOAID,true);
            }
        });
    }

    public String getDeviceOAID() {
        return deviceOAID;
    }

    /**
     * 初始化sdk
     *
     * @param context
     * @param adInfo
     */
    protected synchronized void init(Context context, ABAdInfo adInfo, ABInitListener initListener) {
        // Forces SDK logging that depends on DEBUG_MODE off on every init.
        LogUtils.DEBUG_MODE = false;
        String abDomain = adInfo.getAbDomain();
        String abAppId = adInfo.getAbAppId();
        boolean useHttps = adInfo.isUseHttps();
        String bdAppId = adInfo.getBdAppId();    // 百度App ID
        String gdtAppId = adInfo.getGdtAppId();  // 优量汇 App ID
        String ksAppId = adInfo.getKsAppId();        // 快手 App ID
        String inmobiAppId = adInfo.getInmobiAppId(); // inmobi ID
        String ttAppId = adInfo.getTtAppId();        // 头条 App ID
        String ttAppName = adInfo.getTtAppName();  // 头条 App Name
        Object ttCustomController = adInfo.getTtCustomController();
        Object abCustomController = adInfo.getAbCustomController();  // 上层应用自定义权限管理控制
        // PreInitBean carries the permission controllers that are handed to AbAdConfigManager
        // further down.
        PreInitBean preInitBean = new PreInitBean();
        preInitBean.setTtCustomController(ttCustomController);
        // Each permission question goes to the host's controller when it is an ABCustomController;
        // otherwise DefaultCustomController's answer is used. A null or unrelated object therefore
        // gives default behavior.
        preInitBean.setAbCustomController(new DefaultCustomController() {
            @Override
            public boolean isCanUseAndroidId() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanUseAndroidId();
                }
                return super.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUseSimOperator() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanUseSimOperator();
                }
                return super.isCanUseSimOperator();
            }

            @Override
            public boolean isCanUseSimCountry() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanUseSimCountry();
                }
                return super.isCanUseSimCountry();
            }

            @Override
            public boolean isCanUseLocation() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanUseLocation();
                }
                return super.isCanUseLocation();
            }

            @Override
            public boolean isCanInitX5WebView() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanInitX5WebView();
                }
                return super.isCanInitX5WebView();
            }

            @Override
            public boolean isCanUseImei() {
                if(abCustomController instanceof ABCustomController){
                    return ((ABCustomController)abCustomController).isCanUseImei();
                }
                return super.isCanUseImei();
            }
        });
        // init context
        this.mContext = context;
        // The steps from here to createDB run on every call to init, even when a manager already
        // exists.
        CrashHandler.getInstance().init(context);

        Utils.init(context);

        DownloadHelper.restoreDownloadIds();
        AbAdConfigManager.getInstance().initCacheAd();
        // clearVideoCache reads mContext, so mContext must be assigned before this call.
        clearVideoCache();

        // 初始化创建数据库
        createDB(context);
        // On a repeat call with a listener, init reports success with the existing manager and
        // skips the rest. A repeat call without a listener runs the full setup again and creates a
        // new manager.
        if (manager != null && initListener != null) {
            initListener.onInitSuccess(manager);
            return;
        }
        try {
            // 清空图片缓存
            ABImageLoaderUtils.getInstance().clearCache();
            initDeviceOaid(mContext);

            // 判断android版本，低于4.0，不支持sdk
            if (Build.VERSION.SDK_INT < 14) {
                String error = com.absdka.a(new byte[]{}, "");
                LogUtils.e(TAG, error, false);
                if (initListener != null) {
                    initListener.onInitFailed(error);
                }
                return;
            }
            if (context == null) {
                String error = com.absdka.a(new byte[]{}, "");
                LogUtils.e(TAG, error, false);
                if (initListener != null) {
                    initListener.onInitFailed(error);
                }
                return;
            }
            // The domain is required. The base URL is set only after this check, and before the
            // app id check, so a call that fails on a missing app id has still updated the base
            // URL.
            if (StringUtils.isEmpty(abDomain)) {
                String error = com.absdka.a(new byte[]{}, "");
                LogUtils.e(TAG, error, false);
                if (initListener != null) {
                    initListener.onInitFailed(error);
                }
                return;
            }
            // 设置域名
            ABConstants.setBaseUrl(abDomain);
            // 是否存在App Id
            if (StringUtils.isEmpty(abAppId)) {
                String error = com.absdka.a(new byte[]{}, "");
                LogUtils.e(TAG, error, false);
                if (initListener != null) {
                    initListener.onInitFailed(error);
                }
                return;
            }

            // This permission is mandatory, and init fails without it.
            if (!CheckPermissionUtils.check(context, com.absdka.a(new byte[]{}, ""))) {
                String error = com.absdka.a(new byte[]{}, "");
                LogUtils.e(TAG, error, false);
                if (initListener != null) {
                    initListener.onInitFailed(error);
                }
                return;
            }

            // This permission is optional; its absence is only logged.
            if (!CheckPermissionUtils.check(context, com.absdka.a(new byte[]{}, ""))) {
                LogUtils.d(TAG, com.absdka.a(new byte[]{}, ""), false);
            }

            // 存储 UUID 到 SP 中
            getDeviceUid(mContext);
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_ID_S, abAppId);

            // save version name
            PackageInfo info;
            // A missing package info only logs a warning and does not stop initialization.
            try {
                info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_VERSION, info.versionName);
            } catch (Exception e) {
                LogUtils.w(TAG, com.absdka.a(new byte[]{}, "") + e.toString(), false);
            }

            // The IMEI is read only when none is cached, the permission check passes and the host
            // controller allows it. Once cached, later launches reuse the stored value.
            IMEI = SharePreferUtil.getString(ABConstants.AB_SP_KEY.IMEI, "");
            if (TextUtils.isEmpty(IMEI) && CheckPermissionUtils.check(context, com.absdka.a(new byte[]{}, ""))
            && preInitBean.getAbCustomController().isCanUseImei()) {
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.IMEI, DeviceInfoHelper.getImei());
                IMEI = DeviceInfoHelper.getImei();
            }
            //sim card : 1.不存在则插入 2.存在则更新
            queryAndUpdateDB();

            LocationInfoUtils.getInstance().init(mContext);

            // The logo URL saved by an earlier command-104 response wins over the built-in
            // default.
            SharedPreferences adPreferences = mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE);
            String adMarkUrl = adPreferences.getString(kLogoKey, kAdMarkUrl);
            LogUtils.w(TAG,com.absdka.a(new byte[]{}, "") + adMarkUrl,true);
            AbAdConfigManager configManager = AbAdConfigManager.getInstance();
            configManager.setUseHttps(useHttps);
            configManager.setContext(context);
            configManager.setBdAppId(bdAppId);
            configManager.setGdtId(gdtAppId);
            configManager.setKsAppId(ksAppId);
            configManager.setInmobiAppId(inmobiAppId);
            configManager.setTtAppId(ttAppId);
            configManager.setTtAppName(ttAppName);
            configManager.setAdMarkUrl(adMarkUrl);
            configManager.setAbAppid(abAppId);
            configManager.setPreInitBean(preInitBean);
            // buildPlatform runs after all setters, so it sees the ids, the URL and the
            // PreInitBean set above.
            configManager.buildPlatform();

            // 创建一个ADManager
            manager = new ABAdManagerImpl();
            // The cached server configuration is applied before initModule and before any network
            // request, so order lists from the previous run are available right away.
            checkHasInitJson();
            configManager.initModule();
            // 初始化 user_agent
            String userAgent = SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT);
            // A cached user agent is reused only if it contains the current OS version marker.
            // After an OS update it no longer matches, so it is rebuilt and stored again.
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains(com.absdka.a(new byte[]{}, "") + DeviceInfoHelper.getOsVersion2())) {
                configManager.setUserAgent(userAgent);
            } else {
                configManager.initUserAgent();
                String mUserAgent = configManager.getUserAgent();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.USER_AGENT, mUserAgent);
                LogUtils.d(TAG, com.absdka.a(new byte[]{}, ""), true);
            }

            // The presenter is created before doAdLaunch and uploadCrashLog, which both use it.
            mPresenter = new AdRequestWrapper(this);
            doAdLaunch();
            // Each full pass through init starts another ten-minute chain; two full inits produce
            // two launches per interval.
            doTimeSchedule();

            // The host controller decides whether the other SDKs are initialized; with no
            // ABCustomController the default answer applies.
            if(preInitBean.getAbCustomController().isCanInitX5WebView()){
                configManager.initOtherSdk(adInfo);
            }

            // This must stay after the presenter is created, because the crash report is sent
            // through mPresenter.
            uploadCrashLog(mContext);

            if (initListener != null) {
                initListener.onInitSuccess(manager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The context is cleared on failure, but manager and any preferences written above are
            // kept.
            mContext = null;
            String error = com.absdka.a(new byte[]{}, "");
            LogUtils.e(TAG, error, false);
            LogUtils.e(TAG, com.absdka.a(new byte[]{}, "") + e.getMessage(), false);
            if (initListener != null) {
                initListener.onInitFailed(com.absdka.a(new byte[]{}, ""));
            }
        }
    }

    /**
     * Created lazily on the main looper and reused by every scheduled launch.
     */
    private Handler mHandler;

    /**
     * 开启一个计时器 10分钟
     */
    private void doTimeSchedule() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The runnable re-posts itself after each launch. 600000 ms is ten minutes, so launches
        // repeat at that interval for the life of the process, and nothing here removes the
        // callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doAdLaunch();
                doTimeSchedule();
            }
        }, 600000L);
    }

    /**
     * launch ad
     */
    public void doAdLaunch() {
        // 初始化 广告位
        if (mPresenter == null) {
            // Lazily creating the presenter lets this public method be called before init has
            // built it.
            mPresenter = new AdRequestWrapper(this);
        }
        mPresenter.initListener();
    }

    /**
     * 每7天删除一次视频缓存
     */
    private void clearVideoCache() {
        // 604800000 ms is seven days. On the first run lastClearTime is 0, so the check passes,
        // nothing is deleted and only the timestamp is recorded. A launch eight days later then
        // deletes the download folder.
        long time = System.currentTimeMillis();
        long lastClearTime = SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0);
        if ((time - lastClearTime) > 604800000L) {
            try {
                //1.最新app启动 lastClearTime 为0，不删除；2. 时间为7天
                if (lastClearTime != 0 && mContext.getExternalCacheDir() != null
                        && !StringUtils.isEmpty(mContext.getExternalCacheDir().getAbsolutePath())
                        ) {
                    // The folder is the external cache directory joined with
                    // DownloadHelper.downloadDir; it is deleted only if it exists as a directory.
                    String dir = mContext.getExternalCacheDir().getAbsolutePath() + DownloadHelper.downloadDir;
                    File file = new File(dir);
                    if (file.exists() && file.isDirectory()) {
                        deleteFolder(file);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e), true);
            }

            // The timestamp is updated even when deletion was skipped or threw, so the next
            // attempt waits another seven days.
            SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, time);
        }
    }

    /**
     * 递归删除文件夹下所有的文件
     *
     * @param folder
     */
    public void deleteFolder(File folder) {
        // Depth-first deletion: children go first, because File.delete only removes a directory
        // that is empty. Failed deletes return false and are ignored.
        if (!folder.exists()) {
            return;
        }
        try {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteFolder(f);
                    } else {
                        f.delete();
                    }
                }
            }
            folder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCrashLog(Context context) {

        // The log lives in the app's internal cache directory under ABAdConstans.CRASH_LOG_NAME.
        File crashLog = new File(context.getCacheDir() + com.absdka.a(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);
        if (crashLog.exists()) {
            String crashLogStr = readFileContent(crashLog.getAbsolutePath());
            if (!TextUtils.isEmpty(crashLogStr)) {
                try {
                    // The file is expected to hold one JSON object, which is parsed into a map of
                    // request parameters. If parsing or sending throws, the file is kept and
                    // retried on the next init.
                    HashMap map = GsonUtils.getInstance().fromJson(crashLogStr, HashMap.class);
                    mPresenter.requestWithParams(map);
                    // 删除日志
                    crashLog.delete();
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), true);
                }

            }

        }
    }


    /**
     * Lines are joined without separators, so a file holding "a" and "b" on two lines returns
     * "ab". A missing or unreadable file yields an empty string, because the IOException is
     * caught.
     */
    public static String readFileContent(String filepath) {
        File file = new File(filepath);
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            // Closing again in finally is harmless, because closing an already closed
            // BufferedReader does nothing.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    /**
     * check SP has init.json
     */
    private void checkHasInitJson() {
        // Reads the raw JSON saved by response for command 104. An empty value leaves the sort
        // lists unchanged, and parse errors are logged and ignored.
        String initJsonStr = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_INIT_JSON);
        LogUtils.e(TAG, com.absdka.a(new byte[]{}, "") + initJsonStr, true);
        if (!StringUtils.isEmpty(initJsonStr)) {
            try {
                JSONObject json = new JSONObject(initJsonStr);
                LogUtils.e(TAG, com.absdka.a(new byte[]{}, "") + json, true);
                getJsonData(json);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            }
        }
    }

    /**
     * Only command 104 (server configuration) and command 121 are handled; any other command is
     * ignored. Synchronized, so it never runs at the same time as init.
     */
    @Override
    public synchronized void response(int command, Object obj, String msg, Object obj2) {
        switch (command) {
            case 104:
                LogUtils.d(TAG, com.absdka.a(new byte[]{}, "") + (JSONObject) obj, true);
                try {
                    JSONObject json = (JSONObject) obj;
                    if (json != null) {
                        // save init.json to sp
                        SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_INIT_JSON, json.toString());

                        // save logoImageUrl
                        String logoImageUrl = json.optString(com.absdka.a(new byte[]{}, ""));
                        SharedPreferences adPreferences =
                                mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = adPreferences.edit();
                        editor.putString(kLogoKey, logoImageUrl);
                        // commit writes synchronously, so the logo URL is on disk before the
                        // config manager is updated.
                        editor.commit();
                        AbAdConfigManager.getInstance().setAdMarkUrl(logoImageUrl);
                        // get data
                        getJsonData(json);
                    }
                } catch (Exception e) {
                    // Any failure while handling the response, including malformed material, sets
                    // the sort list to null.
                    AbAdConfigManager.getInstance().updateSortList(null);
                }
                break;
            case 121:
                LogUtils.d(TAG, com.absdka.a(new byte[]{}, ""), true);
                break;
        }
    }

    /**
     * Builds the per-ad-type platform order map in layers, where each optional section can
     * override the previous one. Example with N AdType2 values: keys 1..N all start with the base
     * list; an exception entry for type 2 with [3,1] replaces only key 2; if the override section
     * is present, every key 1..N is reset to its list. Report domain and auto-eCPM flags are
     * stored before any early return.
     */
    private void getJsonData(JSONObject json) {

        String reportDomain = json.optString(com.absdka.a(new byte[]{}, ""));
        boolean autoEcpm = json.optBoolean(com.absdka.a(new byte[]{}, ""));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, reportDomain);
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM, autoEcpm);
        // Without the material section both the sort list and the method map are left as they
        // were, except that the sort list is set to null.
        if (!json.has(com.absdka.a(new byte[]{}, ""))) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        JSONObject material = json.optJSONObject(com.absdka.a(new byte[]{}, ""));
        if (material == null) {
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        }
        //rejectRule 代表广告审核 审核通过为true
        boolean rejectRule = material.optBoolean(com.absdka.a(new byte[]{}, ""));
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, rejectRule);

        boolean reviewRejectUnion = material.optBoolean(com.absdka.a(new byte[]{}, ""));
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REVIEW_REJECT_UNION, reviewRejectUnion);

        // These base values read the order array and method object directly from material and are
        // used when no override applies.
        List<Integer> all = getOrderList(material);

        Map<String, String> mMethodMap = getMethodMap(material);

        ConcurrentHashMap<Integer, List<Integer>> sortList = new ConcurrentHashMap<>();
        // Keys run from 1 to N inclusive, matching one-based ad type numbers, and every key shares
        // the same list instance.
        for (int i = 1; i < AdType2.values().length + 1; i++) {
            sortList.put(i, all);
        }

        if (material.has(com.absdka.a(new byte[]{}, ""))) {
            JSONArray exceptionArray = material.optJSONArray(com.absdka.a(new byte[]{}, ""));
            // A present but empty exception array removes every entry, so no ad type has an order
            // list at all.
            if (exceptionArray == null || exceptionArray.length() == 0) {
                // 清空剔除数据
                sortList.clear();
            } else {
                for (int i = 0; i < exceptionArray.length(); i++) {
                    JSONObject obj = exceptionArray.optJSONObject(i);
                    int type = obj.optInt(com.absdka.a(new byte[]{}, ""));
                    // A type number above N stops the loop, so entries after it are not processed
                    // either.
                    if (type >= (AdType2.values().length + 1)) {
                        break;
                    }
                    JSONArray array = obj.optJSONArray(com.absdka.a(new byte[]{}, ""));
                    List<Integer> orderList = new ArrayList<>();
                    // An empty platform array maps that type to an empty list, meaning no platform
                    // serves it.
                    if (array.length() == 0) {
                        // 该类广告下没有 平台
                        sortList.put(type, new ArrayList<Integer>());
                    } else {
                        for (int j = 0; j < array.length(); j++) {
                            int s = array.optInt(j);
                            orderList.add(s);

                        }
                        sortList.put(type, orderList);
                    }

                    JSONObject obj2 = obj.optJSONObject(com.absdka.a(new byte[]{}, ""));
                    if (obj2 !=null){
                        // A nested object replaces the whole method map rather than merging into
                        // it, so when several entries carry one, the last one wins.
                        mMethodMap.clear();
                        mMethodMap = GsonUtils.getInstance().fromJson(obj2.toString(), Map.class);
                    }
                }
            }
        }
        if (material.has(com.absdka.a(new byte[]{}, ""))) {
            JSONObject obj = material.optJSONObject(com.absdka.a(new byte[]{}, ""));
            if (obj != null) {
                // This section overrides everything above: each type gets the same order list, and
                // the method map is replaced.
                sortList.clear();
                List<Integer> fullVideoOrderList = getOrderList(obj.optJSONObject(com.absdka.a(new byte[]{}, "")));
                mMethodMap =getMethodMap(obj.optJSONObject(com.absdka.a(new byte[]{}, "")));
                for (int type = 1; type < AdType2.values().length + 1; type++) {
                    sortList.put(type, fullVideoOrderList);
                }
            }
        }

        if (material.has(com.absdka.a(new byte[]{}, ""))) {
            JSONObject abPlatformJson = material.optJSONObject(com.absdka.a(new byte[]{}, ""));
            // Placement-level ordering is converted to a map through Gson and stored separately
            // from the per-type lists.
            Map<String, String> placementSortMap = GsonUtils.getInstance().fromJson(abPlatformJson.toString(), Map.class);
            AbAdConfigManager.getInstance().setPlacementSortMap(placementSortMap);
        }
        //存放 平台顺序和切量
        AbAdConfigManager.getInstance().updateSortList(sortList);
        AbAdConfigManager.getInstance().updateMethodMap(mMethodMap);
    }

    /**
     * 获取 具体类型广告 平台 index
     * @param json 获取平台index数据的JsonObject
     * @return 顺序集合
     */
    private List<Integer> getOrderList(JSONObject json) {
        // optInt returns 0 for entries that are not numbers, so such entries become platform index
        // 0.
        JSONArray all = json.optJSONArray(com.absdka.a(new byte[]{}, ""));
        List<Integer> orderList = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            int type = all.optInt(i);
            orderList.add(type);
        }
        return orderList;
    }
    /**
     * 获取当前广告位 投放方式的映射
     * @param json 获取平台index数据的JsonObject
     * @return 投放方式
     */
    private Map getMethodMap(JSONObject json){
        // The nested object is converted with Gson into a raw Map, so values keep Gson's default
        // types.
        JSONObject methodStr = json.optJSONObject(com.absdka.a(new byte[]{}, ""));
        return GsonUtils.getInstance().fromJson(methodStr.toString(), Map.class);
    }

    @Override
    public synchronized void fail(int command, String message, int commandId, Object obj2, Exception e) {
        // The switch uses commandId, not command. A failed command 104 sets the sort list to null,
        // and a failed command 121 is only logged.
        switch (commandId) {
            case 104:
                LogUtils.e(TAG, message + com.absdka.a(new byte[]{}, "") + e.getMessage(), false);
                AbAdConfigManager.getInstance().updateSortList(null);
                break;
            case 121:
                LogUtils.e(TAG, com.absdka.a(new byte[]{}, "") + Log.getStackTraceString(e), true);
                break;
        }
    }

    /**
     * 创建数据库
     *
     * @param context
     */
    private void createDB(Context context) {
        DatabaseHelper helper =
                new DatabaseHelper(context, com.absdka.a(new byte[]{}, ""));
        // Opening a writable database makes the helper create or upgrade the schema at startup,
        // before the later queries run.
        helper.getWritableDatabase();
    }

    /**
     * 插入设备信息
     * @param oaid
     * @param imei
     */
    private void insertDB(String oaid,String imei) {
        SQLiteDatabase db = new DatabaseHelper(getContext(), com.absdka.a(new byte[]{}, ""), 1).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(com.absdka.a(new byte[]{}, ""), oaid);
        contentValues.put(com.absdka.a(new byte[]{}, ""), imei);
        // After the row is inserted, the same values are copied to ABAdDevice so that other code
        // reads them without querying.
        db.insert(com.absdka.a(new byte[]{}, ""), null, contentValues);
        setDeviceOAID(oaid);
        setDeviceImei(imei);
        db.close();
    }

    /**
     * 更新设备信息
     * @param mark
     * @param oaid
     * @param imei
     */
    private void updateDB(String mark,String oaid,String imei) {
        SQLiteDatabase db = new DatabaseHelper(getContext(), com.absdka.a(new byte[]{}, ""), 1).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(com.absdka.a(new byte[]{}, ""), oaid);
        contentValues.put(com.absdka.a(new byte[]{}, ""), imei);
        // The row is selected by the where clause, with mark passed as its single argument.
        // Callers pass the id read in queryAndUpdateDB.
        db.update(com.absdka.a(new byte[]{}, ""), contentValues, com.absdka.a(new byte[]{}, ""), new String[]{mark});
        db.close();
    }

    /**
     * - 2.查询数据库  1）没有数据 则插入数据 2）存在则进行数据更新
     */
    private void queryAndUpdateDB() {
        // Every row is read, and only the last row's values survive the loop, so with one row per
        // device that row is the one used.
        SQLiteDatabase db = new DatabaseHelper(getContext(), com.absdka.a(new byte[]{}, ""), 1).getReadableDatabase();
        Cursor cursor = db.query(com.absdka.a(new byte[]{}, ""),
                new String[]{com.absdka.a(new byte[]{}, ""), com.absdka.a(new byte[]{}, ""), com.absdka.a(new byte[]{}, "")},
                null, null, null, null, null);
        String id = null,old_oaid_str = null,old_imei = null;

        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(com.absdka.a(new byte[]{}, "")));
            old_oaid_str = cursor.getString(cursor.getColumnIndex(com.absdka.a(new byte[]{}, "")));
            old_imei = cursor.getString(cursor.getColumnIndex(com.absdka.a(new byte[]{}, "")));
        }

        /**
         * OAID逻辑：
         * 1) 记录 id 为null 插入数据 -返回
         * 2) old_oaid 为空 - 更新OAID
         * 3) 存在 判断 old_oaid 和 oaid是否相同
         * 4) 判断old_imei是否为空
         *
         */
        if(null == id){
            // With no stored row, the current OAID and IMEI are inserted as they are, even if
            // null, and this method returns early.
            insertDB(getDeviceOAID(),IMEI);
            return ;
        }
        // 第一次进行更新 oaid
        if(StringUtils.isEmpty(old_oaid_str)){
            // 直接进行更新old_oaid_str 数据oaid
            updateDB(id,getDeviceOAID(),old_imei);
            setDeviceOAID(getDeviceOAID());
            old_oaid_str = getDeviceOAID(); // 记录已是新的oaid，下面更新imei时不写回旧值
        }else{ // 更新
            // 旧数据有 且和新数据一致 - 返回
            if(old_oaid_str.equals(getDeviceOAID())){
                // Matching values need no database write; ABAdDevice is refreshed only.
                setDeviceOAID(old_oaid_str);
            }else{
                // 旧有，新有
                if(getDeviceOAID() != null){
                    updateDB(id,getDeviceOAID(),old_imei);
                    setDeviceOAID(getDeviceOAID());
                    old_oaid_str = getDeviceOAID();
                }else{
                    // 旧数据有 新数据没有
                    setDeviceOAID(old_oaid_str);
                }
            }
        }

        // The IMEI column follows the same rules as the OAID column. old_oaid_str already holds
        // the value written above, so these updates never revert the OAID.
        if(StringUtils.isEmpty(old_imei)){
            // 进行更新 old_imei
            updateDB(id,old_oaid_str,IMEI);
            setDeviceImei(IMEI);
        }else{ // 更新
            // 相同 不进行操作
            if(old_imei.equals(IMEI)){
                setDeviceImei(old_imei);
            }else{
                if(IMEI != null ){
                    updateDB(id,old_oaid_str,IMEI);
                    setDeviceImei(IMEI);
                }else{
                    setDeviceImei(old_imei);
                }
            }
        }
        // Only the read handle is closed here; insertDB and updateDB close their own handles.
        db.close();

    }

    private void setDeviceImei(String old_imei) {
        // Mirrors the chosen IMEI into the shared ABAdDevice instance.
        ABAdDevice.getInstance().setDeviceImei(old_imei);
    }

    private void setDeviceOAID(String getDeviceOAID) {
        // Mirrors the chosen OAID into the shared ABAdDevice instance.
        ABAdDevice.getInstance().setDeviceOaid(getDeviceOAID);
    }


    //设置监听事件
    public void setListener(ABSplashResoureListener resoureListener) {
        // Overwrites any previously set listener; only one is kept.
        this.mResoureListener = resoureListener;
    }

    public ABSplashResoureListener getListener() {
        return mResoureListener;
    }

    public void setShareListener(ABShareListener resoureListener) {
        // Only one share listener is kept, and a new call replaces the old one.
        this.mShareListener = resoureListener;
    }

    public ABShareListener getShareListener() {
        return mShareListener;
    }

    /**
     * The QR-code fields are rebuilt by each setSchemeUrl call. mQRCodeMap and mQRCacheCodeMap are
     * keyed by placement id.
     */
    private Map<String, Map<String, String>> mQRCodeMap;
    private String mSchemeUrl;
    private String mQRCodePlacementId;
    private String mQRCodeId;
    private Map<String, Map<String, String>> mQRCacheCodeMap;  //存储字符串化后的二维码参数
    private Map<String, String> mTmpMap;

    public void setSchemeUrl(String schemeUrl) {
        // All three maps are recreated on every call, so only the most recent scheme URL's data is
        // kept.
        mQRCodeMap = new HashMap<>();
        mTmpMap = new HashMap<>();
        mQRCacheCodeMap = new HashMap<>();

        this.mSchemeUrl = schemeUrl;
        Uri uri = Uri.parse(mSchemeUrl);
        if (uri != null) {
            String qrCodeLastUrl = uri.getHost();
            String qrCodeLastUrl2 = null;
            String[] temp = mSchemeUrl.split(com.absdka.a(new byte[]{}, ""));
            // Only a URL that splits into exactly two parts is processed. The first part is parsed
            // for query parameters, and the second becomes the QR code id.
            if (temp.length == 2) {
                ToastUtils.getInstance().show(com.absdka.a(new byte[]{}, ""));
                qrCodeLastUrl2 = temp[0];
                mQRCodeId = temp[1];
                mTmpMap.put(com.absdka.a(new byte[]{}, ""), mQRCodeId);
                // The host check uses the host of the full URL, while the query parameters come
                // from the first part only.
                if (com.absdka.a(new byte[]{}, "").equals(qrCodeLastUrl)) {
                    Uri uri2 = Uri.parse(qrCodeLastUrl2);
                    Set<String> keyOne = uri2.getQueryParameterNames();
                    // The placement-id parameter becomes the map key, and every other parameter is
                    // copied into the entry map. With no such parameter the key stays null, which
                    // HashMap accepts.
                    for (String s1 : keyOne) {
                        if (com.absdka.a(new byte[]{}, "").equals(s1)) {
                            mQRCodePlacementId = uri2.getQueryParameter(s1);
                        } else {
                            mTmpMap.put(s1, uri2.getQueryParameter(s1));
                        }
                    }
                    mQRCodeMap.put(mQRCodePlacementId, mTmpMap);
                    // Both outer maps hold the same mTmpMap instance, so the two entries added
                    // here, including the timestamp, also appear under mQRCodeMap even though it
                    // was filled first.
                    mTmpMap.put(com.absdka.a(new byte[]{}, ""), com.absdka.a(new byte[]{}, ""));
                    mTmpMap.put(com.absdka.a(new byte[]{}, ""), System.currentTimeMillis() + "");
                    mQRCacheCodeMap.put(mQRCodePlacementId, mTmpMap);
                    // The serialized map is persisted, and it replaces any scheme data stored by
                    // an earlier call.
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, new Gson().toJson(mQRCacheCodeMap));
                }
            }
        }
    }

    public Map<String, Map<String, String>> getQRCodeMap() {
        // Returns null until setSchemeUrl has been called, and the live map rather than a copy
        // afterwards.
        return mQRCodeMap;
    }

    private void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    doAdLaunch();
                    LogUtils.e(com.absdka.a(new byte[]{}, ""), true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    int activityCount;


}
