/*
 * Runs a waterfall ad load for one placement. loadAd applies the placement's sort and timeout
 * settings, starts a countdown and asks the first platform factory for ads. Each answer arrives
 * through the fetch callback in onResult, which then delivers, sends the ads for review through
 * AdRequestWrapper, or moves on with loadNext to the next factory. Review answers come back
 * through response and fail, which add approved pending ads and continue the chain; debugMode
 * instead uses loadBatch, which launches the remaining factories together and filters their
 * combined ads at the end. All steps share mutable fields such as resultAds, remainCount,
 * reqLinkData and the processInfo trace, and loads end in deliverResult or reportFailure, which
 * send an End record and call the config's callback.
 */
package com.ab.ads.abadimpl;

import android.content.Context;
import android.util.Log;

import com.StringDecryptor;
import com.ads.core.AdErrorCode;
import com.ads.core.AdRequestWrapper;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicFetchDataCallback;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.BaseAttributeInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.AdReportHelper;
import com.ab.ads.adapter.UnionItem;
import com.ab.ads.entity.ABAdPlacementSort;
import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABAdReqLinkData.ABAdUnionReqData;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.AdExtraVo;
import com.ab.ads.enums.BellaLorNodeType;
import com.ab.ads.platform.AdPlatform2;
import com.ab.ads.enums.AdType2;
import com.ab.ads.net.callback.AdLoadCallback;
import com.ab.ads.track.AdTracker;
import com.ab.ads.util.DeviceInfo;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply the per-format parts: the platform request, the report mapping, the tags and
 * the context. Implementing AdLoadCallback lets the AdRequestWrapper created in loadAd call
 * response and fail on this instance.
 */
public abstract class AbstractAdLoader implements AdLoadCallback {

    /**
     * When true, the first result makes loadBatch launch the remaining factories at once, and the
     * final list is filtered by the review answers in response. When false, factories are tried
     * one after another through loadNext.
     */
    public boolean debugMode = false;
    /**
     * Set by the countdown's onOver. After that, onResult only records late results and loadNext
     * returns at once.
     */
    private boolean timedOut = false;
    /**
     * launchedCount and failedCount are used in debug mode: loadBatch counts the factories it
     * launched and the answers that came later. Once the answers reach the launch count, the batch
     * is finished.
     */
    private int launchedCount = 0;
    private int failedCount = 0;
    private CountDownUtils countDownTimer;
    /**
     * Factories still to try in the normal order. Each step removes the head, so the deque shrinks
     * as the chain advances.
     */
    private Deque<ABAdInternalFactory> factoryDeque;
    /**
     * Alternative order built from the frequency sort map on the first result. loadNext uses it
     * instead of factoryDeque when the extra's impression flag is set.
     */
    private Deque<ABAdInternalFactory> frequencyFactories;
    /**
     * Size of factoryDeque recorded in loadAd. loadBatch uses it as the number of factories to
     * launch in one go.
     */
    private int factoryBatchSize;
    /**
     * Ads accepted for delivery. deliverResult passes at most adCount of them to the callback.
     */
    private List resultAds = new ArrayList<>();
    private List<UnionItem> unionItems = new ArrayList<>();
    /**
     * True from the timer start until the first result reaches onResult, so it marks that first
     * response. Ads from that response are taken without review, and it sets up
     * frequencyFactories.
     */
    private boolean timerStarted = false;
    /**
     * Ads from the latest reported response. They wait here for the review answer in response
     * before they join resultAds.
     */
    private List pendingAds = new ArrayList<>();
    private ABLogicReturnDataCallback callback;
    /**
     * On the first response a failure message replaces this value; later failures append their
     * code and message. finishWithError reports it when nothing was found.
     */
    private String errorMessage = "";
    /**
     * These three lists run in parallel and are filled in loadAd in sortList order: union app id,
     * placement id and platform type string for each sorted platform.
     */
    private List<String> unionAppIds = new ArrayList<>();
    private List<String> unionPlacementIds = new ArrayList<>();
    private List<String> platformTypes = new ArrayList<>();
    /**
     * Number of ads still needed. It starts at adCount and drops by each accepted batch. loadNext
     * may lower it to a per-platform or remaining-impression cap before the next request.
     */
    private int remainCount;
    /**
     * Maps a platform ordinal, as a string, to its review status. A missing entry is treated as
     * passed in onResult, response and fail.
     */
    private Map methodMap;
    /**
     * Counts review answers whose first entry was false. finishWithError then reports
     * CODE_REPORT_REJECTED instead of CODE_NO_AD.
     */
    private int emptyResponseCount;
    /**
     * Holds one list per non-null response after the first. loadNext compares its size with the
     * remaining impression count to decide whether to stop.
     */
    private List rawResults = new ArrayList<>();
    private boolean flowEnabled = true;
    private List allResults = new ArrayList<>();
    /**
     * rejectRule and reviewRejectUnion are read from shared preferences in loadAd. If either is
     * true, later ads wait for the review answer instead of being accepted on arrival.
     */
    private boolean rejectRule;
    private boolean reviewRejectUnion;
    /**
     * Platform types in preferred order. response uses it in debug mode to pick which approved ads
     * fill the final list.
     */
    private List<Integer> sortList;
    /**
     * Maps each platform to its union placement id. loadAd may replace entries with channel ids
     * from the placement sort.
     */
    private Map<AdPlatform, String> unionPlacementMap;
    private String abPlatformId;
    private int adType;
    private ABAdSlot adSlot;
    private int adCount;
    /**
     * Set when the first response brought ads. In debug mode that first ad is kept at the head of
     * the final list.
     */
    private boolean hasFirstResult = false;
    /**
     * Every ad sent for review during the load, accumulated across reports. response and fail
     * index it by answer position.
     */
    private List<ABReportData> reportDataList = new ArrayList<>();
    /**
     * Trace record for the whole load. Union records are appended to it, and reportLink sends and
     * clears them.
     */
    private ABAdReqLinkData reqLinkData;
    private long startTimeMillis;
    private long endTimeMillis;
    private String startTimeText;
    private String reqTag;
    /**
     * Request tags joined in request order. They are written into the final step of processInfo.
     */
    private String reqTags = "";
    private String appId;
    private String deviceUid;
    private String placementId;
    private String timeoutSeconds;
    /**
     * Multi-line trace of the load: a header written once, plus one line per step numbered by
     * stepIndex. It is handed to the callback inside AdExtraVo.
     */
    private String processInfo;
    private int stepIndex = 1;
    private String flowUniqueId = "";
    /**
     * expectedCount is the size of the last batch from loadBatch; completedCount counts responses
     * after the first. recordUnionResult logs when the two match in debug mode.
     */
    private int expectedCount = 0;
    private int completedCount = 0;
    private long requestStartMillis;
    private boolean linkage;
    /**
     * Maps a platform ordinal string to the channel's faker flag. prepareRequest skips a platform
     * only if this flag and the extra's faker result are both true.
     */
    private LinkedHashMap fakerMap;
    private boolean fakerEnabled;
    /**
     * Timeouts in milliseconds, parsed from second strings in the placement sort. Zero means the
     * slot keeps its own value.
     */
    private int totalTimeout;
    private int abTimeout;
    private int gdtTimeout;
    private int ttTimeout;
    private int bdTimeout;
    private int ksTimeout;
    private String gdtPlaceId;
    private String ttPlaceId;
    private String bdPlaceId;
    private String ksPlaceId;
    /**
     * These report lists are filled in debug mode by recordUnionResult from late results.
     */
    List<String> reportPlacementIds = new ArrayList<>();
    List<String> reportAppIds = new ArrayList<>();
    List<String> reportPlatformIds = new ArrayList<>();
    private Map<Integer, String> unionAppIdMap;
    private AdExtra adExtra;
    /**
     * Created in loadAd with this loader as the callback, so review answers arrive in response and
     * fail.
     */
    private AdRequestWrapper reportSender;

    /**
     * The AdExtra overloads forward into onResult, with success mapped to code 0 and an empty
     * message. The two overloads without AdExtra do nothing, so answers sent through them never
     * advance the load.
     */
    private ABLogicFetchDataCallback fetchCallback = new ABLogicFetchDataCallback() {


        @Override
        public void onLoadSuccess(List list, AdExtra extra) {
            onResult(list, 0, "", true, extra);

        }

        @Override
        public void onLoadFail(int code, String msg, AdExtra data) {
            onResult(null, code, msg, false, data);
        }

        @Override
        public void onLoadSuccess(List list) {

        }

        @Override
        public void onLoadFail(int code, String msg) {

        }


    };

    /**
     * Resets per-load state, applies the placement sort, starts the countdown and makes the first
     * request. Only the fields reset here start fresh. processInfo, stepIndex, reqTags,
     * pendingAds, reportDataList, rawResults and the three sort lists keep their values from an
     * earlier call on the same instance.
     */
    public void loadAd(ABLogicConfig config) {
        AdExtra extra = new AdExtra();
        extra.setAdPlatform(AdPlatform.kABPlatform);
        // A new id for each load, stored in the extra. prepareRequest later copies it into
        // flowUniqueId for the trace header.
        String uid = DeviceInfo.generateId();
        extra.setFlowUniqueId(uid);
        String uniqueInfo = StringDecryptor.decrypt(new byte[]{}, "") + uid;
        LogUtils.e(uniqueInfo, true);
        errorMessage = "";
        emptyResponseCount = 0;
        fakerEnabled = false;
        timedOut = false;
        hasFirstResult = false;
        adSlot = config.getAdSlot();
        linkage = config.isLinkage();
        callback = config.getCallBack();
        adCount = config.getAdCount();
        remainCount = adCount;
        unionPlacementMap = adSlot.getUnionPlacementMap();
        abPlatformId = adSlot.getAbPlatformId();
        factoryDeque = config.getABAdFactoryDeque();
        adType = config.getAdType();
        sortList = config.getSortLists();
        Preconditions.checkNonNegative(adType);
        Preconditions.checkContext(adSlot.getContext());
        Preconditions.checkCallback(callback);
        Preconditions.checkPlatformMap(unionPlacementMap);
        Preconditions.checkSlot(adSlot);
        Preconditions.checkCondition(linkage, abPlatformId);
        Preconditions.checkFactoryQueue(factoryDeque);
        // The first factory is taken out before any rebuild, so it is the one requested at the end
        // of this method even when the deque is recreated below.
        ABAdInternalFactory firstFactory = factoryDeque.removeFirst();
        Preconditions.checkFactory(firstFactory);

        // In linkage mode the sort lookup and link data use an empty AB placement id, and
        // reportLink sends nothing.
        if(linkage){
            abPlatformId = "";
        }
        PlacementSortHolder.setPlacementSorts(AbAdConfigManager.getInstance().getPlacementSortMap());
        ABAdPlacementSort placementSort = PlacementSortHolder.getPlacementSort(abPlatformId);

        // Without a placement sort, the config's own deque, sort list and timeouts stay in effect.
        if(placementSort != null){
            flowEnabled = placementSort.isFlow_switch();
            fakerEnabled = placementSort.isFaker();
            if(!StringUtils.isEmpty(placementSort.getTotal_time_out_sd())){
                // Converts seconds to milliseconds, truncated: "2.5" gives 2500.
                totalTimeout= (int) (Double.parseDouble(placementSort.getTotal_time_out_sd())*1000);
            }
            if(!StringUtils.isEmpty(placementSort.getTime_out_sd())){
                abTimeout = (int) (Double.parseDouble(placementSort.getTime_out_sd())*1000);
            }
            // Ad type indexes 1 through AdType2.values().length all receive the same channel order
            // below.
            int typeCount = AdType2.values().length + 1;
            //排序列表
            Map<Integer, List<Integer>> sortMap = new ConcurrentHashMap<>();
            if(placementSort.getChannels()!=null){
                List<Integer> channels = new ArrayList<>();
                LinkedHashMap methodMap = new LinkedHashMap<>();
                fakerMap = new LinkedHashMap();
                // Unselected channels are skipped entirely: they add no sort entry, timeout,
                // placement id, review status or faker flag.
                for (int j = 0; j < placementSort.getChannels().size(); j++) {
                    if(placementSort.getChannels().get(j).isSelect()){
                        channels.add(placementSort.getChannels().get(j).getPlatform_type());
                    }else{
                        continue;
                    }
                    if(placementSort.getChannels().get(j).getPlatform_type() == AdPlatform.kGDTPlatform.ordinal()){
                        if(!StringUtils.isEmpty(placementSort.getChannels().get(j).getTime_out_sd())){
                            gdtTimeout = (int) (Double.parseDouble(placementSort.getChannels().get(j).getTime_out_sd())*1000);
                        }
                        gdtPlaceId = placementSort.getChannels().get(j).getUnion_place_id();
                        // A non-empty channel placement id replaces that platform's map entry; an
                        // empty one leaves the slot's value.
                        replacePlatformId(unionPlacementMap,AdPlatform.kGDTPlatform,gdtPlaceId);
                    }else if(placementSort.getChannels().get(j).getPlatform_type() == AdPlatform.kTTPlatform.ordinal()){
                        if(!StringUtils.isEmpty(placementSort.getChannels().get(j).getTime_out_sd())){
                            ttTimeout = (int) (Double.parseDouble(placementSort.getChannels().get(j).getTime_out_sd())*1000);
                        }
                        ttPlaceId = placementSort.getChannels().get(j).getUnion_place_id();
                        replacePlatformId(unionPlacementMap,AdPlatform.kTTPlatform,ttPlaceId);
                    }else if(placementSort.getChannels().get(j).getPlatform_type() == AdPlatform.kBDPlatform.ordinal()){
                        if(!StringUtils.isEmpty(placementSort.getChannels().get(j).getTime_out_sd())){
                            bdTimeout = (int) (Double.parseDouble(placementSort.getChannels().get(j).getTime_out_sd())*1000);
                        }
                        bdPlaceId = placementSort.getChannels().get(j).getUnion_place_id();
                        replacePlatformId(unionPlacementMap,AdPlatform.kBDPlatform,bdPlaceId);
                    }else if(placementSort.getChannels().get(j).getPlatform_type() == AdPlatform.kKSPlatform.ordinal()){
                        if(!StringUtils.isEmpty(placementSort.getChannels().get(j).getTime_out_sd())){
                            ksTimeout = (int) (Double.parseDouble(placementSort.getChannels().get(j).getTime_out_sd())*1000);
                        }
                        ksPlaceId = placementSort.getChannels().get(j).getUnion_place_id();
                        replacePlatformId(unionPlacementMap,AdPlatform.kKSPlatform,ksPlaceId);
                    }
                    // Keys are the platform type as a string. This matches the ordinal-string
                    // lookups in prepareRequest, onResult and response.
                    methodMap.put(placementSort.getChannels().get(j).getPlatform_type()+"",placementSort.getChannels().get(j).isReview_status());
                    fakerMap.put(placementSort.getChannels().get(j).getPlatform_type()+"",placementSort.getChannels().get(j).isFaker());
                }
                placementSort.setMethods(methodMap);
                adSlot.setUnionPlacementMap(unionPlacementMap);
                // Example: with three AdType2 values, keys 1, 2 and 3 all map to the same channels
                // list object.
                for (int i = 1; i < typeCount; i++) {
                    sortMap.put(i, channels);
                }
            }
            AbAdConfigManager.getInstance().updateSortList(null);
            AbAdConfigManager.getInstance().updateSortList(sortMap);
            AbAdConfigManager.getInstance().updateMethodMap(null);
            AbAdConfigManager.getInstance().updateMethodMap(placementSort.getMethods());
            // The deque is rebuilt from the updated placement map. sortList is then reread for
            // this ad type from the sort map stored just above.
            factoryDeque = ABAdFactoryImpl.createFactoryDeque(adType,unionPlacementMap);
            sortList = AbAdConfigManager.getInstance().getListByAdIdx(adType);
        }

        methodMap = AbAdConfigManager.getInstance().getMethodMap();
        rejectRule = SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, false);
        reviewRejectUnion = SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.REVIEW_REJECT_UNION, false);
        unionAppIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();

        // For each sorted type, the placement id comes from the first map key whose ordinal equals
        // the type. If no key matches, no placement id is added, so unionPlacementIds can be
        // shorter than the other two lists.
        for (int type : sortList) {
            unionAppIds.add(unionAppIdMap.get(type));
            for (AdPlatform key : unionPlacementMap.keySet()) {
                if (key.ordinal() == type) {
                    unionPlacementIds.add(unionPlacementMap.get(key));
                    break;
                }
            }
            platformTypes.add(type + "");
        }
        startTimeText = System.currentTimeMillis()+"";
        reqLinkData = new ABAdReqLinkData();
        reqLinkData.setAdType(adType);
        reqLinkData.setPlacementId(abPlatformId);
        // Only positive overrides reach the slot. The link data then records the slot's effective
        // timeouts.
        if (totalTimeout > 0) {
            adSlot.setTimeout(totalTimeout);
        }
        if (abTimeout > 0) {
            adSlot.setABTimeout(abTimeout);
        }
        if (gdtTimeout > 0) {
            adSlot.setGDTTimeout(gdtTimeout);
        }
        if (ttTimeout > 0) {
            adSlot.setTTTimeout(ttTimeout);
        }
        if (bdTimeout > 0) {
            adSlot.setBDTimeout(bdTimeout);
        }
        if (ksTimeout > 0) {
            adSlot.setKSTimeout(ksTimeout);
        }
        reqLinkData.setTotalTimeout(adSlot.getTimeout());
        reqLinkData.setAbTimeout(adSlot.getABTimeout());
        reqLinkData.setGdtTimeout(adSlot.getGDTTimeout());
        reqLinkData.setTtTimeout(adSlot.getTTTimeout());
        reqLinkData.setBdTimeout(adSlot.getBDTimeout());
        reqLinkData.setKsTimeout(adSlot.getKSTimeout());
        // Counts the deque as it stands now. That is the config's deque without firstFactory when
        // no placement sort exists, or the whole rebuilt deque otherwise.
        factoryBatchSize = factoryDeque.size();
        unionItems.clear();
        resultAds.clear();
        allResults.clear();
        launchedCount = 0;
        failedCount = 0;
        reportSender = new AdRequestWrapper(this);

        // A closed flow switch ends the load before any request. stopTimer here only affects a
        // countdown left from an earlier load.
        if (!flowEnabled) {
            stopTimer();
            reportFailure(AdErrorCode.CODE_FLOW_CLOSED, getPlacementTag() + AdErrorCode.MSG_FLOW_CLOSED, reqLinkData);
            return;
        }

        // Counts down the slot's total timeout in milliseconds, then ends the load with what
        // resultAds holds. In debug mode it delivers only the first ad, and only if the first
        // response had one. Otherwise it delivers every collected ad, trimmed to adCount by
        // deliverResult. With no ads it reports a timeout failure. The union list is reported in
        // every case.
        countDownTimer = new CountDownUtils(getContext(), adSlot.getTimeout(), new CountDownUtils.OnOverListener() {
            @Override
            public void onTick(int seconds) {


            }

            @Override
            public void onOver() {
                timedOut = true;
                if (resultAds.size() > 0) {
                    if (debugMode) {
                        if (hasFirstResult) {
                            List tempList = new ArrayList();
                            tempList.add(resultAds.get(0));
                            deliverResult(tempList);
                        } else {
                            reportFailure(AdErrorCode.CODE_TIMEOUT, getPlacementTag() + AdErrorCode.MSG_TIMEOUT, reqLinkData);

                        }
                    } else {
                        deliverResult(resultAds);
                        LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, "") + resultAds.size() + StringDecryptor.decrypt(new byte[]{}, ""), true);
                    }
                } else {
                    reportFailure(AdErrorCode.CODE_TIMEOUT, getPlacementTag() + AdErrorCode.MSG_TIMEOUT, reqLinkData);
                }
                AdReportHelper.reportUnionList(adSlot.getAbPlatformId(), unionItems,extra);
            }
        });
        countDownTimer.startTimer();
        // Marks that the next onResult call is the first response.
        timerStarted = true;
        LogUtils.d(getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, ""), false);
        requestStartMillis = System.currentTimeMillis();
        // remainCount still equals adCount at this point.
        prepareRequest(firstFactory, remainCount,adSlot,extra);
    }

    /**
     * Replaces the placement id of the given platform only when the new id is non-empty; the
     * parameter takes TT, BD and KS as well. Removing before putting moves the key to the end of
     * iteration order in a LinkedHashMap; for other maps it has the same effect as a plain put.
     */
    private void replacePlatformId(Map<AdPlatform, String> unionPlacementMap, AdPlatform kGDTPlatform, String placeId) {
        if(!StringUtils.isEmpty(placeId)){
            unionPlacementMap.remove(kGDTPlatform);
            unionPlacementMap.put(kGDTPlatform,placeId);
        }
    }

    /**
     * Returns the head of factoryDeque without removing it, or null when the deque is empty.
     */
    private ABAdInternalFactory peekFactory() {
        if (factoryDeque.isEmpty()) {
            return null;
        }
        return factoryDeque.getFirst();
    }

    /**
     * Records a union request node for the factory's platform and writes the trace lines. It then
     * either hands the request to requestFactory or, when the platform is filtered as faked, moves
     * straight on to the next factory. The factory must implement ABFactoryPlatformInterface for
     * the cast to succeed.
     */
    private void prepareRequest(ABAdInternalFactory factory, int requestCount, ABAdSlot slot, AdExtra extra) {
        ABFactoryPlatformInterface platformFactory = (ABFactoryPlatformInterface) factory;
        appId = platformFactory.getAppId();
        ABAdUnionReqData unionReq = new ABAdUnionReqData();
        unionReq.setStartTime(System.currentTimeMillis()+"");
        unionReq.setPlatformType(platformFactory.getPlatform().getPlatformType()+"");
        unionReq.setUnionAppId(platformFactory.getAppId());
        unionReq.setTimeout(timedOut);
        unionReq.setAd_count(requestCount);
        // Each branch sets the node type, placement id, the extra's platform and place id, a
        // request tag and the timeout text. The AB branch uses the slot's AB placement id and
        // always shows its timeout, so 3000 ms gives text starting with "3.0". The other platforms
        // read the union placement map and show a timeout only for splash ads with a positive
        // value.
        if (platformFactory.getPlatform().equals(AdPlatform2.BELLALOR)) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeABRequest.getNodeType());
            unionReq.setUnionPlacementId(slot.getAbPlatformId());
            extra.setAdPlatform(AdPlatform.kABPlatform);
            extra.setUnionPlaceId(slot.getAbPlatformId());
            reqTag =  StringDecryptor.decrypt(new byte[]{}, "");
            placementId = slot.getAbPlatformId();
            timeoutSeconds = slot.getABTimeout() / 1000.0 + StringDecryptor.decrypt(new byte[]{}, "");
        } else if (platformFactory.getPlatform().equals(AdPlatform2.GDT)) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeGDTRequest.getNodeType());
            unionReq.setUnionPlacementId(slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform));
            extra.setAdPlatform(AdPlatform.kGDTPlatform);
            extra.setUnionPlaceId(slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform));
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
            placementId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
            timeoutSeconds = "";
            if (adType == AdType2.SPLASH_AD.getAdType() && slot.getGDTTimeout() > 0) {
                timeoutSeconds = slot.getGDTTimeout() / 1000.0 + StringDecryptor.decrypt(new byte[]{}, "");
            }
        } else if (platformFactory.getPlatform().equals(AdPlatform2.TT)) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeTTRequest.getNodeType());
            unionReq.setUnionPlacementId(slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform));
            extra.setAdPlatform(AdPlatform.kTTPlatform);
            extra.setUnionPlaceId(slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform));
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
            placementId = slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform);
            timeoutSeconds = "";
            if (adType == AdType2.SPLASH_AD.getAdType() && slot.getTTTimeout() > 0) {
                timeoutSeconds = slot.getTTTimeout() / 1000.0 + StringDecryptor.decrypt(new byte[]{}, "");
            }
        } else if (platformFactory.getPlatform().equals(AdPlatform2.BD)) {

            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeBaiduRequest.getNodeType());
            unionReq.setUnionPlacementId(slot.getUnionPlacementMap().get(AdPlatform.kBDPlatform));
            extra.setAdPlatform(AdPlatform.kBDPlatform);
            extra.setUnionPlaceId(slot.getUnionPlacementMap().get(AdPlatform.kBDPlatform));
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
            placementId = slot.getUnionPlacementMap().get(AdPlatform.kBDPlatform);
            timeoutSeconds = "";
            if (adType == AdType2.SPLASH_AD.getAdType() && slot.getBDTimeout() > 0) {
                timeoutSeconds = slot.getBDTimeout() / 1000.0 + StringDecryptor.decrypt(new byte[]{}, "");
            }
        } else if (platformFactory.getPlatform().equals(AdPlatform2.KS)) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeKSRequest.getNodeType());
            unionReq.setUnionPlacementId(slot.getUnionPlacementMap().get(AdPlatform.kKSPlatform));
            extra.setAdPlatform(AdPlatform.kKSPlatform);
            extra.setUnionPlaceId(slot.getUnionPlacementMap().get(AdPlatform.kKSPlatform));
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
            placementId = slot.getUnionPlacementMap().get(AdPlatform.kKSPlatform);
            timeoutSeconds = "";
            if (adType == AdType2.SPLASH_AD.getAdType() && slot.getKSTimeout() > 0) {
                timeoutSeconds = slot.getKSTimeout() / 1000.0 + StringDecryptor.decrypt(new byte[]{}, "");
            }
        }
        if (StringUtils.isEmpty(reqTags)) {
            reqTags = reqTag + StringDecryptor.decrypt(new byte[]{}, "");
        } else {
            reqTags += reqTag + StringDecryptor.decrypt(new byte[]{}, "");
        }
        reqLinkData.setAbAdUnionReqData(unionReq);
        extra.setABAdReqLinkData(reqLinkData);
        // startTimeMillis is the base for the elapsed times written when the answer arrives in
        // onResult.
        startTimeMillis = System.currentTimeMillis();
        if (slot.getContext() != null) {
            deviceUid = ABAdSDK.getDeviceUid(slot.getContext());
        }
        // The header line is written once per trace, while processInfo is still empty, from the
        // extra's flow id, the device uid and the request count.
        if(StringUtils.isEmpty(processInfo)){
            flowUniqueId = extra.getFlowUniqueId();
            processInfo = StringDecryptor.decrypt(new byte[]{}, "") + flowUniqueId
                    + StringDecryptor.decrypt(new byte[]{}, "") + deviceUid + StringDecryptor.decrypt(new byte[]{}, "") + requestCount+"\n";
        }
        processInfo +=(stepIndex++)+ StringDecryptor.decrypt(new byte[]{}, "") + reqTag + StringDecryptor.decrypt(new byte[]{}, "") + appId +
                StringDecryptor.decrypt(new byte[]{}, "")+placementId + StringDecryptor.decrypt(new byte[]{}, "") + startTimeMillis;
        if (!StringUtils.isEmpty(timeoutSeconds)) {
            processInfo = processInfo + StringDecryptor.decrypt(new byte[]{}, "") + timeoutSeconds+StringDecryptor.decrypt(new byte[]{}, "");
        } else {
            processInfo = processInfo + StringDecryptor.decrypt(new byte[]{}, "");
        }
        unionReq.setIs_fake(StringDecryptor.decrypt(new byte[]{}, ""));
        // The extra's faker results are matched by platform ordinal string. With several matches,
        // the last one decides isFaker, while is_fake is set if any match was true.
        boolean isFaker = false;
        if (extra != null && extra.getAdFakerResults() != null) {
            for (int i = 0; i < extra.getAdFakerResults().size(); i++) {
                if (extra.getAdFakerResults().get(i).getPlatform_type().equals("" + extra.getAdPlatform().ordinal())) {
                    isFaker = extra.getAdFakerResults().get(i).isResult();
                    if (isFaker) {
                        unionReq.setIs_fake(StringDecryptor.decrypt(new byte[]{}, ""));
                    }
                }
            }
        }

        unionReq.setFilter_result(StringDecryptor.decrypt(new byte[]{}, ""));
        endTimeMillis = System.currentTimeMillis();
        boolean finalFakerResult = false;
        // Filtering here applies only to platforms whose ordinal is not 0. It needs both the
        // channel flag in fakerMap, where a missing entry counts as false, and the faker result.
        // kABPlatform answers get their own check in onResult against fakerEnabled.
        if (extra.getAdPlatform().ordinal() != 0) {
            boolean isDbResult = fakerMap == null || extra == null || fakerMap.get("" + extra.getAdPlatform().ordinal()) == null ? false : (boolean) fakerMap.get("" + extra.getAdPlatform().ordinal());
            if (isDbResult && isFaker) {
                unionReq.setFilter_result(StringDecryptor.decrypt(new byte[]{}, ""));
                finalFakerResult = true;
            }
            extra.setFinalFakerResult(finalFakerResult);
            if (finalFakerResult) {
                processInfo += (stepIndex++) + StringDecryptor.decrypt(new byte[]{}, "") + reqTag + StringDecryptor.decrypt(new byte[]{}, "") + isDbResult +
                        StringDecryptor.decrypt(new byte[]{}, "") + isFaker + StringDecryptor.decrypt(new byte[]{}, "") + finalFakerResult + StringDecryptor.decrypt(new byte[]{}, "") +
                        endTimeMillis + StringDecryptor.decrypt(new byte[]{}, "") + (endTimeMillis - startTimeMillis) + StringDecryptor.decrypt(new byte[]{}, "");
            } else {
                processInfo += (stepIndex++) + StringDecryptor.decrypt(new byte[]{}, "") + reqTag + StringDecryptor.decrypt(new byte[]{}, "") + isDbResult +
                        StringDecryptor.decrypt(new byte[]{}, "") + isFaker + StringDecryptor.decrypt(new byte[]{}, "") + finalFakerResult + StringDecryptor.decrypt(new byte[]{}, "");
            }

        }
        // The filtered path always pulls from factoryDeque and uses the remainCount and adSlot
        // fields, even when this call came from the frequency order. It recurses through
        // consecutive filtered platforms, and when no factory is left the load fails with
        // CODE_ALL_FILTERED.
        if (!finalFakerResult) {
            requestFactory(factory, requestCount, slot, extra);
        } else {
            // a filtered platform is skipped and the next factory is tried
            if (factoryDeque != null && factoryDeque.size() > 0) {
                ABAdInternalFactory nextFactory = factoryDeque.removeFirst();
                prepareRequest(nextFactory, remainCount,adSlot,extra);
            } else {
                stopTimer();
                reportFailure(AdErrorCode.CODE_ALL_FILTERED, getPlacementTag() + AdErrorCode.MSG_ALL_FILTERED, reqLinkData);
            }
        }
    }

    /**
     * Appends the failure step (code, text, joined request tags, end time, total timeout in
     * seconds and elapsed milliseconds), starting the trace if none exists. It then sends an End
     * record with no ads and calls onLoadFail with the trace. callback must be set, which loadAd
     * checks first.
     */
    private void reportFailure(int code, String text, ABAdReqLinkData reqLinkData) {
        endTimeMillis = System.currentTimeMillis();
        if(processInfo!=null){
            processInfo+=(stepIndex++)+ StringDecryptor.decrypt(new byte[]{}, "") + code+StringDecryptor.decrypt(new byte[]{}, "")+text+StringDecryptor.decrypt(new byte[]{}, "")+
                    reqTags+StringDecryptor.decrypt(new byte[]{}, "")+endTimeMillis+StringDecryptor.decrypt(new byte[]{}, "")+(totalTimeout/1000.0)+StringDecryptor.decrypt(new byte[]{}, "")+
                    (endTimeMillis-requestStartMillis)+StringDecryptor.decrypt(new byte[]{}, "");
        }else{
            processInfo=((stepIndex++))+ StringDecryptor.decrypt(new byte[]{}, "") + code+StringDecryptor.decrypt(new byte[]{}, "")+text+StringDecryptor.decrypt(new byte[]{}, "")+
                    reqTags+StringDecryptor.decrypt(new byte[]{}, "")+endTimeMillis+StringDecryptor.decrypt(new byte[]{}, "")+(totalTimeout/1000.0)+StringDecryptor.decrypt(new byte[]{}, "")+
                    (endTimeMillis-requestStartMillis)+StringDecryptor.decrypt(new byte[]{}, "");
        }
        ABAdUnionReqData unionReq = new ABAdUnionReqData();
        unionReq.setStartTime(startTimeText);
        unionReq.setEndTime(System.currentTimeMillis() + "");
        unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeEnd.getNodeType());
        unionReq.setErrorCode(code);
        unionReq.setErrorStr(text);
        unionReq.setGetAd(false);
        unionReq.setTimeout(timedOut);
        unionReq.setCanShow(false);
        unionReq.setAd_count(0);
        unionReq.setProcess_info(processInfo);
        reqLinkData.setAbAdUnionReqData(unionReq);
        reportLink(reqLinkData);
        AdExtraVo vo = new AdExtraVo();
        vo.setAdProcessInfo(processInfo);
        callback.onLoadFail(code, text,vo);
        LogUtils.d(StringDecryptor.decrypt(new byte[]{}, "") + processInfo, false);
    }

    /**
     * Sends the link data only outside linkage mode, but always clears its union records, so each
     * send carries only the records added since the previous call. Example: two request nodes are
     * sent and cleared by a report, and a later End node is sent alone.
     */
    private void reportLink(ABAdReqLinkData reqLinkData) {
        if (!linkage) {
            reportSender.requestLink(reqLinkData);
        }
        reqLinkData.getABAdUnionReqDataList().clear();

    }

    /**
     * Handles one factory's answer. After a timeout it only reports and records. Otherwise it
     * writes trace and response records, then branches. The first response takes its ads directly
     * and decides whether to deliver or continue. Later responses either feed the debug batch or
     * are sent for review, with ads accepted at once when no review rule applies.
     */
    private void onResult(List list, int code, String msg, boolean success, AdExtra extra) {
        adExtra = extra;
        // A late answer is never added to resultAds, because onOver has already delivered or
        // failed.
        if (timedOut) {
            reportLink(reqLinkData);
            stopTimer();
            recordUnionResult(list, success, extra);
            LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, "") + success, true);
            return;
        }

        if (list != null) {
            allResults.addAll(list);
        }
        reportShown(list, extra);
        // On the first response, frequencyFactories is built from the extra's sort map when its
        // impression flag is set, and is otherwise left empty. Either way loadNext finds a deque
        // there.
        if (timerStarted) {
            reqLinkData.setFlowUniqueId(flowUniqueId);
            if (extra != null && extra.getAdFrequencyResult() != null && extra.getAdFrequencyResult().isImpression_flag()) {
                AbAdConfigManager.getInstance().updateFrequencySortList(extra.getSortMap());
                frequencyFactories = ABAdFactoryImpl.createFactoryDeque(extra.getPlacementId(), adSlot.getUnionPlacementMap());
                String str = "";
                for (int i = 0; i < sortList.size(); i++) {
                    str = str + sortList.get(i);
                }
                LogUtils.e(str, true);

                extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, "") +
                        str);
            } else {
                frequencyFactories = new ArrayDeque<>();
            }

        }
        endTimeMillis = System.currentTimeMillis();
        if (extra.getAdPlatform().ordinal() == AdPlatform.kABPlatform.ordinal()) {
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
        } else if (extra.getAdPlatform().ordinal() == AdPlatform.kGDTPlatform.ordinal()) {
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
        } else if (extra.getAdPlatform().ordinal() == AdPlatform.kTTPlatform.ordinal()) {
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
        } else if (extra.getAdPlatform().ordinal() == AdPlatform.kBDPlatform.ordinal()) {
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
        } else if (extra.getAdPlatform().ordinal() == AdPlatform.kKSPlatform.ordinal()) {
            reqTag = StringDecryptor.decrypt(new byte[]{}, "");
        }
        // Success and failure steps differ only in the code and message. Both show the time since
        // startTimeMillis, last set by prepareRequest or reportAndLoad.
        if(success){
            processInfo+=stepIndex++ + StringDecryptor.decrypt(new byte[]{}, "")+
                    reqTag+StringDecryptor.decrypt(new byte[]{}, "")+endTimeMillis+ StringDecryptor.decrypt(new byte[]{}, "")+
                    (endTimeMillis-startTimeMillis)+StringDecryptor.decrypt(new byte[]{}, "");
        }else{
            processInfo+=stepIndex++ + StringDecryptor.decrypt(new byte[]{}, "")+
                    reqTag+StringDecryptor.decrypt(new byte[]{}, "")+ code+StringDecryptor.decrypt(new byte[]{}, "")+msg+StringDecryptor.decrypt(new byte[]{}, "")+
                    endTimeMillis+StringDecryptor.decrypt(new byte[]{}, "")+
                    (endTimeMillis-startTimeMillis)+StringDecryptor.decrypt(new byte[]{}, "");
        }
        ABAdUnionReqData unionReq = new ABAdUnionReqData();
        unionReq.setEndTime(System.currentTimeMillis() + "");
        unionReq.setTimeout(timedOut);
        unionReq.setErrorCode(code);
        unionReq.setErrorStr(msg);
        unionReq.setUnionPlacementId(adExtra.getUnionPlaceId());
        if (list != null) {
            unionReq.setAd_count(list.size());
        }
        // kABPlatform answers get the faker check here: they are filtered only when the
        // placement-level fakerEnabled and the extra's faker result are both true. canShow is set
        // only on the first response, and only when it has ads.
        if (adExtra.getAdPlatform() == AdPlatform.kABPlatform) {
            unionReq.setIs_fake(StringDecryptor.decrypt(new byte[]{}, ""));
            boolean isFaker = false;
            if (extra != null && extra.getAdFakerResults() != null) {
                for (int i = 0; i < extra.getAdFakerResults().size(); i++) {
                    if (extra.getAdFakerResults().get(i).getPlatform_type().equals("" + extra.getAdPlatform().ordinal())) {
                        isFaker = extra.getAdFakerResults().get(i).isResult();
                        if (isFaker) {
                            unionReq.setIs_fake(StringDecryptor.decrypt(new byte[]{}, ""));
                        }
                    }
                }
            }
            unionReq.setFilter_result(StringDecryptor.decrypt(new byte[]{}, ""));
            endTimeMillis = System.currentTimeMillis();
            boolean finalFakerResult = false;
            if (fakerEnabled && isFaker) {
                unionReq.setFilter_result(StringDecryptor.decrypt(new byte[]{}, ""));
                finalFakerResult = true;
            }
            extra.setFinalFakerResult(finalFakerResult);
            processInfo += (stepIndex++) + StringDecryptor.decrypt(new byte[]{}, "") + reqTag + StringDecryptor.decrypt(new byte[]{}, "") + fakerEnabled +
                    StringDecryptor.decrypt(new byte[]{}, "") + isFaker + StringDecryptor.decrypt(new byte[]{}, "") + finalFakerResult + StringDecryptor.decrypt(new byte[]{}, "") +
                    endTimeMillis + StringDecryptor.decrypt(new byte[]{}, "") + (endTimeMillis - startTimeMillis) + StringDecryptor.decrypt(new byte[]{}, "");
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeABResponse.getNodeType());
            unionReq.setUnionAppId(AbAdConfigManager.getInstance().getAbAppid());
            unionReq.setUnionPlacementId(adExtra.getPlacementId());
            unionReq.setPlatformType(AdPlatform2.BELLALOR.getPlatformType()+"");
            if (timerStarted && list != null && list.size() > 0) {
                unionReq.setCanShow(true);
            }
        } else if (adExtra.getAdPlatform() == AdPlatform.kGDTPlatform) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeGDTResponse.getNodeType());
            unionReq.setUnionAppId(AbAdConfigManager.getInstance().getGdtId());
            unionReq.setPlatformType(AdPlatform2.GDT.getPlatformType()+"");
        } else if (adExtra.getAdPlatform() == AdPlatform.kTTPlatform) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeTTResponse.getNodeType());
            unionReq.setUnionAppId(AbAdConfigManager.getInstance().getTtAppId());
            unionReq.setPlatformType(AdPlatform2.TT.getPlatformType()+"");
        } else if (adExtra.getAdPlatform() == AdPlatform.kBDPlatform) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeBaiduResponse.getNodeType());
            unionReq.setUnionAppId(AbAdConfigManager.getInstance().getBdAppId());
            unionReq.setPlatformType(AdPlatform2.BD.getPlatformType()+"");
        } else if (adExtra.getAdPlatform() == AdPlatform.kKSPlatform) {
            unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeKSResponse.getNodeType());
            unionReq.setUnionAppId(AbAdConfigManager.getInstance().getKsAppId());
            unionReq.setPlatformType(AdPlatform2.KS.getPlatformType()+"");
        }
        if (list != null && list.size() > 0) {
            unionReq.setGetAd(true);
        } else {
            unionReq.setGetAd(false);
        }
        reqLinkData.setAbAdUnionReqData(unionReq);
        // Responses after the first are counted here for loadNext's impression cap and for the
        // debug completion log.
        if (!timerStarted && list != null) {
            rawResults.add(list);
        }
        if (!timerStarted) {
            completedCount++;
        }
        LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, "") + success + StringDecryptor.decrypt(new byte[]{}, "") + timerStarted
                + "    " + (success ? StringDecryptor.decrypt(new byte[]{}, "") + list.size() : ""), true);
        if (!success) {
            if (timerStarted) {
                errorMessage = msg;
            } else {
                errorMessage += StringDecryptor.decrypt(new byte[]{}, "") + code + StringDecryptor.decrypt(new byte[]{}, "") + msg;
            }
        }
        // The first response's ads go straight into resultAds. Example: with adCount 3, two ads
        // leave remainCount at 1 and the chain continues, while three or more end the load at
        // once. On failure remainCount returns to adCount.
        if (timerStarted) {
            timerStarted = false;
            if (success) {
                hasFirstResult = true;
                resultAds.addAll(list);
            }
            if (success) {
                remainCount -= list.size();
            } else {
                remainCount = adCount;
            }
            if (remainCount <= 0) {
                stopTimer();
                deliverResult(resultAds);
            } else if (debugMode) {
                loadBatch(code, msg, extra);
            } else {
                loadNext(code, msg, extra);
            }
        } else {
            // For later responses, the union item of the first ad's platform is marked with the
            // number of ads returned.
            if(!unionItems.isEmpty() && success){
                int platform = platformOf(list.get(0));
                for(UnionItem unionItem : unionItems){
                    if(unionItem.platformType==platform){
                        unionItem.adFlag=list.size();
                        break;
                    }
                }
            }
            // In debug mode every later ad is kept, and loadBatch decides the end once all
            // launched factories have answered.
            if (success && debugMode) {
                resultAds.addAll(list);
            }
            if (debugMode) {
                loadBatch(code, msg, extra);
            } else {
                if (success) {
                    // Ads reach review only if the subclass maps at least one of them to report
                    // data. Otherwise they are dropped and the next factory is tried.
                    List<ABReportData> reportData = toReportData(list, unionPlacementMap, abPlatformId);
                    if (reportData != null && reportData.size() > 0) {
                        pendingAds.addAll(list);
                        // Review status for the responding platform. It defaults to true when the
                        // map or the entry is missing.
                        boolean isReview = methodMap == null || methodMap.get("" + adExtra.getAdPlatform().ordinal()) == null ? true : (boolean) methodMap.get("" + adExtra.getAdPlatform().ordinal());
                        // With no reject rule and review passed, pending ads are accepted now and
                        // the chain continues. The report below is still sent, and its answer
                        // returns early in response. Otherwise the ads wait in pendingAds for that
                        // answer.
                        if (!rejectRule && !reviewRejectUnion && isReview) {
                            if(pendingAds.size() > 0) {
                                resultAds.addAll(pendingAds);
                                int platform = platformOf(pendingAds.get(0));
                                for(UnionItem unionItem : unionItems){
                                    if(unionItem.platformType==platform){
                                        unionItem.sortIndex+=1;
                                        break;
                                    }
                                }
                            }
                            remainCount = remainCount - pendingAds.size();
                            pendingAds.clear();
                            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + remainCount, true);
                            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + resultAds.size(), true);
                            Log.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, "") + System.currentTimeMillis());
                            processInfo += (stepIndex++) + StringDecryptor.decrypt(new byte[]{}, "") + rejectRule + StringDecryptor.decrypt(new byte[]{}, "") +
                                    reviewRejectUnion + StringDecryptor.decrypt(new byte[]{}, "") +
                                    isReview + StringDecryptor.decrypt(new byte[]{}, "") + System.currentTimeMillis()+"\n";

                            loadNext(AdErrorCode.CODE_NO_AD, AdErrorCode.MSG_REVIEW_PASSED, extra);
                        }
                        reportAndLoad(reportSender, reportData, extra);
                    } else {
                        loadNext(code, msg, extra);
                    }
                } else {
                    loadNext(code, msg, extra);
                }
            }
        }
    }

    /**
     * Passes each ad to AdTracker under the slot's unique id and AB placement id. The first
     * matching type wins, and ads of none of these types are skipped.
     */
    private void reportShown(List list, AdExtra extra) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ABRewardVideoAd) {
                    AdTracker.reportAd((ABRewardVideoAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABSplashAd) {
                    AdTracker.reportAd((ABSplashAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABInterstitialAd) {
                    AdTracker.reportAd((ABInterstitialAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABBannerAd) {
                    AdTracker.reportAd((ABBannerAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABFullScreenVideoAd) {
                    AdTracker.reportAd((ABFullScreenVideoAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABNativeExpressAd) {
                    AdTracker.reportAd((ABNativeExpressAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                    continue;
                }
                if (list.get(i) instanceof ABNativeAd) {
                    AdTracker.reportAd((ABNativeAd) list.get(i), adSlot.getUniqueId(), adSlot.getAbPlatformId(), extra);
                }
            }
        }
    }

    /**
     * Called only for late results. A successful, non-empty result resets errorMessage and reads
     * the placement id, the platform ordinal and that ordinal's app id from the first ad. In debug
     * mode these are appended to the report lists.
     */
    private void recordUnionResult(List list, boolean success, AdExtra extra) {
        if (success && list.size() > 0 && !timerStarted) {
            errorMessage = StringDecryptor.decrypt(new byte[]{}, "");
            Object first = list.get(0);
            if (first instanceof BaseAttributeInterface) {
                BaseAttributeInterface base = (BaseAttributeInterface) first;
                String placementId = base.unionPlacementId();
                int platformType = base.getAdSourcePlatform().ordinal();
                String appId = "";
                if (unionAppIdMap != null) {
                    appId = unionAppIdMap.get(platformType);
                }
                if (debugMode) {
                    reportAppIds.add(appId);
                    reportPlacementIds.add(placementId);
                    reportPlatformIds.add(platformType + "");
                } else {
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
                    List<String> tempPlacementIds = new ArrayList<>();
                    tempPlacementIds.add(placementId);
                    List<String> tempAppIds = new ArrayList<>();
                    tempAppIds.add(appId);
                    List<String> tempPlatformIds = new ArrayList<>();
                    tempPlatformIds.add(platformType + "");
                }
            }
        }
        if (debugMode && expectedCount == completedCount) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);

        }
    }

    /**
     * Starts the next request unless the load has timed out, enough ads are collected, or the
     * chosen deque is empty; in the last two cases finishWithError ends the load. The frequency
     * order is used when the extra's impression flag is set, and in that order only funnel extras
     * continue, while others finish with what is cached.
     */
    private void loadNext(int code, String msg, AdExtra extra) {
        if (timedOut) {
            return;
        }
        boolean frequencyFlag = false;
        if (extra != null && extra.getAdFrequencyResult() != null) {
            frequencyFlag = extra.getAdFrequencyResult().isImpression_flag();
        }
        boolean emptyStatus = false;
        if (frequencyFlag) {
            emptyStatus = frequencyFactories.isEmpty();
        } else {
            emptyStatus = factoryDeque.isEmpty();
        }
        // The stop test uses resultAds.size() against adCount, not remainCount, so a cap lowered
        // in the frequency path does not end the chain by itself.
        if (resultAds.size() < adCount&&!emptyStatus) {
            if (frequencyFlag) {
                if (frequencyFactories.size() > 0) {
                    if(extra.isFunnel()){
                        // The remaining impressions end the load when they equal the number of
                        // later responses, or when they are zero. The zero check runs only after
                        // the next factory is removed and its union item added.
                        int total_remain_impression_count = extra.getAdFrequencyResult().getTotal_remain_impression_count();
                        if(total_remain_impression_count > 0){
                            if(total_remain_impression_count==rawResults.size()){
                                stopTimer();
                                finishWithCache(extra);
                                return;
                            }
                        }
                        ABAdInternalFactory nextFactory = frequencyFactories.removeFirst();
                        UnionItem unionItem = createUnionItem(nextFactory);
                        if (unionItem != null) {
                            unionItems.add(unionItem);
                        }
                        if(total_remain_impression_count==0){
                            stopTimer();
                            finishWithCache(extra);
                            return;
                        }
                        // The platform's requested count comes from the extra's count maps, with
                        // the last match winning. remainCount is then capped by it when positive,
                        // and by the remaining impressions. Example: remainCount 3, a platform
                        // count of 2 and 1 impression left give 2, then 1.
                        int platformType = ((ABFactoryPlatformInterface) nextFactory).getPlatform().getPlatformType();
                        int platformSortReqCount = 0;
                        for (int i = 0; i < extra.getCountList().size(); i++) {
                            for (Map.Entry<Integer, Integer> entry : ((Map<Integer, Integer>) extra.getCountList().get(i)).entrySet()) {
                                if (platformType == entry.getKey()) {
                                    platformSortReqCount = entry.getValue();
                                }
                            }
                        }
                        if (platformSortReqCount > 0 && platformSortReqCount < remainCount) {
                            remainCount = platformSortReqCount;
                        }if(total_remain_impression_count < remainCount){
                            remainCount = total_remain_impression_count;
                        }
                        extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, "")
                                + nextFactory.getClass() + StringDecryptor.decrypt(new byte[]{}, "") + remainCount + StringDecryptor.decrypt(new byte[]{}, ""));
                        prepareRequest(nextFactory, remainCount,adSlot,extra);
                    }else{
                        stopTimer();
                        finishWithCache(extra);
                    }

                }
            } else {
                // In the normal order the union item is built before the request, so its reqTime
                // records the remainCount that the request uses.
                ABAdInternalFactory nextFactory = factoryDeque.removeFirst();
                UnionItem unionItem = createUnionItem(nextFactory);
                if (unionItem != null) {
                    unionItems.add(unionItem);
                }
                LogUtils.d(getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                prepareRequest(nextFactory, remainCount,adSlot,extra);
                if (extra != null) {
                    extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, ""));
                }
            }
        } else {
            finishWithError(extra);
        }
    }

    /**
     * Delivers whatever is collected, or fails with CODE_FREQUENCY_NO_AD. Callers stop the timer
     * first.
     */
    private void finishWithCache(AdExtra extra) {
        if (resultAds.size() > 0) {
            String str = "";
            for (int i = 0; i < resultAds.size(); i++) {
                str = str + resultAds.get(i).getClass() + "\t";
            }
            extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, "") + resultAds.size()
                    + StringDecryptor.decrypt(new byte[]{}, "") + str);
            deliverResult(resultAds);
        } else {
            extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + "");
            reportFailure(AdErrorCode.CODE_FREQUENCY_NO_AD, AdErrorCode.MSG_FREQUENCY_NO_AD, reqLinkData);

            LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, ""), true);
        }
    }

    /**
     * Stops the countdown, then delivers the collected ads. With none, it fails with
     * CODE_REPORT_REJECTED if any review answer started with false, or with CODE_NO_AD and
     * errorMessage otherwise. The union list is reported even when callback is null.
     */
    private void finishWithError(AdExtra extra) {
        stopTimer();
        if (callback != null) {
            if (resultAds.size() > 0) {
                extra.setFrequencyReqInfo(extra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, "") + resultAds.size());
                deliverResult(resultAds);
            } else {
                if (emptyResponseCount > 0) {
                    errorMessage = StringDecryptor.decrypt(new byte[]{}, "");
                    reportFailure(AdErrorCode.CODE_REPORT_REJECTED, AdErrorCode.MSG_REPORT_REJECTED, reqLinkData);
                } else {
                    reportFailure(AdErrorCode.CODE_NO_AD, errorMessage, reqLinkData);
                }
                LogUtils.e(getTag(), errorMessage, true);
            }
        }
        AdReportHelper.reportUnionList(abPlatformId, unionItems,extra);
    }

    /**
     * Debug-mode step. With factories left, it launches factoryBatchSize of them together,
     * counting each in launchedCount. With none left, each call counts one answer in failedCount,
     * whether it succeeded or not. Once that count reaches launchedCount, the collected ads are
     * mapped to report data and sent for review; if none map they are delivered directly, and if
     * none were collected the load fails. Example: with three launched, the third later answer
     * closes the batch.
     */
    private void loadBatch(int code, String msg, AdExtra extra) {
        ABAdInternalFactory nextFactory = peekFactory();
        if (nextFactory != null) {
            List<ABAdInternalFactory> factories = new ArrayList<>();
            for (int i = 0; i < factoryBatchSize; i++) {
                ABAdInternalFactory factory = peekFactory();
                UnionItem unionItem = createUnionItem(factory);
                if (unionItem != null) {
                    unionItems.add(unionItem);
                }
                launchedCount++;
                factories.add(factoryDeque.removeFirst());
            }
            // Records the batch size so recordUnionResult can compare it with completedCount.
            expectedCount = factories.size();
            for (ABAdInternalFactory factory : factories) {
                LogUtils.d(getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, ""), false);
                prepareRequest(factory, remainCount,adSlot,extra);
            }
        } else {
            failedCount++;
            LogUtils.e(getTag(), getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, "") + launchedCount +
                    StringDecryptor.decrypt(new byte[]{}, "") + failedCount, true);
            if (launchedCount <= failedCount) {
                stopTimer();
                List<ABReportData> reportData = toReportData(resultAds, unionPlacementMap, abPlatformId);
                LogUtils.e(getTag(), getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, "") + reportData.size(), true);
                for (int i = 0; i < reportData.size(); i++) {
                    LogUtils.e(getTag(), getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, "") + reportData.get(i).getPlatform_type(), true);

                }
                if (reportData.size() > 0) {
                    reportAndLoad(reportSender, reportData, extra);
                } else {
                    if (resultAds != null && resultAds.size() > 0) {
                        deliverResult(resultAds);
                    } else {
                        reportFailure(AdErrorCode.CODE_NO_AD, errorMessage, reqLinkData);
                    }
                }
            }
        }
    }

    /**
     * Receives the review service's answer. Code 121 is only logged, and code 112 carries a JSON
     * array of booleans, one per reported ad. Other codes are ignored.
     */
    @Override
    public void response(int code, Object body, String msg, Object extra) {
        if (code == 121) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""),true);
        } else if (code == 112) {
            AdExtra tempExtra = null;
            if (extra instanceof AdExtra) {
                tempExtra = (AdExtra) extra;
            }
            LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementTag() + StringDecryptor.decrypt(new byte[]{}, "") + body.toString(), true);
            // Debug path. The first response's ad is set aside so it stays first. The rest of
            // resultAds is kept where the answer at the same index is true, and approved ads are
            // then added in sortList platform order until adCount is reached. Example: adCount 2,
            // a first ad, sortList [2, 1] and approved ads of types 1 and 2 give the first ad plus
            // the type 2 ad.
            if (debugMode) {
                List<Boolean> results = new Gson().fromJson(body.toString(), new TypeToken<List<Boolean>>() {
                }.getType());
                try {
                    int resultSize = results.size();
                    int res = 0;
                    for (Boolean re : results) {
                        if (re != null && re) {
                            res++;
                        }
                    }
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + resultSize + StringDecryptor.decrypt(new byte[]{}, "") + res, false);
                } catch (Exception e) {
                    LogUtils.e(android.util.Log.getStackTraceString(e), false);
                }
                List tempList = new ArrayList();
                if (hasFirstResult) {
                    tempList.add(resultAds.get(0));
                    resultAds.remove(0);
                }
                List filterList = new ArrayList();
                for (int i = 0; i < resultAds.size() && i < results.size(); i++) {
                    if (results.get(i)) {
                        filterList.add(resultAds.get(i));
                    }
                }
                boolean isBreak = false;
                for (int i = 0; i < sortList.size() && tempList.size() < adCount; i++) {
                    for (int j = 0; j < filterList.size(); j++) {
                        int platformType = platformOf(filterList.get(j));
                        if(platformType == sortList.get(i)){
                            if (tempList.size() < adCount) {
                                tempList.add(filterList.get(j));
                            } else {
                                isBreak = true;
                                break;
                            }
                        }
                    }
                    if (isBreak) {
                        isBreak = false;
                        break;
                    }
                }
                // Every approved ad bumps its platform's sortIndex, including ads not placed in
                // the final list.
                for(int i = 0; i < filterList.size(); i++){
                    int platform = platformOf(filterList.get(i));
                    for(UnionItem unionItem : unionItems){
                        if(unionItem.platformType==platform){
                            unionItem.sortIndex+=1;
                            break;
                        }
                    }
                }
                AdReportHelper.reportUnionList(abPlatformId, unionItems,tempExtra);
                // isEmpty is true when at least one answer approved an ad. With none approved and
                // no first ad, the load fails as rejected.
                boolean isEmpty = false;
                for (Boolean re : results) {
                    if (re != null && re) {
                        isEmpty = true;
                        break;
                    }
                }
                if (!isEmpty && !hasFirstResult) {
                    errorMessage = StringDecryptor.decrypt(new byte[]{}, "");
                    reportFailure(AdErrorCode.CODE_REPORT_REJECTED, AdErrorCode.MSG_REPORT_REJECTED, reqLinkData);
                    return;
                }
                deliverResult(tempList);
                return;
            }
            List<Boolean> results = new Gson().fromJson(body.toString(), new TypeToken<List<Boolean>>() {
            }.getType());

            // Non-debug path: one response record is written per answer, matched by index to
            // reportDataList, with canShow taken from the answer.
            if (results != null && results.size() > 0 && reportDataList.size() <= results.size()) {

                for (int i = 0; i < results.size(); i++) {
                    Boolean result = results.get(i);
                    ABAdUnionReqData unionReqData = new ABAdUnionReqData();
                    unionReqData.setUnionAppId(reportDataList.get(i).getUnion_app_id());
                    unionReqData.setUnionPlacementId(reportDataList.get(i).getUnion_place_id());
                    unionReqData.setPlatformType(reportDataList.get(i).getPlatform_type());
                    unionReqData.setAd_count(1);
                    // The platform type string is parsed as an int to choose the response node
                    // type and the trace tag.
                    if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.GDT.getPlatformType()) {
                        unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeGDTReportResponse.getNodeType());
                        reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.TT.getPlatformType()) {
                        unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeTTReportResponse.getNodeType());
                        reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.BD.getPlatformType()) {

                        unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeBaiduReportResponse.getNodeType());
                        reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                    } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.KS.getPlatformType()) {

                        unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                        reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                    }
                    unionReqData.setGetAd(true);
                    unionReqData.setCanShow(result);
                    unionReqData.setEndTime(System.currentTimeMillis()+"");
                    unionReqData.setTimeout(timedOut);
                    reqLinkData.setAbAdUnionReqData(unionReqData);
                    String resultStr = "";
                    endTimeMillis = System.currentTimeMillis();
                    if(result){
                        resultStr = StringDecryptor.decrypt(new byte[]{}, "");
                    }else{
                        resultStr = StringDecryptor.decrypt(new byte[]{}, "");
                    }
                    processInfo+=stepIndex++ + StringDecryptor.decrypt(new byte[]{}, "")+reqTag+StringDecryptor.decrypt(new byte[]{}, "")+resultStr+
                            StringDecryptor.decrypt(new byte[]{}, "")+endTimeMillis+StringDecryptor.decrypt(new byte[]{}, "")+
                            (endTimeMillis-startTimeMillis)+StringDecryptor.decrypt(new byte[]{}, "");
                }
            }

            // Uses the platform of the latest onResult call through adExtra, not necessarily the
            // platform of each answered ad.
            boolean isReview = methodMap.get("" + adExtra.getAdPlatform().ordinal())==null?true:(boolean)methodMap.get("" + adExtra.getAdPlatform().ordinal());
            // without a review rule the ads were already taken in onResult
            if (!rejectRule && !reviewRejectUnion && isReview) {
                return;
            }
            // With a review rule active, pending ads whose answer at the same index is true join
            // resultAds, and remainCount drops by how many joined. Example: three pending ads and
            // answers [true, false, true] add two, so remainCount 3 becomes 1.
            int taken = resultAds.size();
            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i) && i <= pendingAds.size() - 1) {
                        resultAds.add(pendingAds.get(i));
                    }

                }
            }
            // Only the first answer counts towards emptyResponseCount.
            if (results != null && results.size() > 0) {
                Boolean result = results.get(0);
                if (result != null) {
                    if (!result) {
                        emptyResponseCount++;
                    }
                }
            }
            // The platform of the first pending ad gets one sortIndex step per approved answer.
            if (pendingAds.size() > 0) {
                int platform = platformOf(pendingAds.get(0));
                for(UnionItem unionItem : unionItems){
                    if(unionItem.platformType==platform){
                        for (Boolean re : results) {
                            if (re != null && re) {
                                unionItem.sortIndex+=1;
                            }
                        }
                        break;
                    }
                }
            }
            pendingAds.clear();
            remainCount = remainCount - (resultAds.size() - taken);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + remainCount, true);
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "") + resultAds.size(), true);
            // After a timeout the records are still sent, and the loadNext call below returns at
            // once.
            if (timedOut) {
                reportLink(reqLinkData);
            }
            loadNext(AdErrorCode.CODE_NO_AD, AdErrorCode.MSG_REVIEW_PASSED, tempExtra);
        }
    }

    /**
     * Handles a failed review request. Node type 121 is only logged. For 112, every ad reported in
     * this load gets a failure record with canShow false. Without a review rule nothing else
     * happens; otherwise debug mode ends the load with CODE_REPORT_FAIL, and normal mode drops the
     * pending ads and tries the next factory.
     */
    @Override
    public void fail(int code, String msg, int nodeType, Object extra, Exception e) {
        if (nodeType == 121) {
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""),true);
        } else if (nodeType == 112) {
            AdExtra tempExtra = null;
            if (extra instanceof AdExtra) {
                tempExtra = (AdExtra) extra;
            }


            LogUtils.e(getTag(), StringDecryptor.decrypt(new byte[]{}, "") + getPlacementTag() +
                    StringDecryptor.decrypt(new byte[]{}, ""), false);

            for (int i = 0; i < reportDataList.size(); i++) {
                ABAdUnionReqData unionReqData = new ABAdUnionReqData();
                unionReqData.setUnionAppId(reportDataList.get(i).getUnion_app_id());
                unionReqData.setUnionPlacementId(reportDataList.get(i).getUnion_place_id());
                unionReqData.setPlatformType(reportDataList.get(i).getPlatform_type());
                LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "")+reportDataList.get(i).getPlatform_type(),true);
                LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "")+AdPlatform2.KS.getPlatformType(),true);
                if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.GDT.getPlatformType()) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeGDTReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.TT.getPlatformType()) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeTTReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.BD.getPlatformType()) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeBaiduReportResponse.getNodeType());
                } else if (Integer.parseInt(reportDataList.get(i).getPlatform_type())==AdPlatform2.KS.getPlatformType()) {
                    LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "")+AdPlatform2.KS.getPlatformType(),true);
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeKSReportResponse.getNodeType());
                }
                unionReqData.setCanShow(false);
                unionReqData.setGetAd(true);
                unionReqData.setEndTime(System.currentTimeMillis() + "");
                unionReqData.setTimeout(timedOut);
                unionReqData.setErrorStr(msg);
                unionReqData.setErrorCode(code);
                reqLinkData.setAbAdUnionReqData(unionReqData);
            }

            boolean isReview = methodMap.get("" + adExtra.getAdPlatform().ordinal())==null?true:(boolean)methodMap.get("" + adExtra.getAdPlatform().ordinal());
            // without a review rule the ads were already taken in onResult
            if (!rejectRule && !reviewRejectUnion && isReview) {
                return;
            }
            if (debugMode) {
                if (callback != null) {
                    reportFailure(AdErrorCode.CODE_REPORT_FAIL, AdErrorCode.MSG_REPORT_FAIL, reqLinkData);
                }
            } else {
                if (timedOut) {
                    reportLink(reqLinkData);
                }
                pendingAds.clear();
                loadNext(code, msg, tempExtra);
            }
        }
    }

    /**
     * Builds a union tracking item for GDT, TT, BD and KS factories from the config manager's app
     * id and the placement map. It returns null for any other factory, so BELLALOR factories get
     * no item. reqTime records remainCount at the moment the item is built.
     */
    private UnionItem createUnionItem(ABAdInternalFactory factory) {
        UnionItem unionItem = null;
        if (factory instanceof ABFactoryPlatformInterface && ((ABFactoryPlatformInterface) factory).getPlatform() == AdPlatform2.GDT) {
            unionItem = new UnionItem();
            unionItem.unionType = AbAdConfigManager.getInstance().getGdtId();
            unionItem.creativeUid = unionPlacementMap.get(AdPlatform.kGDTPlatform);
            unionItem.platformType = AdPlatform.kGDTPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface && ((ABFactoryPlatformInterface) factory).getPlatform() == AdPlatform2.TT) {
            unionItem = new UnionItem();
            unionItem.unionType = AbAdConfigManager.getInstance().getTtAppId();
            unionItem.creativeUid = unionPlacementMap.get(AdPlatform.kTTPlatform);
            unionItem.platformType = AdPlatform.kTTPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface && ((ABFactoryPlatformInterface) factory).getPlatform() == AdPlatform2.BD) {
            unionItem = new UnionItem();
            unionItem.unionType = AbAdConfigManager.getInstance().getBdAppId();
            unionItem.creativeUid = unionPlacementMap.get(AdPlatform.kBDPlatform);
            unionItem.platformType = AdPlatform.kBDPlatform.ordinal();
        } else if (factory instanceof ABFactoryPlatformInterface && ((ABFactoryPlatformInterface) factory).getPlatform() == AdPlatform2.KS) {
            unionItem = new UnionItem();
            unionItem.unionType = AbAdConfigManager.getInstance().getKsAppId();
            unionItem.creativeUid = unionPlacementMap.get(AdPlatform.kKSPlatform);
            unionItem.platformType = AdPlatform.kKSPlatform.ordinal();
        }
        if (unionItem != null) {
            unionItem.nodeType = adType;
            unionItem.reqTime = remainCount;
        }
        return unionItem;
    }

    /**
     * Ends the load successfully. It appends the final step, sends an End record marked showable
     * with the ad count, and calls onLoadSuccess with at most adCount ads. Example: five ads with
     * adCount 3 pass the first three as a subList view.
     */
    private void deliverResult(List ads) {
        endTimeMillis = System.currentTimeMillis();
        processInfo+=stepIndex++ + StringDecryptor.decrypt(new byte[]{}, "")+ reqTags+StringDecryptor.decrypt(new byte[]{}, "")+
                endTimeMillis+ StringDecryptor.decrypt(new byte[]{}, "")+
                totalTimeout/1000+ StringDecryptor.decrypt(new byte[]{}, "")+(endTimeMillis-requestStartMillis)
                + StringDecryptor.decrypt(new byte[]{}, "");

        ABAdUnionReqData unionReq = new ABAdUnionReqData();
        unionReq.setStartTime(startTimeText);
        unionReq.setEndTime(System.currentTimeMillis() + "");
        unionReq.setNodeType(BellaLorNodeType.BellaLorNodeTypeEnd.getNodeType());
        unionReq.setGetAd(true);
        unionReq.setTimeout(timedOut);
        unionReq.setProcess_info(processInfo);
        unionReq.setCanShow(true);
        if (ads != null) {
            unionReq.setAd_count(ads.size());
        }
        // Unless the placement tag equals a fixed StringDecryptor label (ignoring case), the End
        // record copies the app and placement ids from the first union record since the last
        // reportLink whose platform type matches the first ad's.
        if (ads != null && ads.size() > 0 && !StringDecryptor.decrypt(new byte[]{}, "").equalsIgnoreCase(getPlacementTag())) {
            Object ad = ads.get(0);
            if (ad instanceof BaseAttributeInterface) {
                String platformType = ((BaseAttributeInterface) ad).getAdSourcePlatform().ordinal() + "";
                List<ABAdUnionReqData> unionReqDataList = reqLinkData.getABAdUnionReqDataList();
                if (unionReqDataList != null) {
                    for (ABAdUnionReqData data : unionReqDataList) {
                        if (data.getPlatformType().equals(platformType)) {
                            unionReq.setUnionAppId(data.getUnionAppId());
                            unionReq.setUnionPlacementId(data.getUnionPlacementId());
                            break;
                        }
                    }
                }
                unionReq.setPlatformType(platformType);
            }
        }
        reqLinkData.setAbAdUnionReqData(unionReq);
        reportLink(reqLinkData);
        // A null list becomes empty, so the callback still gets onLoadSuccess, with no ads.
        if (ads == null) {
            ads = new ArrayList();
        }
        if (callback != null) {
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, ""), true);
            // adExtra must already be set by an earlier onResult call.
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, "") + adExtra.getFrequencyReqInfo() + StringDecryptor.decrypt(new byte[]{}, ""), false);
            LogUtils.w(StringDecryptor.decrypt(new byte[]{}, ""), true);
            AdExtraVo vo = new AdExtraVo();
            vo.setAdProcessInfo(processInfo);
            if (ads.size() > adCount) {
                callback.onLoadSuccess(ads.subList(0, adCount),vo);
            } else {
                callback.onLoadSuccess(ads,vo);
            }
        }
        LogUtils.d(StringDecryptor.decrypt(new byte[]{}, "") + processInfo, false);
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.stopTimer();
        }
    }

    /**
     * Returns the callback whose AdExtra overloads feed onResult.
     */
    public ABLogicFetchDataCallback getFetchCallback() {
        return fetchCallback;
    }

    /**
     * Maps each ad through buildReportData and drops null mappings. The result can therefore be
     * shorter than adList, and is empty for an empty list.
     */
    public List<ABReportData> toReportData(List adList, Map<AdPlatform, String> unionPlacementMap, String abPlatformId) {
        List<ABReportData> reportList = new ArrayList<>();
        for (int index = 0; index < adList.size(); index++) {
            ABReportData reportData = buildReportData(adList.get(index), unionPlacementMap, abPlatformId);
            if (reportData != null) {
                reportList.add(reportData);
            }
        }
        return reportList;
    }

    /**
     * Appends the entries to reportDataList and writes a request record and a trace step for each.
     * It then sends them with the extra, and the answer returns through response or fail.
     */
    public void reportAndLoad(AdRequestWrapper sender, List<ABReportData> reportData, AdExtra extra) {
        reportDataList.addAll(reportData);
        for (int i = 0; i < reportData.size(); i++) {
            ABAdUnionReqData unionReqData = new ABAdUnionReqData();
            unionReqData.setStartTime(System.currentTimeMillis() + "");
            unionReqData.setUnionAppId(reportData.get(i).getUnion_app_id());
            unionReqData.setUnionPlacementId(reportData.get(i).getUnion_place_id());
            unionReqData.setPlatformType(reportData.get(i).getPlatform_type());
            unionReqData.setGetAd(true);
            unionReqData.setAd_count(1);
            startTimeMillis = System.currentTimeMillis();
            LogUtils.e(StringDecryptor.decrypt(new byte[]{}, "")+reportData.get(i).getUnion_app_id(),true);
            if (reportData.get(i) != null) {
                if (String.valueOf(AdPlatform2.GDT.getPlatformType()).equals(reportData.get(i).getPlatform_type())) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeGDTReportRequest.getNodeType());
                    reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                } else if (String.valueOf(AdPlatform2.TT.getPlatformType()).equals(reportData.get(i).getPlatform_type())) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeTTReportRequest.getNodeType());
                    reqTag = StringDecryptor.decrypt(new byte[]{}, "");
                } else if (String.valueOf(AdPlatform2.BD.getPlatformType()).equals(reportData.get(i).getPlatform_type())) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeBaiduReportRequest.getNodeType());
                    reqTag =StringDecryptor.decrypt(new byte[]{}, "");
                } else if (String.valueOf(AdPlatform2.KS.getPlatformType()).equals(reportData.get(i).getPlatform_type())) {
                    unionReqData.setNodeType(BellaLorNodeType.BellaLorNodeTypeKSReportRequest.getNodeType());
                    reqTag = StringDecryptor.decrypt(new byte[]{},"");
                }

            }
            reqLinkData.setAbAdUnionReqData(unionReqData);
            processInfo+=(stepIndex++)+ StringDecryptor.decrypt(new byte[]{}, "")+reqTag+ StringDecryptor.decrypt(new byte[]{}, "")+startTimeMillis+
                    StringDecryptor.decrypt(new byte[]{}, "");

        }
        sender.reportData(reportData, extra);
    }

    /**
     * Returns the platform ordinal of an ad, or -1 for objects that are not
     * BaseAttributeInterface. -1 matches no UnionItem, since their platform types are ordinals.
     */
    private int platformOf(Object ad) {
        if (ad instanceof BaseAttributeInterface) {
            return ((BaseAttributeInterface) ad).getAdSourcePlatform().ordinal();
        }
        return -1;
    }

    /**
     * A null return keeps an ad out of review, because toReportData drops it.
     */
    public abstract ABReportData buildReportData(Object ad, Map<AdPlatform, String> unionPlacementMap, String abPlatformId);

    /**
     * Issues the platform request for requestCount ads. The load advances only once an answer
     * reaches onResult through getFetchCallback; otherwise only the countdown ends it.
     */
    public abstract void requestFactory(ABAdInternalFactory factory, int requestCount, ABAdSlot slot, AdExtra extra);

    public abstract String getTag();

    /**
     * Used as a prefix for trace and log texts. deliverResult also compares it against a fixed
     * label.
     */
    public abstract String getPlacementTag();

    /**
     * Context handed to the countdown in loadAd.
     */
    public abstract Context getContext();

}
