/*
 * Loads native ads for one or more placement IDs and turns the server reply into ABAdNative and
 * ABAdNativeExpress objects. It also reports clicks and impressions through the inherited
 * AdResultHandler callbacks. loadAd allows one accepted call per 20 seconds and picks scan-scheme
 * data from the module handler or from preferences. requestAd then either replays a cached reply
 * through response() or sends a network request while a timeout countdown runs. Replies arrive in
 * response() and fail(), keyed by request code; placements that carry a template need a second
 * request, and deliverAds notifies the listener once all of those replies are counted in.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ads.core.AdConstants;
import com.ads.core.AdPlacement;
import com.ads.core.AdRequestWrapper;
import com.ads.core.AdResultHandler;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.bellalor.modulebase.ModuleBaseState;
import com.ab.ads.entity.ABAdCacheBean;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.TmpPlacementIdBean;
import com.ab.ads.entity.express.ExpressAdBean;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.GsonUtils;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 原生广告加载器
 */
public class NativeAdLoader extends AdResultHandler {

    /**
     * Log tag made of a decrypted prefix followed by this class's simple name.
     */
    private static final String TAG = StringDecryptor2.decrypt(new byte[]{}, "") + NativeAdLoader.class.getSimpleName();
    /**
     * Tag used by the loadAd, click and impression logs.
     */
    private static final String NATIVE_TAG = ABAdNative.class.getSimpleName();
    /**
     * Report data for the current request. It is replaced in response() and fail() from the
     * incoming extra, and parseAdInfo fills it with sort, frequency and faker data.
     */
    private AdExtra adExtra;
    /**
     * Loader passed to loadAd. It, not this instance, becomes the unit and click listener of every
     * ad that parseAdInfo builds.
     */
    private NativeAdLoader parentLoader;
    /**
     * Placement the latest response() call refers to. It defaults to the first requested ID and is
     * overridden by the callback extra; parseAdInfo sets status on this field.
     */
    private String placementId;
    private Map<NativeAdLoader, WeakReference<View>> viewRefs = new HashMap<>();
    private WeakHashMap<View, NativeAdLoader> viewOwners = new WeakHashMap<>();
    /**
     * elapsedRealtime of the last accepted loadAd call. A value of 0 means no call yet, which lets
     * the first call past the 20-second throttle.
     */
    private long lastRequestTime = 0;
    private long lastLoadTime = 0;
    /**
     * Number of placements in the current reply whose data has a template field and so needs a
     * code-111 reply before delivery.
     */
    private int totalCount;
    /**
     * Template replies received so far, successes and failures alike; delivery happens when this
     * equals totalCount.
     */
    private int completedCount;
    /**
     * Parsed ad data per placement ID, read by reportClick, getClickLink and reportImpression.
     * Entries are added only when the reply says an ad was returned.
     */
    private Map<String, ABAdDataInfo> adInfoMap = new HashMap<>();
    /**
     * Recreated on every code-105 reply, filled by parseAdInfo and handed out by setupTracking.
     */
    private List<ABAdNative> nativeAds = new ArrayList<>();
    /**
     * Express views built in the same parseAdInfo call as each entry of nativeAds, so both lists
     * stay in the same order.
     */
    private List<ABAdNativeExpress> expressAds = new ArrayList<>();
    /**
     * Sends every network request with this handler as the callback, so results come back into
     * response() and fail().
     */
    private AdRequestWrapper requester;
    /**
     * Timeout countdown for the current request; a new one is created on each requestAd call.
     */
    private CountDownUtils countDownTimer;
    private Context context;
    /**
     * Set by the countdown's onOver. isTimedOut reads it so that response() and fail() drop a
     * code-105 result arriving after the timeout error was already sent.
     */
    private boolean timedOut;


    /**
     * Placements marked exposed by a code-106 reply; reportImpression checks it, together with
     * status 9, before sending.
     */
    private Map<String, Boolean> exposedMap;

    /**
     * Last ad reply JSON from code 105, kept so that code-111 template replies can be matched to
     * their placement data.
     */
    private JSONObject responseJson;

    /**
     * Forwards its arguments to AdResultHandler, then creates the AdRequestWrapper that reports
     * back to this handler.
     */
    public NativeAdLoader(Context context, List<String> pids, boolean image, Callback2 listener) {
        super(context, pids, image, listener);
        requester = new AdRequestWrapper(this);
        if (adInfoMap == null) {
            adInfoMap = new HashMap<>();
        }
        if (exposedMap == null) {
            exposedMap = new HashMap<>();
        }
        // Kept for building ABAdNativeExpress views in parseAdInfo.
        this.context = context;
    }

    /***
     * 加载广告
     */
    public void loadAd(NativeAdLoader parentLoader, ABAdSlot adSlot, AdExtra adExtra) {
        // Stored first, so the ads built from any later reply point to this loader.
        this.parentLoader = parentLoader;
        LogUtils.d(NATIVE_TAG, StringDecryptor2.decrypt(new byte[]{}, "") + getPlacementIds(), false);
        // 两次加载间隔不足20秒时直接返回错误
        if (lastRequestTime != 0 && (SystemClock.elapsedRealtime() - lastRequestTime < 20000L)) {
            // Remaining wait in milliseconds, placed into the error's placement name; for example,
            // a call 5000 ms after the last accepted one gives 20000 - 5000 = 15000.
            int count = (int) (20000L - (SystemClock.elapsedRealtime() - lastRequestTime));
            // The rejection goes out through handleResult as an AdPlacement with code 9.
            // lastRequestTime is not touched, so the window still counts from the last accepted
            // call.
            handleResult(new AdPlacement(9)
                            .setPlacementName(StringDecryptor2.decrypt(new byte[]{}, "") + count + StringDecryptor2.decrypt(new byte[]{}, "")),
                    "", false);
            LogUtils.e(NATIVE_TAG, StringDecryptor2.decrypt(new byte[]{}, "") + count + StringDecryptor2.decrypt(new byte[]{}, "") + getPlacementIds() + StringDecryptor2.decrypt(new byte[]{}, ""), false);
            return;
        }
        // Stamped before the request is sent, so a retry within 20 seconds is rejected even if
        // this request fails.
        this.lastRequestTime = SystemClock.elapsedRealtime();
        super.release();
        // Only the first placement ID is used for the cache and scheme lookups; with no IDs, the
        // lookups use the initial value.
        String placementId = "";
        if (getPlacementIds() != null && getPlacementIds().size() > 0) {
            placementId = getPlacementIds().get(0);
        }
        // The in-memory QR code map takes priority over the stored scheme. The stored preference
        // is cleared after either one is used, so scheme data applies to a single request.
        if (ModuleBaseState.getInstance().getModuleHandler().getQRCodeMap() != null) {//有qrcodemap时带上qrcodemap请求
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
            requestAd(placementId, ModuleBaseState.getInstance().getModuleHandler().getQRCodeMap(), adSlot, adExtra);//请求参数带上二维码返回结果
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
        } else {
            // Fallback: a JSON map saved in preferences, keyed by placement ID, whose inner map
            // holds a scheme value and the time it was saved.
            String abScanSchemeMap = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
            if (!TextUtils.isEmpty(abScanSchemeMap)) {
                try {
                    Gson gson = new Gson();
                    Map<String, Map<String, String>> abScanInfoMap = gson.fromJson(abScanSchemeMap, new TypeToken<Map<String, Map<String, String>>>() {
                    }.getType());
                    if (abScanInfoMap != null) {
                        Map<String, String> scanPlacIdInfo = abScanInfoMap.get(placementId);
                        if (scanPlacIdInfo != null) {
                            String abScanScheme = scanPlacIdInfo.get(StringDecryptor2.decrypt(new byte[]{}, ""));
                            String schemeAddTime = scanPlacIdInfo.get(StringDecryptor2.decrypt(new byte[]{}, ""));//schemeAddTime 广告位信息的时间戳
                            String currentTime = System.currentTimeMillis() + ""; //时间戳13位
                            // Compares the saved time with now, both in epoch milliseconds. A
                            // non-numeric or missing time throws, and the catch below falls back
                            // to a request without scheme data.
                            boolean isOutDate = ABDateUtils.getTimeMinDef(Long.parseLong(schemeAddTime), Long.parseLong(currentTime));
                            //广告位信息存在并且未过期是有效的
                            if (abScanScheme.equals(StringDecryptor2.decrypt(new byte[]{}, "")) && !isOutDate) {
                                // Two entries are removed from this placement's inner map before
                                // the whole outer map is sent with the request.
                                scanPlacIdInfo.remove(StringDecryptor2.decrypt(new byte[]{}, ""));
                                scanPlacIdInfo.remove(StringDecryptor2.decrypt(new byte[]{}, ""));
                                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
                                requestAd(placementId, abScanInfoMap, adSlot, adExtra);//请求参数带上二维码返回结果
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                            } else {
                                // An expired or non-matching scheme is erased from preferences,
                                // and the request goes out without it.
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                                requestAd(placementId, null, adSlot, adExtra);
                            }
                        } else {
                            requestAd(placementId, null, adSlot, adExtra);
                        }
                    } else {
                        requestAd(placementId, null, adSlot, adExtra);
                    }

                } catch (Exception e) {
                    // Any failure while reading the stored scheme falls back to a request without
                    // scheme data.
                    LogUtils.e(Log.getStackTraceString(e), true);
                    requestAd(placementId, null, adSlot, adExtra);
                }

            } else {
                requestAd(placementId, null, adSlot, adExtra);
            }
        }
    }

    private void requestAd(String placementId, Map schemeMap, ABAdSlot adSlot, AdExtra adExtra) {
        // The countdown starts before either path, so a cached replay also runs under it; a replay
        // that reaches the code-105 branch stops it through isTimedOut.
        startCountDown(adSlot.getContext(), adSlot.getABTimeout(), adExtra);
        // With scheme data the cache is skipped and a network request always goes out.
        if (schemeMap != null) {
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
            requester.requestRewardVideo("", getPlacementIds(), isEnabled(), schemeMap, adSlot, adExtra);
            // Status 1 is set for the empty key after a network request; the cached path leaves
            // status unchanged.
            setStatus("", 1);
        } else {
            //有缓存的情况下就走缓存
            ABAdCacheBean cacheBean = ModuleBaseState.getInstance().getModuleHandler().getCacheBean(placementId);
            if (cacheBean != null) {
                // The cached data string is parsed back into JSON and fed through response() like
                // a live reply, using the stored code, message and extra.
                JSONObject json = JsonUtils.getJSONObeject(cacheBean.getData());
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
                response(cacheBean.getRequestCode(), json, cacheBean.getMsg(), cacheBean.getAdExtra());
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
            } else {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), true);
                requester.requestRewardVideo("", getPlacementIds(), isEnabled(), null, adSlot, adExtra);
                setStatus("", 1);
            }
        }
    }

    private void startCountDown(Context context, int timeOut, AdExtra extra) {
        // Cleared on every start, so a timeout from an earlier request does not block this one.
        timedOut = false;
        // Runs for the slot's timeout; onTick only logs the remaining time.
        countDownTimer = new CountDownUtils(context, timeOut, new CountDownUtils.OnOverListener() {
            @Override
            public void onTick(int millisUntilFinished) {
                LogUtils.d(StringDecryptor2.decrypt(new byte[]{}, "") + millisUntilFinished, true);
            }

            @Override
            public void onOver() {
                // Marks the timeout, stores the extra for reporting, and sends result code 20 to
                // the listener as both info and error.
                timedOut = true;
                setExtra(extra);
                getListenerRef().get().onInfo(AdConstants.resultCode20, AdConstants.encodedText20);
                getListenerRef().get().onError(NativeAdLoader.this, AdConstants.resultCode20, AdConstants.encodedText20);
            }
        });
        countDownTimer.startTimer();
    }

    /**
     * Does nothing when no countdown has been started.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
    }

    /**
     * Stops the countdown as a side effect, so a code-105 reply that arrives in time ends it.
     * Returns true only if onOver has already fired.
     */
    private boolean isTimedOut() {
        stopCountDown();
        if (timedOut) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a placement that has no stored ad, so the callers below need a prior
     * successful reply for that ID.
     */
    private ABAdDataInfo getAdInfo(String placementId) {
        return adInfoMap.get(placementId);
    }

    /**
     * Sends the click by passing the placement's click link, the coordinates, the view size and
     * the click area to fillTemplateAndReport. dispose runs again afterwards unless the
     * placement's status is 4 or 5.
     */
    public void reportClick(String placementId, AdExtra adExtra, int click_area, int x, int y, int x1, int y1, int w, int h) {
        dispose();
        LogUtils.d(NATIVE_TAG, StringDecryptor2.decrypt(new byte[]{}, "") + placementId, false);
        LogUtils.d(NATIVE_TAG, StringDecryptor2.decrypt(new byte[]{}, "") + getAdInfo(placementId).getClick_link(), false);
        requester.fillTemplateAndReport(getAdInfo(placementId).getClick_link(), adExtra, x, y, x1, y1, w, h, click_area, placementId);
        if (4 != getStatus(placementId) && 5 != getStatus(placementId)) {
            dispose();
        }
    }

    /**
     * Needs an adInfoMap entry for the placement, like reportClick.
     */
    public String getClickLink(String placementId) {
        return getAdInfo(placementId).getClick_link();
    }

    /**
     * Sends an impression only when the placement is not in status 9 and has not been marked
     * exposed. Status 9 is set before the request, so a second call made before the code-106 reply
     * is ignored.
     */
    public void reportImpression(View view, String placementId, AdExtra adExtra) {
        // A missing map entry counts as not yet reported.
        final boolean reported = exposedMap.get(placementId) != null ? exposedMap.get(placementId) : false;
        if (9 != getStatus(placementId) && !reported) {
            LogUtils.e(NATIVE_TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
            setStatus(placementId, 9);
            // reportFlow receives the impression link and a parameter list holding the placement
            // ID and then the impression ID, in that order.
            List<String> rawParams = new ArrayList<>();
            rawParams.add(placementId); // placementId
            rawParams.add(getAdInfo(placementId).getImp_id()); // impId
            requester.reportFlow(getAdInfo(placementId).getImpression_link(), adExtra, rawParams);
        }
    }


    /**
     * Handles each successful reply from AdRequestWrapper. It first works out from the callback
     * extra which placement, impression and report data the reply belongs to, then branches on the
     * request code.
     */
    @Override
    public void response(int code, Object msg, String resultCode, Object extra) {
        super.response(code, msg, resultCode, extra);
        TmpPlacementIdBean tmpPlacementIdBean = null;
        String imp_id = null;
        List<String> placementIds = getPlacementIds();
        placementId = placementIds.get(0);
        // A String extra names the placement, a two-element List gives the placement and
        // impression ID, a LinkedTreeMap rebuilds adExtra, and a TmpPlacementIdBean marks a
        // template reply.
        if (extra instanceof String) {
            placementId = (String) extra;
        } else if (extra instanceof List) {
            try {
                List data = (List) extra;
                if (data.size() == 2) {
                    placementId = (String) data.get(0);
                    imp_id = (String) data.get(1);
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        } else if (extra instanceof LinkedTreeMap) {
            // A cached extra comes back from Gson as a LinkedTreeMap; its nested report map
            // supplies the platform ID, report type, creative_uid, union_type and unique_id.
            LinkedTreeMap<String, Object> extraParams = (LinkedTreeMap<String, Object>) extra;
            LinkedTreeMap<String, Object> reportmap = (LinkedTreeMap<String, Object>) extraParams.get(StringDecryptor2.decrypt(new byte[]{}, ""));
            adExtra = new AdExtra();
            adExtra.setFlowUniqueId((String) extraParams.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            adExtra.setImpId((String) extraParams.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            ABAdStateReport abAdStateReport = new ABAdStateReport();
            abAdStateReport.setAbPlatformId((String) reportmap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            abAdStateReport.setAbReportType((Integer) reportmap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            abAdStateReport.setCreative_uid((String) reportmap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            abAdStateReport.setUnion_type((String) reportmap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            abAdStateReport.setUnique_id((String) reportmap.get(StringDecryptor2.decrypt(new byte[]{}, "")));
            adExtra.setABAdStateReport(abAdStateReport);
        } else if (extra instanceof TmpPlacementIdBean) {
            tmpPlacementIdBean = (TmpPlacementIdBean) extra;
        }
        switch (code) {
            // Code 105 carries the ad reply JSON in msg.
            case 105:
                try {
                    // An AdExtra extra replaces adExtra. Otherwise a fresh AdExtra is stored in
                    // the handler, and adExtra points to it unless the LinkedTreeMap branch
                    // already built one.
                    if (extra instanceof AdExtra) {
                        adExtra = (AdExtra) extra;
                        setExtra((AdExtra) extra);
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + ((AdExtra) extra).getFlowUniqueId(), true);
                    } else {
                        setExtra(new AdExtra());
                        if (!(extra instanceof LinkedTreeMap)) {// LinkedTreeMap 时 adExtra 已在上面由缓存的 extra 建好
                            adExtra = getExtra();
                        }
                    }
                    JSONObject jsonObject = (JSONObject) msg;
                    // Saved for the template replies handled under code 111.
                    responseJson = jsonObject;
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + placementIds.size() + StringDecryptor2.decrypt(new byte[]{}, "") + jsonObject, true);
                    List<ABAdDataInfo> adList = new ArrayList<>();
                    // 有模板的广告位需等模板加载完再回调
                    boolean hasTemplate = false;
                    // A reply that arrives after the timeout is dropped.
                    if (isTimedOut()) {
                        return;
                    }
                    if (placementIds != null) {
                        // Counters and ad lists are reset for each reply. For example, three IDs
                        // of which two have a template give totalCount 2, so delivery waits for
                        // two code-111 replies or failures.
                        totalCount = 0;
                        completedCount = 0;
                        nativeAds = new ArrayList<>();
                        expressAds = new ArrayList<>();
                        for (String key : placementIds) {
                            try {
                                // With one placement, the whole JSON is that placement's data;
                                // with several, the data is keyed by placement ID.
                                if (placementIds.size() == 1) {
                                    if (!TextUtils.isEmpty(jsonObject.optString(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                                        totalCount += 1;
                                        hasTemplate = true;
                                    }
                                } else {
                                    JSONObject object = jsonObject.getJSONObject(key);
                                    if (!TextUtils.isEmpty(object.optString(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                                        totalCount += 1;
                                        hasTemplate = true;
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e(Log.getStackTraceString(e), true);
                            }
                        }
                    }
                    //广告组
                    if (placementIds.size() > 1) {
                        for (int i = 0; i < placementIds.size(); i++) {
                            // On an empty body, the first pass sends error code 1 and ends the
                            // group.
                            if (jsonObject != null && !StringDecryptor2.decrypt(new byte[]{}, "").equals(jsonObject.toString()) && !StringUtils.isEmpty(jsonObject.toString())) {
                                if (!jsonObject.has(placementIds.get(i))) {// 组里缺这个广告位：它没有广告，其余照常
                                    continue;
                                }
                                JSONObject jsonAdInfo = jsonObject.getJSONObject(placementIds.get(i));
                                // An ad is kept only if isAd_get is true; it is stored in
                                // adInfoMap and passed to handleSingleAd. adExtra ends up with the
                                // impression ID of the last placement parsed.
                                ABAdDataInfo dataInfo = GsonUtils.getInstance().fromJson(jsonAdInfo.toString(), ABAdDataInfo.class);
                                dataInfo.setPlacementId(placementIds.get(i));
                                adExtra.setImpId(dataInfo.getImp_id());
                                if (dataInfo != null && dataInfo.isAd_get()) {
                                    adList.add(dataInfo);
                                    adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                                    adInfoMap.put(placementIds.get(i), dataInfo);
                                    handleSingleAd(jsonAdInfo, placementIds.get(i));
                                }
                            } else if (getListenerRef().get() != null) {
                                adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                                getListenerRef().get().onInfo(AdConstants.resultCode1, AdConstants.encodedText1);
                                getListenerRef().get().onError(this, AdConstants.resultCode1, AdConstants.encodedText1);
                                return;
                            }
                        }
                        // With at least one ad, delivery happens here only if no placement needs a
                        // template; otherwise the last template reply triggers it. A group with no
                        // ads gets result code 1.
                        if (adList.size() > 0) {
                            if (!hasTemplate) {
                                deliverAds();
                            }
                        } else {
                            adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                            getListenerRef().get().onInfo(AdConstants.resultCode1, AdConstants.encodedText1);
                            getListenerRef().get().onError(this, AdConstants.resultCode1, AdConstants.encodedText1);
                        }

                    } else {
                        LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                        if (jsonObject != null && !StringDecryptor2.decrypt(new byte[]{}, "").equals(jsonObject.toString()) && !StringUtils.isEmpty(jsonObject.toString())) {
                            ABAdDataInfo dataInfo = GsonUtils.getInstance().fromJson(jsonObject.toString(), ABAdDataInfo.class);
                            // Single placement: the whole JSON is parsed as one ad.
                            adExtra.setImpId(dataInfo.getImp_id());
                            if (dataInfo != null && dataInfo.isAd_get()) {
                                adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                                //设置adinfo到内存
                                String impId = dataInfo.getImp_id();
                                // A reply is cached only when it has an impression ID and no QR
                                // code map is set. The cache uses the server's expiry time, or 0
                                // when none is given.
                                if (!TextUtils.isEmpty(impId)) {
                                    String data = jsonObject.toString();//广告数据转json字符串
                                    //缓存广告
                                    long expiryTime = 0;
                                    if (dataInfo.getExpiry_time() != null)
                                        expiryTime = dataInfo.getExpiry_time();
                                    if (ModuleBaseState.getInstance().getModuleHandler().getQRCodeMap() == null)//二维码请求到结果不进行缓存
                                        ModuleBaseState.getInstance().getModuleHandler().putCacheAd(placementIds.get(0), impId, new ABAdCacheBean(code, data, resultCode, extra, true, expiryTime), adExtra);
                                }
                                dataInfo.setPlacementId(placementIds.get(0));
                                adInfoMap.put(placementIds.get(0), dataInfo);
                                // Parsed at once, or a template request is sent, as in the group
                                // branch.
                                handleSingleAd(jsonObject, placementIds.get(0));
                                if (!hasTemplate) {
                                    deliverAds();
                                }
                            } else {
                                // No ad in the reply: the listener gets result code 1.
                                if (getListenerRef().get() != null) {
                                    adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                                    handleSingleAd(jsonObject, placementIds.get(0));
                                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                                    getListenerRef().get().onInfo(AdConstants.resultCode1, AdConstants.encodedText1);
                                    getListenerRef().get().onError(this, AdConstants.resultCode1, AdConstants.encodedText1);
                                }
                            }
                        } else {
                            if (getListenerRef().get() != null) {
                                adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, ""));
                                getListenerRef().get().onInfo(AdConstants.resultCode1, AdConstants.encodedText1);
                                getListenerRef().get().onError(this, AdConstants.resultCode1, AdConstants.encodedText1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), e.getMessage(), true);
                    LogUtils.e(TAG, e.getMessage(), false);
                }
                break;
            // Code 106 confirms an exposure report. The placement is marked exposed and set to
            // status 2, and its cached ad is deleted via deleteCacheAd. The state report is then
            // sent with the exposure report type.
            case 106:
                if (extra instanceof AdExtra) {
                    adExtra = (AdExtra) extra;
                    setExtra((AdExtra) extra);
                    placementId = adExtra.getPlacementId();
                    imp_id = adExtra.getImpId();
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + ((AdExtra) extra).getFlowUniqueId(), true);
                }
                LogUtils.d(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                exposedMap.put(placementId, true);
                setStatus(placementId, 2);
                ModuleBaseState.getInstance().getModuleHandler().deleteCacheAd(placementId, imp_id);
                adExtra.getABAdStateReport().setAbReportType(ABAdReportType.EXPOSURE.getReportType());
                adExtra.setABAdStateReport(adExtra.getABAdStateReport());
                BellalorState.getInstance().getReportHelper().report(adExtra.getABAdStateReport(), adExtra);
                break;
            case 107:
                LogUtils.d(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                break;
            // Code 111 answers a template request from handleSingleAd. msg becomes an
            // ExpressAdBean, which is combined with the saved responseJson for the placement named
            // by the TmpPlacementIdBean.
            case 111:
                LogUtils.d(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + (JSONObject) msg, true);
                ExpressAdBean bean = new Gson().fromJson(msg.toString(), ExpressAdBean.class);
                // With a single template, delivery follows at once. Otherwise completedCount
                // climbs until it equals totalCount; for example, with totalCount 3, replies one
                // and two only count and reply three delivers.
                if (totalCount == 1) {
                    handleExpressAds(bean, responseJson, tmpPlacementIdBean.getPlacementId(), placementIds);
                    deliverAds();
                } else {
                    completedCount += 1;
                    handleExpressAds(bean, responseJson, tmpPlacementIdBean.getPlacementId(), placementIds);
                    if (completedCount == totalCount) {
                        deliverAds();
                    }
                }
                break;
        }

    }

    /**
     * Takes the placement's data from the saved reply: the whole JSON for a one-ID request, or the
     * entry keyed by placement ID for a group. A missing group entry is printed and skipped, so
     * that placement yields no ad.
     */
    private void handleExpressAds(ExpressAdBean bean, JSONObject jsonObject, String placementId, List<String> placementIds) {
        if (placementIds.size() > 0) {
            if (placementIds.size() == 1) {
                parseAdInfo(bean, jsonObject, placementId);
            } else {
                try {
                    parseAdInfo(bean, jsonObject.getJSONObject(placementId), placementId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls onStart and then onSuccess when parseAdInfo has built at least one ABAdNative, and
     * reports result code 1 otherwise; nothing happens without a listener.
     */
    private void deliverAds() {
        if (getListener() == null)
            return;
        List<ABAdNative> adList = setupTracking();
        if (adList != null && adList.size() > 0) {
            getListener().onStart();
            getListener().onSuccess(this);
        } else {
            getListenerRef().get().onInfo(AdConstants.resultCode1, AdConstants.encodedText1);
            getListenerRef().get().onError(this, AdConstants.resultCode1, AdConstants.encodedText1);
        }
    }

    /**
     * Handles failed requests, keyed by the same request codes as response().
     */
    @Override
    public void fail(int code, String s, int requestCode, Object extra, Exception e) {
        super.fail(code, s, requestCode, extra, e);
        try {
            switch (requestCode) {
                // A failed template request still counts toward completedCount, so the ads already
                // built for other placements are delivered; if none were built, the listener gets
                // error code 1.
                case 111:
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    if (totalCount == 1) {
                        deliverAds();
                    } else {
                        completedCount += 1;
                        if (completedCount == totalCount) {
                            deliverAds();
                        }
                    }
                    break;
                case 106:
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    // A failed exposure report still sets status 2 for the AdExtra's placement,
                    // but exposedMap is left unset.
                    setStatus(((AdExtra) extra).getPlacementId(), 2);
                    break;
                case 107:
                    LogUtils.d(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    break;
                // The main ad request failed. The message is appended to the frequency info, a
                // failure after the timeout is dropped, and otherwise the listener gets the
                // failing code and message.
                case 105:
                    if (extra instanceof AdExtra) {
                        adExtra = (AdExtra) extra;
                        setExtra((AdExtra) extra);
                        adExtra.setFrequencyReqInfo(StringDecryptor2.decrypt(new byte[]{}, "") + s);
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + ((AdExtra) extra).getFlowUniqueId(), true);
                    } else {
                        adExtra = new AdExtra();
                        setExtra(adExtra);
                    }
                    if (isTimedOut()) {
                        return;
                    }
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + s + StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onInfo(code, s);
                        getListenerRef().get().onError(this, code, s);
                    }
                    break;
            }
        } catch (Exception e1) {
            LogUtils.d(e.getMessage(), true);
        }
    }

    /**
     * Empty JSON is ignored. Data without a template field is parsed straight into ads; with a
     * template, a code-111 request is sent, tagged with a TmpPlacementIdBean so the reply can be
     * matched to this placement.
     */
    private void handleSingleAd(JSONObject jsonObject, String placementId) {
        if (jsonObject.length() != 0) {
            String template = jsonObject.optString(StringDecryptor2.decrypt(new byte[]{}, ""));
            boolean isTemplate = StringUtils.isEmpty(template) ? false : true;
            if (!isTemplate) {
                parseAdInfo(null, jsonObject, placementId);
            } else {
                requester.requestAdInfo(new TmpPlacementIdBean(placementId), jsonObject.optString(StringDecryptor2.decrypt(new byte[]{}, "")));
            }
        }
    }

    /**
     * Builds one ABAdNative and one ABAdNativeExpress from a placement's data, attaching the
     * template bean when there is one, and copies the frequency and faker results into adExtra.
     */
    private void parseAdInfo(ExpressAdBean bean, JSONObject jsonAdinfo, String placementId) {
        ABAdDataInfo dataInfo = GsonUtils.getInstance().fromJson(jsonAdinfo.toString(), ABAdDataInfo.class);
        dataInfo.setPlacementId(placementId);
        List<Map<Integer, Integer>> list = new ArrayList<>();
        if (dataInfo.getFrequency_result() != null) {
            // For each platform_type_sort entry, countList gets a one-entry map from platform type
            // to remaining impression count, and sortList keeps the types in server order. For
            // example, entries (3, 5) and (1, 0) give [{3=5}, {1=0}] and a sortMap value of [3,
            // 1].
            if (dataInfo.getFrequency_result().getPlatform_type_sort() != null && dataInfo.getFrequency_result().getPlatform_type_sort().size() > 0) {
                List<Integer> sortList = new ArrayList<>();
                for (int i = 0; i < dataInfo.getFrequency_result().getPlatform_type_sort().size(); i++) {
                    Map<Integer, Integer> countMap = new ConcurrentHashMap<>();
                    countMap.put(dataInfo.getFrequency_result().getPlatform_type_sort().get(i).getPlatform_type(), dataInfo.getFrequency_result().getPlatform_type_sort().get(i).getRemain_impression_count());
                    list.add(countMap);
                }

                for (int i = 0; i < dataInfo.getFrequency_result().getPlatform_type_sort().size(); i++) {
                    sortList.add(dataInfo.getFrequency_result().getPlatform_type_sort().get(i).getPlatform_type());
                }
                Map<String, List<Integer>> sortMap = new ConcurrentHashMap<>();
                // The sortMap is keyed by the frequency result's own placement_id, not by this
                // method's parameter.
                sortMap.put(dataInfo.getFrequency_result().getPlacement_id(), sortList);
                // adExtra is shared, so in a group each parsed placement overwrites these values
                // and the last one wins.
                adExtra.setSortMap(sortMap);
                adExtra.setFunnel(dataInfo.getFrequency_result().isFunnel());
                adExtra.setAdFrequencyResult(dataInfo.getFrequency_result());
                adExtra.setCountList(list);
            }
        }
        if (dataInfo.getFaker_result() != null) {
            adExtra.setAdFakerResults(dataInfo.getFaker_result());
        }
        if (bean != null) {
            dataInfo.setExpressAdBean(bean);
        }
        // Both objects share the same data and get parentLoader as owner and click listener; each
        // is appended to its own list, so the two lists stay aligned.
        ABAdNative nativeAd = new ABAdNative();
        nativeAd.setABAdDataInfo(dataInfo);
        nativeAd.setAbAdNativeUnit(parentLoader);
        nativeAd.setPlacementId(placementId);
        nativeAds.add(nativeAd);
        ABAdNativeExpress express = new ABAdNativeExpress(context);
        express.setAdData(dataInfo);
        express.setClickListener(parentLoader);
        express.setAdId(placementId);
        expressAds.add(express);
        // Two fields are removed from the passed JSON object itself, which is the same object held
        // in responseJson.
        jsonAdinfo.remove(StringDecryptor2.decrypt(new byte[]{}, ""));
        jsonAdinfo.remove(StringDecryptor2.decrypt(new byte[]{}, ""));
        // Status 2 is set for the placementId field, and the stripped JSON becomes the handler's
        // extra JSON; in a group, the last parsed placement's JSON remains.
        super.setStatus(this.placementId, 2);
        super.setExtraJson(jsonAdinfo);
    }

    /**
     * Returns the nativeAds list built by the latest reply, not a copy; deliverAds uses its size
     * to choose between success and error.
     */
    public List<ABAdNative> setupTracking() {
        return nativeAds;
    }

    /**
     * Express views built alongside nativeAds, in the same order.
     */
    public List<ABAdNativeExpress> getExpressAds() {
        return expressAds;
    }

}
