/*
 * Shows a native ad as a full-screen video by launching ABFullscreenVideoAdActivity.
 * showFullScreenVideoAd passes the ad, screen info, slot, listener and extras to the activity's
 * static start. It then starts the activity with a plain intent and dispatches the union request
 * report. The shown flag set there makes isAdValid false. Placement id and creative id are read
 * from adNative on each call.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.platform.AdPlatform2;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.AdExtra;

public class BrightFullScreenVideoAdapter extends UnionReqDispatcher implements ABFullScreenVideoAd {

    /**
     * Set by showFullScreenVideoAd and never cleared, so isAdValid stays false afterwards.
     */
    private boolean shown = false;
    private ABAdNative adNative;
    private Context context;
    private ABFullScreenVideoInteractionListener interactionListener;
    private ABFullScreenInfo fullScreenInfo;
    private ABAdSlot adSlot;
    private AdExtra adExtra;

    public BrightFullScreenVideoAdapter(Context context, ABAdNative adNative, ABFullScreenInfo fullScreenInfo, ABAdSlot adSlot, AdExtra adExtra){
        this.context = context;
        this.adNative = adNative;
        this.fullScreenInfo = fullScreenInfo;
        this.adSlot = adSlot;
        this.adExtra = adExtra;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        // Only stored here; it is handed to the activity at show time, so set it before
        // showFullScreenVideoAd to receive callbacks.
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adNative.getABAdDataInfo().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adNative.getABAdDataInfo().getCreative_uid();
    }

    @Override
    public void showFullScreenVideoAd() {
        shown = true;
        // The intent below carries no extras, so the ad state reaches the activity only through
        // this call, which must come before startActivity.
        ABFullscreenVideoAdActivity.start(adNative, fullScreenInfo, adSlot, interactionListener, adExtra);
        Intent intent = new Intent(context, ABFullscreenVideoAdActivity.class);
        context.startActivity(intent);
        //联盟请求上报
        this.dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(), AdPlatform2.BELLALOR.getPlatformType(), this.unionPlacementId(), adSlot.getAbPlatformId());
    }

    /**
     * Checks in order: already shown, no native ad, no data, no expiry time. Otherwise the ad is
     * valid only while the current epoch milliseconds are before the expiry.
     */
    @Override
    public boolean isAdValid() {
        if(shown){
            return false;
        }
        if (adNative == null){
            return false;
        }
        ABAdDataInfo dataInfo = adNative.getABAdDataInfo();
        if (dataInfo == null) {
            return false;
        }
        Long expiry_time = dataInfo.getExpiry_time();
        if (expiry_time == null) {
            return false;
        }
        return System.currentTimeMillis() < expiry_time.longValue();
    }
}
