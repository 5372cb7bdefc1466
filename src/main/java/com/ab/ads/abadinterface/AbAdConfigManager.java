/*
 * Keeps an app-wide ad configuration singleton: per-platform app ids, need-flags, fallback
 * ordering tables, placement maps and a cache of ad objects persisted to shared preferences. The
 * app ids are set first, then buildPlatform turns the non-empty ids into the set of available
 * platforms. That set filters every fallback list returned by getListByAdIdx and
 * getListByAdPlacementId. initModule loads each ad module by class name and initialises it with
 * the context, the pre-init bean and the matching app id, so setContext, setPreInitBean and the id
 * setters must run before it. The QbSdk path is probed and started separately through
 * initOtherSdk.
 */
package com.ab.ads.abadinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.abadinterface.entity.ABAdInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ads.core.AdModule;
import com.ab.ads.abadimpl.ModuleHandlerImpl;
import com.ab.ads.adapter.AdMarkHelper;
import com.ab.ads.entity.ABAdCacheBean;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.PreInitBean;
import com.ab.ads.util.DeviceInfoHelper;
import com.ab.ads.util.ThreadPoolUtil;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance; all state lives in instance fields that the setters and
 * the update methods overwrite.
 */
public class AbAdConfigManager {
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * Per-platform app ids; buildPlatform and initModule both read them, so they must be set
     * before either runs.
     */
    private String abAppid;
    private String ttAppId;
    private String gdtId;
    private String ksAppId;
    private String bdAppId;
    private String inmobiAppId;
    private String adMarkUrl; // 广告标记地址
    private String ttAppName;

    private boolean isNeedTT;
    private boolean isNeedGDT;
    private boolean isNeedBD;
    private boolean isNeedKS;
    private boolean isNeedInMobi;
    private boolean hasQbSdk; // 是否引入了QBSDK,默认不引入
    /**
     * Nullable Boolean: it stays null until setUseHttps is called, so callers of getUseHttps must
     * handle null as well as true and false.
     */
    private Boolean useHttps; // 是否采用https
    /**
     * Written from the QbSdk view-init callback with its isX5 result, so it can stay false for a
     * while after initQbSdk returns.
     */
    private boolean isQBSInit = false;
    private Context mContext;
    private String mUserAgent;

    private static AbAdConfigManager mInstance;
    /**
     * The outer key is the ad type and the inner key is the ad id; after each insert or removal,
     * putCacheAd and deleteCacheAd write the whole structure to shared preferences as JSON.
     */
    private Map<String, Map<String,ABAdCacheBean>> adCacheMap = new ConcurrentHashMap<>();// 缓存广告对象Map，key为广告类型
    /**
     * Maps an integer placement id to platform ordinals in fallback order; the stored list is
     * never handed out directly.
     */
    private Map<Integer, List<Integer>> sortMap = new ConcurrentHashMap<>(); // 降级排序列表
    /**
     * Same kind of fallback list as sortMap but keyed by a string placement id; it is read by
     * getListByAdPlacementId.
     */
    private Map<String,List<Integer>> mFrequencySortMap = new ConcurrentHashMap<>(); // 降级排序列表
    /**
     * Raw map that updateMethodMap replaces as a whole; this class only stores it and returns it.
     */
    private Map methodMap = new ConcurrentHashMap();

    @SuppressWarnings("rawtypes")
    private Map placementSortMap = new ConcurrentHashMap(); // 广告位映射列表
    @SuppressWarnings("rawtypes")
    private Map placementFakerMap = new ConcurrentHashMap(); // 广告位下广告位映射列表
    private PreInitBean preInitBean;

    /**
     * buildPlatform refills it and removePlatform shrinks it; both fallback getters drop every
     * ordinal whose platform is not in here.
     */
    private Set<AdPlatform> platformSet = new HashSet<>(); // 当前版本包含平台列表
    /**
     * Keyed by AdPlatform ordinal; buildPlatform only adds entries and never clears the map.
     */
    private Map<Integer, String> unionAppIdMap = new HashMap<>(); // 平台ID与平台的MAP
    /**
     * Returned by reference from the getter, so callers add reporters to this very list.
     */
    private List<ReportDataInterface> moduleReportDataList = new ArrayList<>(); // 模块上报器列表
    private List<AdapterMakerInterface> mAdapterMakerInterfaceList = new ArrayList<>(); // 适配器修改器列表

    public PreInitBean getPreInitBean() {
        return preInitBean;
    }

    public void setPreInitBean(PreInitBean preInitBean) {
        this.preInitBean = preInitBean;
    }

    public Map<Integer, String> getUnionAppIdMap() {
        return unionAppIdMap;
    }

    public List<AdapterMakerInterface> getAdapterMakerInterfaceList() {
        return mAdapterMakerInterfaceList;
    }

    public List<ReportDataInterface> getModuleReportDataList() {
        return moduleReportDataList;
    }


    public String getTtAppName() {
        return ttAppName;
    }

    public boolean isQBSInit() {
        return isQBSInit;
    }

    public void setQBSInit(boolean QBSInit) {
        isQBSInit = QBSInit;
    }

    private AbAdConfigManager() {

    }

    /**
     * Creates the instance lazily on first call, checking again inside the class lock so two
     * racing threads do not each build one.
     */
    public static AbAdConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (AbAdConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new AbAdConfigManager();
                }
            }
        }
        return mInstance;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String mUserAgent) {
        this.mUserAgent = mUserAgent;
    }

    /**
     * 根据广告位id获取降级顺序
     */
    public List<Integer> getListByAdIdx(int adPlacementId) {
        // Copies the stored list and drops ordinals of platforms not in platformSet. Example:
        // stored [1, 3], and only the platform with ordinal 1 is present, so the result is [1]. An
        // unknown placement gives an empty list.
        List<Integer> list = sortMap.get(adPlacementId);
        if (list == null) {
            return new ArrayList<>();
        }
        // Copy first so the filtering below never changes the list held in sortMap.
        list = new ArrayList<>(list);
        if (platformSet != null) {
            // Walks from the end so a removal does not shift entries not yet visited.
            for (int i = list.size(); i > 0; i--) {
                boolean isContain = false;
                Integer adPlatformIdx = list.get(i - 1);
                if (platformSet != null) {
                    for (AdPlatform adPlatform : platformSet) {
                        if (adPlatform.ordinal() == adPlatformIdx) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain) {
                    // adPlatformIdx is an Integer, so this calls remove(Object) and deletes by
                    // value, not by position.
                    list.remove(adPlatformIdx);
                }
            }
        }
        return list;
    }

    /**
     * String-keyed version of getListByAdIdx that reads mFrequencySortMap. A null or empty id, or
     * an unknown one, gives an empty list, and the same platformSet filter applies.
     */
    public List<Integer> getListByAdPlacementId(String adPlacementId) {
        if (mFrequencySortMap == null)
            return new ArrayList<>();
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adPlacementId, true);
        if (StringUtils.isEmpty(adPlacementId)) {
            return new ArrayList<>();
        }
        List<Integer> list = mFrequencySortMap.get(adPlacementId);
        if (list == null) {
            return new ArrayList<>();
        }
        list = new ArrayList<>(list);
        if (platformSet != null) {
            for (int i = list.size(); i > 0; i--) {
                boolean isContain = false;
                Integer adPlatformIdx = list.get(i - 1);
                if (platformSet != null) {
                    for (AdPlatform adPlatform : platformSet) {
                        if (adPlatform.ordinal() == adPlatformIdx) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain) {
                    list.remove(adPlatformIdx);
                }
            }
        }
        return list;
    }

    /**
     * 缓存广告对象
     *
     * @param adType   广告类型
     * @param adId     广告id
     * @param adCacheBean 被缓存对象
     */
    public void putCacheAd(String adType,String adId, ABAdCacheBean adCacheBean, AdExtra adExtra) {
        // The inner map for an ad type is created the first time that type is cached.
        Map<String, ABAdCacheBean> cacheMap = adCacheMap.get(adType);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            adCacheMap.put(adType, cacheMap);
        }
        ABAdCacheBean bean = cacheMap.get(adId);
        // The first bean stored for an ad id wins; a later call with the same id is ignored, and
        // its adExtra is not attached or persisted.
        if (bean != null) {
            return;
        }
        adCacheBean.setAdExtra(adExtra);
        cacheMap.put(adId, adCacheBean);
        // The whole cache, all types, is written to shared preferences on every new entry so
        // initCacheAd can restore it after a restart.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adId, true);
    }

    /**
     * 删除被缓存的广告对象
     */
    public void deleteCacheAd(String adType, String adId) {
        // A null or empty type or id is ignored, and storage is rewritten only when an entry was
        // actually removed.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adId)) {
            return;
        }

        Map<String, ABAdCacheBean> cacheMap = adCacheMap.get(adType);
        if (cacheMap == null) {
            return;
        }
        ABAdCacheBean bean = cacheMap.remove(adId);
        if (bean != null) {
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, new Gson().toJson(adCacheMap));
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adId, true);
        }
    }

    /**
     * Returns the first entry of the type that is not in use and not expired, and marks it in use
     * so a second caller will not get the same bean. Expired entries met on the way are removed
     * from memory only; storage is not rewritten here. Example: with expiryTime 1000 and a current
     * time of 1001, the entry is dropped and the walk goes on. Returns null when nothing fits.
     */
    public ABAdCacheBean getCacheBean(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return null;
        }
        Map<String, ABAdCacheBean> cacheMap = adCacheMap.get(adType);
        if (cacheMap == null) {
            return null;
        }
        for (Iterator<Map.Entry<String, ABAdCacheBean>> it = cacheMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ABAdCacheBean> item = it.next();
            ABAdCacheBean bean = item.getValue();
            String adId = item.getKey();
            if (bean.isUsing()) {
                continue;
            }
            long expireTime = bean.getExpiryTime();
            // 如果缓存时间小于当前时间表示过期
            if (System.currentTimeMillis() > expireTime) {
                it.remove();
                continue;
            }
            // Callers release the bean through deleteCacheAd; nothing in this class clears the
            // using flag again except initCacheAd.
            bean.setUsing(true);
            return bean;
        }

        return null;
    }

    /**
     * 从本地存储恢复缓存的广告对象
     */
    public void initCacheAd() {
        // An empty stored string skips restore entirely.
        String cacheData = SharePreferUtil.getString(ABConstants.AB_SP_KEY.CACHE_AD_MAP, "");
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                Map<String, Map<String, ABAdCacheBean>> adCacheMap = new Gson().fromJson(cacheData,
                        new TypeToken<Map<String, Map<String, ABAdCacheBean>>>() {
                        }.getType());
                if (adCacheMap != null) {
                    for (Iterator<Map<String, ABAdCacheBean>> it = adCacheMap.values().iterator();
                         it.hasNext(); ) {
                        Map<String, ABAdCacheBean> cacheMap = it.next();
                        // 将使用状态重置为可用
                        for (ABAdCacheBean bean : cacheMap.values()) {
                            // Beans saved while in use would otherwise stay claimed forever after
                            // a restart, so every flag is cleared before merging.
                            bean.setUsing(false);
                        }
                    }

                    // putAll merges the restored types into the in-memory cache; a type already
                    // present is replaced by its stored inner map.
                    AbAdConfigManager.this.adCacheMap.putAll(adCacheMap);
                }
            } catch (Exception e) {
                // A malformed stored string is only logged; the cache keeps whatever it already
                // held.
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        }
    }

    public boolean isPlatformContain(AdPlatform adPlatform) {
        return platformSet.contains(adPlatform);
    }

    public void initUserAgent() {
        mUserAgent = DeviceInfoHelper.getUserAgent2();
    }

    /**
     * Uses mContext, so setContext must have been called first.
     */
    public void initOtherSdk(ABAdInfo abAdInfo) {
        getQbSdkClass(mContext, abAdInfo);
    }

    /**
     * Each listed class name is loaded by reflection; a class that is absent is logged and
     * skipped, and the loop goes on. A class that is not an AdModule is ignored. One
     * ModuleHandlerImpl is shared by all modules.
     */
    public void initModule() {
        ModuleHandlerImpl handler = new ModuleHandlerImpl();
        String[] moduleNames = new String[]{
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, ""),
                StringDecryptor.decrypt(new byte[]{}, "")
        };
        for (String str : moduleNames) {
            try {
                Class clazz = Class.forName(str);
                Object object = clazz.newInstance();
                if (object instanceof AdModule) {
                    String id = "";
                    // The id is chosen by the first name fragment that matches the lowercased
                    // class name, so the order of these checks matters; with no match the module
                    // gets an empty string.
                    String adName = str.toLowerCase();
                    if (adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        id = gdtId;
                    } else if (adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        id = ttAppId;
                    } else if (adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        id = bdAppId;
                    } else if (adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        id = ksAppId;
                    } else if (adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        id = inmobiAppId;
                    } else if (!adName.contains(StringDecryptor.decrypt(new byte[]{}, ""))) {
                        if (adName.contains(StringDecryptor.decrypt(new byte[]{88, 82, 80, 66, 92, 5, 81, 66}, ""))) {
                            id = abAppid;
                        }
                    }
                    ((AdModule) object).preInit(preInitBean);
                    ((AdModule) object).init(mContext, handler, id);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化qbsdk
     *
     * @param context 上下文
     */
    private void initQbSdk(final Context context, ABAdInfo abAdInfo) {
        // Both TBS settings are set to true and applied through initTbsSettings before
        // initX5Environment is called.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        map.put(StringDecryptor.decrypt(new byte[]{}, ""), true);
        QbSdk.initTbsSettings(map);
        final QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d(StringDecryptor.decrypt(new byte[]{}, "") + isX5, "");
                isQBSInit = isX5;
            }
        };
        // With async set, the environment init runs on the shared thread pool and this method
        // returns at once; otherwise it blocks the calling thread.
        if (abAdInfo.isAsyncInitQBS()) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    QbSdk.initX5Environment(context, callback);
                }
            });
        } else {
            QbSdk.initX5Environment(context, callback);
        }
    }

    /**
     * Class.forName works as a presence probe: if it or initQbSdk throws, hasQbSdk is set to
     * false, and QbSdk is not started when the probe fails.
     */
    private void getQbSdkClass(Context context, ABAdInfo abAdInfo) {
        try {
            Class clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, ""));
            initQbSdk(context, abAdInfo);
            hasQbSdk = true;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        } catch (Exception exception) {
            hasQbSdk = false;
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""), false);
        }
    }

    /**
     * Builds a new set on each call, so platforms taken out by removePlatform come back.
     * kABPlatform is always included, and each other platform only when its app id is non-null and
     * non-empty.
     */
    public void buildPlatform() {
        // 初始化当前有哪些平台
        platformSet = new HashSet<>();
        platformSet.add(AdPlatform.kABPlatform);
        if (gdtId != null && !gdtId.isEmpty()) {
            platformSet.add(AdPlatform.kGDTPlatform);
            unionAppIdMap.put(AdPlatform.kGDTPlatform.ordinal(), gdtId);
        }
        if (ttAppId != null && !ttAppId.isEmpty()) {
            platformSet.add(AdPlatform.kTTPlatform);
            unionAppIdMap.put(AdPlatform.kTTPlatform.ordinal(), ttAppId);
        }
        if (bdAppId != null && !bdAppId.isEmpty()) {
            platformSet.add(AdPlatform.kBDPlatform);
            unionAppIdMap.put(AdPlatform.kBDPlatform.ordinal(), bdAppId);
        }
        if (inmobiAppId != null && !inmobiAppId.isEmpty()) {
            platformSet.add(AdPlatform.kInMobiPlatform);
            unionAppIdMap.put(AdPlatform.kInMobiPlatform.ordinal(), inmobiAppId);
        }
        if (ksAppId != null && !ksAppId.isEmpty()) {
            platformSet.add(AdPlatform.kKSPlatform);
            unionAppIdMap.put(AdPlatform.kKSPlatform.ordinal(), ksAppId);
        }
    }

    /**
     * After this, both fallback getters filter out this platform's ordinal until buildPlatform
     * runs again.
     */
    public void removePlatform(AdPlatform adPlatform) {
        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.name() + StringDecryptor.decrypt(new byte[]{}, "") + adPlatform.ordinal(), true);
        platformSet.remove(adPlatform);
    }

    public void setTtAppName(String ttAppName) {
        this.ttAppName = ttAppName;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * A non-null argument becomes the stored map itself, so later changes by the caller show up
     * here; null clears the current map instead.
     */
    public void updateSortList(Map<Integer, List<Integer>> sortMap) {
        if (sortMap != null) {
            this.sortMap = sortMap;
        } else {
            this.sortMap.clear();
        }
    }

    public void updateFrequencySortList(Map<String, List<Integer>> sortMap) {
        if (sortMap != null) {
            this.mFrequencySortMap = sortMap;
        } else {
            this.mFrequencySortMap.clear();
        }
    }

    /**
     * Same rule: non-null replaces the reference, null empties the map already held.
     */
    public void setPlacementSortMap(Map placementSortMap) {
        if (placementSortMap != null) {
            this.placementSortMap = placementSortMap;
        } else {
            this.placementSortMap.clear();
        }
    }

    public Map getPlacementSortMap() {
        return placementSortMap;
    }

    /**
     * Same replace-or-clear rule as the other update methods.
     */
    public void updateMethodMap(Map methodMap) {
        if (methodMap != null) {
            this.methodMap = methodMap;
        } else {
            this.methodMap.clear();
        }
    }

    public Boolean getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(Boolean useHttps) {
        this.useHttps = useHttps;
    }

    public Map getMethodMap() {
        return methodMap;
    }

    public String getAbAppid() {
        return abAppid;
    }

    public void setAbAppid(String abAppid) {
        this.abAppid = abAppid;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    public String getGdtId() {
        return gdtId;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getBdAppId() {
        return bdAppId;
    }

    public void setBdAppId(String bdAppId) {
        this.bdAppId = bdAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public void setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    /**
     * @param adMarkUrl 广告标记
     */
    public void setAdMarkUrl(String adMarkUrl) {
        // Also forwarded to AdMarkHelper, which keeps its own copy; setting the field alone would
        // leave the helper unchanged.
        this.adMarkUrl = adMarkUrl;
        AdMarkHelper.setAdMarkUrl(adMarkUrl);
    }

    public boolean isNeedTT() {
        return isNeedTT;
    }

    public void setNeedTT(boolean needTT) {
        isNeedTT = needTT;
    }

    public boolean isNeedGDT() {
        return isNeedGDT;
    }

    public void setNeedGDT(boolean needGDT) {
        isNeedGDT = needGDT;
    }

    public boolean isNeedBD() {
        return isNeedBD;
    }

    public void setNeedBD(boolean needBD) {
        isNeedBD = needBD;
    }

    public boolean isNeedKS() {
        return isNeedKS;
    }

    public void setNeedKS(boolean needKS) {
        isNeedKS = needKS;
    }

    public boolean isNeedInMobi() {
        return isNeedInMobi;
    }

    public void setNeedInMobi(boolean needInMobi) {
        isNeedInMobi = needInMobi;
    }

    public boolean isHasQbSdk() {
        return hasQbSdk;
    }

    /**
     * Overrides the result of the probe in getQbSdkClass; a later initOtherSdk call sets it again.
     */
    public void setHasQbSdk(boolean hasQbSdk) {
        this.hasQbSdk = hasQbSdk;
    }
}
