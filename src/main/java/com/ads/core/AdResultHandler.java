/*
 * Tracks a status for each placement id and reports load failures to a client callback. The
 * constructor registers each id at status 0. On success, handleResult moves a status of 1 to 3; on
 * failure, it calls onError through the weak listener reference. Ids that were never registered
 * read as status 3.
 */
package com.ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.ab.ads.entity.AdExtra;
import com.ab.ads.net.callback.AdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告结果处理器
 */
public class AdResultHandler implements AdLoadCallback {

    // 广告位列表
    private List<String> placementIds;

    private boolean enabled;
    // 客户端回调监听，弱引用
    private WeakReference<Callback2> listenerRef;
    // 广告位状态集合
    private Map<String, Integer> statusMap;

    /**
     * Strong reference to the callback also held in listenerRef, which keeps that weak reference
     * from being cleared while this handler is reachable.
     */
    private Callback2 listener;

    private WeakReference<Context> contextRef;

    private JSONObject extraJson;

    public AdExtra extra;

    public static final String defaultTag = "";

    /**
     * placementNames must be non-null because initStatusMap iterates it. The list is kept as
     * given, not copied.
     */
    public AdResultHandler(Context context, List<String> placementNames,
                           boolean enable, Callback2 callback) {
        this.contextRef = new WeakReference<>(context);
        this.placementIds = placementNames;
        this.enabled = enable;
        this.listenerRef = new WeakReference<Callback2>(callback);
        this.setupTracking();
        this.initStatusMap(placementNames);
        this.listener = callback;
    }

    public List<String> getPlacementIds() {
        return placementIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every name starts at status 0, and a duplicate name yields a single map entry.
     */
    private void initStatusMap(List<String> placementNames) {
        statusMap = new HashMap<>();
        for (String pName : placementNames) {
            statusMap.put(pName, 0);
        }
    }

    /**
     * Returns 3 for any name that was not registered, for example getStatus("x") when only "a" and
     * "b" were passed to the constructor.
     */
    public int getStatus(String placementName) {
        return statusMap != null && statusMap.get(placementName) != null
                ? statusMap.get(placementName) : 3;
    }

    /**
     * A null or empty name applies the status to every id in placementIds. Any other name is
     * written directly, adding a new entry if it was not registered.
     */
    public void setStatus(String placementName, int status) {
        if (TextUtils.isEmpty(placementName)) {
            for (String pName : placementIds) {
                statusMap.put(pName, status);
            }
        } else {
            statusMap.put(placementName, status);
        }
    }

    public WeakReference<Callback2> getListenerRef() {
        return listenerRef;
    }

    public Callback2 getListener() {
        return listener;
    }

    /**
     * 广告回调
     */
    public interface Callback2 {
        void onStart();

        void onSuccess(AdResultHandler adResultHandler);

        void onError(AdResultHandler adResultHandler, int code, String message);

        void onInfo(int code, String message);
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public AdExtra getExtra() {
        return extra;
    }

    public void setExtra(AdExtra extra) {
        this.extra = extra;
    }

    public void release() {
        dispose();
    }

    public void handleResult(AdPlacement placement, String placementId, boolean result) {

        if (this.getStatus(placementId) == 1 && result) {
            // An empty placementId reaches this loop only if that empty key was itself stored with
            // status 1, because getStatus otherwise returns 3.
            if (TextUtils.isEmpty(placementId)) {
                for (String pName : placementIds) {
                    setStatus(pName, 3);
                }
            } else {
                setStatus(placementId, 3);
            }
        }

        Callback2 listener = getListenerRef().get();
        // Failure is reported only while the callback is still reachable, using resultCode14 and
        // encodedText14. A successful result triggers no callback here.
        if (listener != null && !result) {
            listener.onError(this, AdConstants.resultCode14, AdConstants.encodedText14);
        }

        // placement must be non-null because its ad type is read here.
        if (placement.getAdType() == 2 || placement.getAdType() == 7 || placement.getAdType() == 1) {
        } else if (placement.getAdType() == 8 || placement.getAdType() == 4 || placement.getAdType() == 3) {
        } else if (placement.getAdType() == 5) {
        } else {
            placement.getAdType();
        }
    }

    private void setupTracking() {
    }

    @Override
    public void fail(int code, String message, int type, Object data, Exception exception) {
    }

    public void dispose() {
    }

    @Override
    public void response(int code, Object result, String message, Object data) {
    }

}
