/*
 * Wraps a native ad as a draw-style express video. The constructor only stores inputs and builds a
 * video policy with user control enabled. setInteractionListener creates the DrawExpressAdView and
 * registers the caller's listener on it. render and getView both use that view, so
 * setInteractionListener must be called first. render also sends the union request report using
 * the placement id from the ad data.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadimpl.AdImageDisplay;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.adapter.AdMarkHelper;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.platform.AdPlatform2;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.view.DrawExpressAdView;

public class BrightDrawVideoAdapter extends UnionReqDispatcher implements ABDrawExpressVideoAd {
    private ABAdNative adNative;
    private Context context;
    private ABAdSize adSize;
    private ABDrawExpressAdInteractionListener interactionListener;
    private ABAdDataInfo dataInfo;
    private NativeAdLoader nativeAd;
    private AdImageDisplay adImpl;
    private String markUrl;
    private ABAdNativeVideoPolicy videoPolicy;
    private DrawExpressAdView videoView;
    private ABAdSlot adSlot;
    private AdExtra adExtra;

    /**
     * Reads the data info and native unit from adNative, so adNative must not be null.
     */
    public BrightDrawVideoAdapter(ABAdNative adNative, Context context, ABAdSize adSize, ABAdSlot adSlot, AdExtra adExtra){
        this.adNative = adNative;
        this.dataInfo = adNative.getABAdDataInfo();
        this.nativeAd = adNative.getAbAdNativeUnit();
        adImpl = new AdImageDisplay();
        markUrl = AdMarkHelper.getAdMarkUrl();
        this.context = context;
        this.adSize = adSize;
        this.adSlot = adSlot;
        this.adExtra = adExtra;
        // This policy is handed to the express view when it is created in setInteractionListener.
        videoPolicy = new ABAdNativeVideoPolicy();
        videoPolicy.userControlEnable = true;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // A new view is built on each call and receives this adapter, the slot and adExtra; the
        // previous view is replaced.
        videoView = new DrawExpressAdView(context, videoPolicy, adNative, adSize, adSlot, this, adExtra);
        videoView.registerInteraction(interactionListener);
    }

    @Override
    public void render() {
        // Render notification comes before the union request report.
        videoView.notifyRenderResult();
        //联盟请求上报
        this.dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(), AdPlatform2.BELLALOR.getPlatformType(), this.unionPlacementId(), adSlot.getAbPlatformId());
    }

    @Override
    public View getView() {
        return videoView.getExpressView();
    }

    @Override
    public View getView(ABAdNativeVideoPolicy policy) {
        return videoView.getExpressView();
    }

    @Override
    public void resume() {

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    /**
     * Used by render when dispatching the union request report.
     */
    @Override
    public String unionPlacementId() {
        return dataInfo.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return dataInfo.getCreative_uid();
    }
}
