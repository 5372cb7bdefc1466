/*
 * Adapts an ABAdNativeExpress template ad to ABNativeExpressAd. The constructor builds a report
 * from the slot and the creative id and attaches it to extra. setInteractionListener wraps the
 * caller's listener, renders the ad with the size, slot and extra, and then stores the resulting
 * view. getABNativeExpressView is therefore null until setInteractionListener has run. render
 * notifies render success if a listener is set, and it always dispatches the union request.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNativeExpress;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.platform.AdPlatform2;
import com.StringDecryptor2;

/**
 * 原生模板广告适配器
 */
public class BrightNativeExpressAdAdapter extends UnionReqDispatcher implements ABNativeExpressAd {

    private ABAdNativeExpress nativeExpress;
    /**
     * Null until setInteractionListener renders the ad.
     */
    private View expressView;
    /**
     * Kept only so render() can fire onRenderSuccess.
     */
    private ABNativeExpressAdInteractionListener interactionListener;
    private ABAdSize size;
    private ABAdSlot slot;
    /**
     * Shared between click and show handling; its report type is overwritten on each event.
     */
    private ABAdStateReport reportState;
    private AdExtra extra;

    public BrightNativeExpressAdAdapter(ABAdNativeExpress nativeExpress, ABAdSize size,ABAdSlot slot, AdExtra extra) {
        this.nativeExpress = nativeExpress;
        this.size  = size;
        this.slot = slot;
        reportState = new ABAdStateReport();
        reportState.setUnique_id(slot.getUniqueId());
        reportState.setAbPlatformId(slot.getAbPlatformId());
        // The express ad must already carry its data when the adapter is built.
        reportState.setCreative_uid(nativeExpress.getAdData().getCreative_uid());
        reportState.setUnion_type(StringDecryptor2.decrypt(new byte[]{}, ""));
        this.extra = extra;
        this.extra.setABAdStateReport(reportState);
    }

    @Override
    public View getABNativeExpressView() {
        return expressView;
    }

    public void setExpressView(View expressView) {
        this.expressView = expressView;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener listener) {
        interactionListener = listener;
        ABAdInteractionListener interaction = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData adNativeData) {
                // The wrapper captures this call's listener. Calling setInteractionListener again
                // re-renders with a new wrapper rather than changing this one.
                listener.onADClicked(BrightNativeExpressAdAdapter.this,adNativeData);
                reportState.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(reportState, extra);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
                listener.onADShow(BrightNativeExpressAdAdapter.this);
                // Marks the report as exposure but sends nothing here; only clicks are reported.
                reportState.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
            }

            @Override
            public void onAdDismiss() {

            }
        };
        // Rendering runs before the view is read, so getAdView is expected to return the rendered
        // view right after this call.
        nativeExpress.renderAd(interaction,size,slot,extra);
        setExpressView(nativeExpress.getAdView());
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return nativeExpress.getAdData().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return nativeExpress.getAdData().getCreative_uid();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void render() {
        // If render() is called before setInteractionListener, the success callback is skipped,
        // but the union request below is still dispatched.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this);
        }
        dispatchUnionReq(BellalorState.getInstance().getReportHelper(), extra.getABAdReqLinkData().copyBaseData(),
                AdPlatform2.BELLALOR.getPlatformType(),
                unionPlacementId(), slot.getAbPlatformId());
    }
}
