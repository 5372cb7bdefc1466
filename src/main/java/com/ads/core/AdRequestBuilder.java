/*
 * Builds and sends the SDK's HTTP requests. Each public method fills a HashMap with entries under
 * keys from StringDecoder2.decode, usually adds a token through signParams, and wraps the map with
 * ApiParams.buildParams. It then hands the map to the inherited post, get or postWithRetry, along
 * with an integer request id, a timeout in milliseconds and the caller's AdRequestCallback. URLs
 * come either from the caller or from a decoded path passed through ApiParams.getApiUrl or
 * getReportUrl. The class has no fields, so calls share no state beyond the clock and DeviceInfo
 * values that signParams reads.
 */
package com.ads.core;

import com.StringDecoder2;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardVideoInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.request.transport.AdRequestCallback;
import com.ab.ads.request.legacy.AdRequestHelper;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ApiParams;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdRequestBuilder extends AdRequestHelper {

    /**
     * Fetches configuration with only the common parameters from ApiParams.buildParams. It is not
     * signed and passes null where the ad requests pass an AdExtra.
     */
    public void loadConfig(AdRequestCallback callback) {
        String url = StringDecoder2.decode(new byte[]{}, "");
        HashMap<String, Object> map=new HashMap<>();
        url = ApiParams.getApiUrl(url);
        HashMap<String, Object> params = ApiParams.buildParams(map);
        post(104, 10000,url, null, params, callback,  null);
    }

    /**
     * Requests a reward video ad. adExtra and placementIdList must be non-null, since both are
     * used before any null check. The second argument to post is the slot's own timeout, or
     * ABConstants.AB_AD_REQUEST_AB_TIMEOUT when mAdSlot is null.
     */
    public void requestRewardVideo(Object who, List<String> placementIdList, boolean parallelReqEnable, Map<String, Map<String, String>> placementExtMap, ABAdSlot mAdSlot, AdRequestCallback callback, AdExtra adExtra) {
        adExtra.setAdPlatform(AdPlatform.kABPlatform);
        String jsonExtra = null;
        ABRewardVideoInfo rewardVideoInfo = new ABRewardVideoInfo();
        // jsonExtra stays null unless the slot and its reward info are both present, and it is
        // still put into the map below as a null value.
        if (mAdSlot != null) {
            if(mAdSlot.getRewardInfo() != null) {
                // Slot-level values win over the reward info: uniqueId falls back to the reward
                // user id, and jsonParam falls back to the reward extra.
                if (mAdSlot.getUniqueId() != null) {
                    rewardVideoInfo.setUniqueId(mAdSlot.getUniqueId());
                } else {
                    rewardVideoInfo.setUniqueId(mAdSlot.getRewardInfo().getRewardUserId());
                }
                if(mAdSlot.getJsonParam() != null) {
                    rewardVideoInfo.setJsonParam(mAdSlot.getJsonParam());
                } else {
                    rewardVideoInfo.setJsonParam(mAdSlot.getRewardInfo().getExtra());
                }
                Gson gson = new GsonBuilder().create();
                jsonExtra = gson.toJson(rewardVideoInfo);
            }
        }

        String url = StringDecoder2.decode(new byte[]{}, "");
        url = ApiParams.getApiUrl(url);
        HashMap<String, Object> hashMap =new HashMap<>();
        if (adExtra != null){
            hashMap.put(StringDecoder2.decode(new byte[]{}, ""),adExtra.getFlowUniqueId());
        }
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""),jsonExtra);
        // With more than one placement, the ids go out as a JSON array string, for example
        // ["a","b"], plus the parallel flag as text. Exactly one sends the bare id and records it
        // on adExtra. An empty list adds neither, so no placement entry is sent.
        if (placementIdList.size() >1 ){
            JSONArray placementIdObj=new JSONArray(placementIdList);
            hashMap.put(StringDecoder2.decode(new byte[]{}, ""),placementIdObj+"");
            hashMap.put(StringDecoder2.decode(new byte[]{}, ""),parallelReqEnable+"");
        }else if (placementIdList.size() ==1){
            hashMap.put(StringDecoder2.decode(new byte[]{}, ""), placementIdList.get(0));
            adExtra.setPlacementId( placementIdList.get(0) );
            // Only the extension entries keyed by the single placement id are merged. putAll
            // overwrites any entry already in the map under the same key.
            if (placementExtMap !=null && placementExtMap.size()>0){
                Iterator<String> iter = placementExtMap.keySet().iterator();
                while (iter.hasNext()) {
                    String mKey = (String) iter.next();
                    if (placementIdList.get(0).equals(mKey)){
                        hashMap.putAll(placementExtMap.get(mKey));
                    }
                }
            }
        }

        // Signing comes after every field is in place, so the token lands in the same map that is
        // sent.
        HashMap<String, Object> params = ApiParams.buildParams(signParams(adExtra.getFlowUniqueId(),hashMap ));
        post(105, mAdSlot == null ? ABConstants.AB_AD_REQUEST_AB_TIMEOUT : mAdSlot.getABTimeout(), url, null, params, callback, adExtra);
    }

    /**
     * Sends a GET to the caller's link with only the common parameters, passing who where other
     * methods pass an AdExtra.
     */
    public void requestAdInfo(Object who, String link, AdRequestCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> params = ApiParams.buildParams(map);
        get(111, 10000, link, null, params, callback,  who);
    }

    /**
     * Reports a flow event to the given link, signed with the event's flow id and sent through
     * postWithRetry with 10 as its last argument. event must be non-null.
     */
    public void reportFlow(String link, AdExtra event, AdRequestCallback callback, Object who) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, ""), event.getFlowUniqueId());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "")+event.getFlowUniqueId(), true);
        HashMap<String, Object> params = ApiParams.buildParams(signParams(event.getFlowUniqueId(),map));
        postWithRetry(106, 10000, link, null,
                params, callback,  event,10);
    }

    /**
     * Fills seven placeholders in the link with the screen size, the four edge values and
     * touchType. It then signs and sends the request like reportFlow, but passes who rather than
     * event to postWithRetry.
     */
    public void fillTemplateAndReport(String link, AdExtra event, int dspScreenWidth, int dspScreenHeight, int top, int right, int bottom, int left, int touchType, AdRequestCallback callback, Object who) {
        // Zero values are replaced with 8888 before they are filled into the link
        dspScreenWidth = dspScreenWidth == 0 ? 8888 : dspScreenWidth;
        dspScreenHeight = dspScreenHeight == 0 ? 8888 : dspScreenHeight;
        top = top == 0 ? 8888 : top;
        right = right == 0 ? 8888 : right;
        bottom = bottom == 0 ? 8888 : bottom;
        left = left == 0 ? 8888 : left;
        // Each replace swaps every occurrence of one placeholder for the decimal text of its
        // value. touchType is not checked for zero, so 0 is written as 0. For example, width 0 and
        // height 1920 become 8888 and 1920.
        link = link.replace(StringDecoder2.decode(new byte[]{}, ""), dspScreenWidth + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), dspScreenHeight + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), top + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), right + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), bottom + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), left + "")
                .replace(StringDecoder2.decode(new byte[]{}, ""), touchType + "");
        HashMap<String, Object> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, ""), event.getFlowUniqueId());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "")+event.getFlowUniqueId(), true);
        HashMap<String, Object> params = ApiParams.buildParams(signParams(event.getFlowUniqueId(), map));
        postWithRetry(107, 10000,link, null,
                params, callback,  who,10);
    }

    /**
     * Sends a list of report records together with the flow and impression ids to the report URL.
     */
    public void reportData(List<ABReportData> reportDataList, AdExtra adExtra, AdRequestCallback callback) {
        String url = StringDecoder2.decode(new byte[]{}, "");
        url = ApiParams.getReportUrl(url);
        HashMap<String, Object> hashMap =new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""),reportDataList);
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), adExtra.getFlowUniqueId());
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), adExtra.getImpId());
        LogUtils.e(StringDecoder2.decode(new byte[]{}, "")+adExtra.getFlowUniqueId(), true);
        // The return value is not needed here, because signParams adds the token to hashMap in
        // place. The map passed to buildParams below therefore already carries it.
        signParams(adExtra.getFlowUniqueId() , hashMap);
        postWithRetry(112, 10000, url, null,
                ApiParams.buildParams(hashMap), callback, adExtra,10);
    }

    /**
     * Posts the caller's map to the report URL as given, with the common parameters but no signing
     * token.
     */
    public void requestWithParams(HashMap<String, Object> map, AdRequestCallback callback) {
        String url = StringDecoder2.decode(new byte[]{}, "");
        url = ApiParams.getReportUrl(url);
        postWithRetry(121, 10000, url, null, ApiParams.buildParams(map), callback,null,10);
    }

    /**
     * Reports a request chain. The common parameters are built first and the fields are added to
     * that result. The whole map is then signed and passed through buildParams a second time.
     */
    public void requestLink(ABAdReqLinkData params, AdRequestCallback callback) {
        HashMap<String, Object> hashMap = ApiParams.buildParams(new HashMap<String,Object>());
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), System.currentTimeMillis()+"");//广告上报时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getFlowUniqueId());//唯一ID
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getPlacementId());//广告位ID
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getAdType());//广告类型
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getTotalTimeout());//全部超时时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getAbTimeout());//AB超时时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getGdtTimeout());//广点通超时时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getTtTimeout());//头条超时时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getBdTimeout());//百度超时时间
        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), params.getKsTimeout());//快手超时时间
        Gson gson = new Gson();

        // The TypeToken makes Gson serialize the list with ABAdReqLinkData.ABAdUnionReqData as its
        // element type. A null list gives a JSON null, and getAsJsonArray then throws
        // IllegalStateException.
        JsonArray jsonArray = gson.toJsonTree(params.getABAdUnionReqDataList(), new TypeToken<List<ABAdReqLinkData.ABAdUnionReqData>>() {}.getType()).getAsJsonArray();

        hashMap.put(StringDecoder2.decode(new byte[]{}, ""), jsonArray);
        String url = StringDecoder2.decode(new byte[]{}, "");
        url = ApiParams.getReportUrl(url);
        postWithRetry(123, 10000, url, null, ApiParams.buildParams(signParams(params.getFlowUniqueId(),
                hashMap)), callback,null,10);
    }

    // Adds an encrypted, URL-encoded token built from the flow id, the current time and the device code
    private HashMap<String, Object> signParams(String flowUniqueId , HashMap<String, Object> hashMap){
        // The clock reading makes the plaintext, and so the token, differ on each call, even for
        // the same flow id.
        String dstMD5 = flowUniqueId+StringDecoder2.decode(new byte[]{}, "")+flowUniqueId +StringDecoder2.decode(new byte[]{}, "")
                +System.currentTimeMillis()+StringDecoder2.decode(new byte[]{}, "")+ DeviceInfo.randomCode();
        // If the charset is not supported, the stack trace is printed and the map is returned
        // without a token, so the request still goes out unsigned.
        try {
            hashMap.put(StringDecoder2.decode(new byte[]{}, ""),
                    URLEncoder.encode(AesCipher.encrypt(dstMD5, AesCipher.buildKey()), StringDecoder2.decode(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same map that was passed in is returned, so callers may ignore the result.
        return hashMap;
    }
}
