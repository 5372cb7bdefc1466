/*
 * Gives callers a facade with no callback parameter. Each method forwards its arguments to one
 * private AdRequestBuilder and supplies the listener inherited from CallbackDispatcher as the
 * callback, so every response goes through that dispatcher. The constructor only passes the
 * AdLoadCallback to the superclass.
 */
package com.ads.core;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.net.callback.CallbackDispatcher;
import com.ab.ads.net.callback.AdLoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequestWrapper extends CallbackDispatcher {
    /**
     * A single builder serves every call; it keeps no state between requests.
     */
    private AdRequestBuilder requester = new AdRequestBuilder();

    public AdRequestWrapper(AdLoadCallback loadCallback) {
        super(loadCallback);
    }

    /**
     * Starts the configuration load, whose result arrives through listener.
     */
    public void initListener() {
        requester.loadConfig(listener);
    }

    public void requestRewardVideo(Object who, List<String> placementIdList,boolean parallelReqEnable , Map<String, Map<String, String>> placementExtMap, ABAdSlot mAdSlot ,AdExtra event) {
        requester.requestRewardVideo( who, placementIdList, parallelReqEnable, placementExtMap, mAdSlot, listener, event);
    }

    public void requestAdInfo(Object who, String link) {
        requester.requestAdInfo(who, link, listener);
    }

    public void reportFlow(String link, AdExtra event, Object who) {
        requester.reportFlow(link, event, listener, who);
    }

    public void fillTemplateAndReport(String link, AdExtra event, int dspScreenWidth, int dspScreenHeight, int top, int right, int bottom, int left, int touchType, Object who) {
        requester.fillTemplateAndReport(link, event, dspScreenWidth, dspScreenHeight, top, right, bottom, left, touchType, listener, who);
    }

    public void reportData(List<ABReportData> reportDataList ,AdExtra adExtra) {
        requester.reportData(reportDataList, adExtra, listener);
    }

    /**
     * The raw HashMap is handed on unchecked, so the builder posts whatever entries the caller put
     * in.
     */
    public void requestWithParams(HashMap map) {
        requester.requestWithParams( map, listener);
    }

    public void requestLink(ABAdReqLinkData params) {
        requester.requestLink( params, listener);
    }
}
