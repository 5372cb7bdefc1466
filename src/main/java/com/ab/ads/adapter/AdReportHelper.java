/*
 * Sends ad reporting data to the server as POST requests, each with a retry count of 10: the list
 * of union ad requests, click-type URLs, ad state changes, and request-flow link data. Each public
 * method is independent and static. Each builds a parameter map, adds optional fields only when
 * their source values are present, and submits it through HttpExecutor. putEncryptedFlow is the
 * one shared step: it adds an AES-encrypted, URL-encoded token built from the flow id to the map
 * before sending. Union-list and state reports use URLs from getApiUrl, while link data uses
 * getReportUrl.
 */
package com.ab.ads.adapter;

import static com.Decryptor.decrypt;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.entity.ABAdReqLinkData;
import com.ab.ads.entity.ABAdRequestParams;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.request.transport.HttpExecutor;
import com.ab.ads.util.AesCipher;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ApiParams;
import com.bellalor.commonlib.utils.GsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据上报。
 */
public class AdReportHelper {

    /**
     * Key passed to ApiParams.getApiUrl to get the endpoint for reportUnionList.
     */
    private static final String ENCODE_KEY = decrypt(new byte[]{}, "");
    private static final String DEFAULT_TAG = decrypt(new byte[]{}, "");
    private static final String UNUSED_KEY = decrypt(new byte[]{}, "");
    /**
     * Key for the state-report endpoint used by reportState.
     */
    private static final String STATE_KEY = decrypt(new byte[]{}, "");
    /**
     * Key passed to ApiParams.getReportUrl for the link-data endpoint used by reportLinkData.
     */
    private static final String REQUEST_KEY = decrypt(new byte[]{}, "");
    /**
     * Log tag used when a union item cannot be written to JSON.
     */
    private static final String LOG_TAG = decrypt(new byte[]{}, "");

    ///////////////////////////////////////////////// Union List /////////////////////////////////////////////////

    public static void reportUnionList(String logFlag, List<UnionItem> unionItemList, AdExtra adExtra) {
        // A null or empty list sends nothing, so no request is made.
        if (unionItemList == null || unionItemList.size() == 0) {
            return ;
        }

        HashMap<String, Object> params = ApiParams.buildParams(new HashMap<String, Object>());
        params.put(decrypt(new byte[]{}, ""), logFlag);

        // adExtra is optional. When it is present, putEncryptedFlow runs even if the flow id is
        // null, and string concatenation then turns the null into "null" in the token.
        if (adExtra != null) {
            params.put(decrypt(new byte[]{}, ""), adExtra.getFlowUniqueId());
            params.put(decrypt(new byte[]{}, ""), adExtra.getImpId());
            putEncryptedFlow(adExtra.getFlowUniqueId(), params);
            LogUtils.e(decrypt(new byte[]{}, "") + adExtra.getImpId(), true);
            LogUtils.e(decrypt(new byte[]{}, "") + adExtra.getFlowUniqueId(), true);
        }

        JSONArray jsonArray = new JSONArray();
        for (UnionItem item : unionItemList) {
            JSONObject jsonObject = new JSONObject();
            // If one put fails, the warning is logged but the partly filled object is still added,
            // so the array length always equals the list size.
            try {
                jsonObject.put(decrypt(new byte[]{}, ""), item.unionType);
                jsonObject.put(decrypt(new byte[]{}, ""), item.creativeUid);
                jsonObject.put(decrypt(new byte[]{}, ""), item.platformType);
                jsonObject.put(decrypt(new byte[]{}, ""), item.nodeType);
                jsonObject.put(decrypt(new byte[]{}, ""), item.reqTime);
                jsonObject.put(decrypt(new byte[]{16, 81, 69, 68, 94, 8, 17, 81, 105, 87, 94, 19, 12, 64}, ""), item.adFlag);
                jsonObject.put(decrypt(new byte[]{}, ""), item.sortIndex);
            } catch (JSONException e) {
                LogUtils.w(LOG_TAG, decrypt(new byte[]{}, ""), false);
            }
            jsonArray.put(jsonObject);
        }
        // The array goes in as a JSON string, not as a nested structure.
        params.put(decrypt(new byte[]{}, ""), jsonArray.toString());

        String url = ApiParams.getApiUrl(ENCODE_KEY);

        ABAdRequestParams abAdRequestParams = new ABAdRequestParams();
        abAdRequestParams.setRetryCount(10);

        HttpExecutor.submitRequest(
                108,
                HttpExecutor.POST,
                10000,
                false,
                "",
                "",
                url,
                null,
                ApiParams.buildParams(params),
                null,
                null,
                abAdRequestParams
        );
    }

    ///////////////////////////////////////////////// Click /////////////////////////////////////////////////

    public static void reportClickType(String clickTypeUrl) {
        // Only null is rejected. An empty URL is still sent.
        if (clickTypeUrl == null) {
            return;
        }
        // Each replace swaps one placeholder for its value. The last one writes
        // ClickType.DOWNLOAD's zero-based ordinal as text, so a DOWNLOAD declared first would give
        // "0".
        String sUrl = clickTypeUrl.replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), decrypt(new byte[]{}, ""))
                .replace(decrypt(new byte[]{}, ""), ClickType.DOWNLOAD.ordinal() + "");

        ABAdRequestParams abAdRequestParams = new ABAdRequestParams();
        abAdRequestParams.setRetryCount(10);
        HttpExecutor.submitRequest(
                107,
                HttpExecutor.POST,
                10000,
                false,
                "",
                "",
                sUrl,
                null,
                ApiParams.buildParams(new HashMap<String, Object>()),
                null,
                null,
                abAdRequestParams
        );
    }

    ///////////////////////////////////////////////// Report State /////////////////////////////////////////////////

    public static void reportState(ABAdStateReport adStateReport, AdExtra adExtra) {

        // A null report is logged and dropped, with no request.
        if (adStateReport == null) {
            LogUtils.e(decrypt(new byte[]{}, ""), true);
            return;
        }
        String url = ApiParams.getApiUrl(STATE_KEY);
        HashMap<String, Object> map = new HashMap<>();
        // The reward is copied field by field into a fresh object, and Gson sends it as a JSON
        // string. It is added before the unique-id check, so it is discarded if that check fails.
        ABRewardInfo abRewardInfo = new ABRewardInfo();
        if (adStateReport.getRewardInfo() != null) {
            abRewardInfo.setRewardUserId(adStateReport.getRewardInfo().getRewardUserId());
            abRewardInfo.setRewardName(adStateReport.getRewardInfo().getRewardName());
            abRewardInfo.setRewardAmount(adStateReport.getRewardInfo().getRewardAmount());
            map.put(decrypt(new byte[]{}, ""), GsonUtils.getInstance().toJson(abRewardInfo));
        }
        // The unique id gates the whole request. When it is empty, only an error is logged.
        if (!StringUtils.isEmpty(adStateReport.getUnique_id())) {

            map.put(decrypt(new byte[]{}, ""), adStateReport.getUnique_id());
            map.put(decrypt(new byte[]{}, ""), adStateReport.getAbPlatformId());
            map.put(decrypt(new byte[]{}, ""), "" + adStateReport.getAbReportType());

            if (!StringUtils.isEmpty(adStateReport.getUnion_app_id())) {
                map.put(decrypt(new byte[]{}, ""), adStateReport.getUnion_app_id());
            }
            if (!StringUtils.isEmpty(adStateReport.getUnion_place_id())) {
                map.put(decrypt(new byte[]{}, ""), adStateReport.getUnion_place_id());
            }
            if (!StringUtils.isEmpty(adStateReport.getUnion_type())) {
                map.put(decrypt(new byte[]{}, ""), adStateReport.getUnion_type());
            }
            if (!StringUtils.isEmpty(adStateReport.getCreative_uid())) {
                map.put(decrypt(new byte[]{}, ""), adStateReport.getCreative_uid());
            }

            // Unlike reportUnionList, the encrypted token is added only when the flow id is
            // non-empty.
            if (adExtra != null) {
                if (!StringUtils.isEmpty(adExtra.getImpId())) {
                    map.put(decrypt(new byte[]{}, ""), adExtra.getImpId());
                }
                if (!StringUtils.isEmpty(adExtra.getFlowUniqueId())) {
                    map.put(decrypt(new byte[]{}, ""), adExtra.getFlowUniqueId());
                    putEncryptedFlow(adExtra.getFlowUniqueId(), map);
                }
            }
            // This is checked only for null, so an empty id is still sent.
            if (adStateReport.getGdt_trans_id() != null) {
                map.put(decrypt(new byte[]{}, ""), adStateReport.getGdt_trans_id());
            }

            ABAdRequestParams abAdRequestParams = new ABAdRequestParams();
            abAdRequestParams.setRetryCount(10);

            HttpExecutor.submitRequest(
                    122,
                    HttpExecutor.POST,
                    10000,
                    false,
                    "",
                    "",
                    url,
                    null,
                    ApiParams.buildParams(map),
                    null,
                    null,
                    abAdRequestParams
            );
        } else {
            LogUtils.e(decrypt(new byte[]{}, ""), true);
        }
    }

    ///////////////////////////////////////////////// Request Flow /////////////////////////////////////////////////

    public static void reportLinkData(ABAdReqLinkData abAdReqLinkData) {

        // abAdReqLinkData must not be null, because it is dereferenced here before any check.
        List<ABAdReqLinkData.ABAdUnionReqData> adUnionReqDataList = abAdReqLinkData.getABAdUnionReqDataList();

        if (adUnionReqDataList != null) {
            // This changes the caller's entries in place. Each one is marked as got and showable,
            // and its end time is set equal to its start time before serialization.
            for (ABAdReqLinkData.ABAdUnionReqData reqData : adUnionReqDataList) {
                reqData.setGetAd(true);
                reqData.setCanShow(true);
                reqData.setEndTime(reqData.getStartTime());
            }
        }


        HashMap<String, Object> map = ApiParams.buildParams(new HashMap<String, Object>());
        // The current time in milliseconds, sent as a string.
        map.put(decrypt(new byte[]{}, ""), "" + System.currentTimeMillis());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getFlowUniqueId());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getPlacementId());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getAdType());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getTotalTimeout());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getAbTimeout());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getGdtTimeout());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getTtTimeout());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getBdTimeout());
        map.put(decrypt(new byte[]{}, ""), abAdReqLinkData.getKsTimeout());
        Gson gson = new Gson();

        // A null list becomes an empty JSON array, so the key is always present. Otherwise Gson
        // serializes the list using its full generic type.
        JsonArray transformed = adUnionReqDataList == null ? new JsonArray() : gson.toJsonTree(abAdReqLinkData.getABAdUnionReqDataList(), new TypeToken<List<ABAdReqLinkData.ABAdUnionReqData>>() {
        }.getType()).getAsJsonArray();
        map.put(decrypt(new byte[]{}, ""), transformed);
        putEncryptedFlow(abAdReqLinkData.getFlowUniqueId(), map);

        String url = ApiParams.getReportUrl(REQUEST_KEY);

        ABAdRequestParams abAdRequestParams = new ABAdRequestParams();
        abAdRequestParams.setRetryCount(10);
        HttpExecutor.submitRequest(
                123,
                HttpExecutor.POST,
                10000,
                false,
                "",
                "",
                url,
                null,
                ApiParams.buildParams(map),
                null,
                null,
                abAdRequestParams
        );
    }

    /**
     * 将流水号、时间戳和随机码拼接后加密，URL编码后放入参数
     */
    private static void putEncryptedFlow(String uniqueId, HashMap<String, Object> map) {
        String encryptSrc = uniqueId +
                decrypt(new byte[]{}, "") +
                uniqueId +
                decrypt(new byte[]{}, "") +
                System.currentTimeMillis() +
                decrypt(new byte[]{}, "") +
                DeviceInfo.randomCode();
        try {
            map.put(
                    decrypt(new byte[]{}, ""),
                    URLEncoder.encode(AesCipher.encrypt(encryptSrc, AesCipher.buildKey()), decrypt(new byte[]{}, "")));
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, the stack trace is printed and the key is simply not added.
            // Callers still send their request.
            e.printStackTrace();
        }
    }
}
