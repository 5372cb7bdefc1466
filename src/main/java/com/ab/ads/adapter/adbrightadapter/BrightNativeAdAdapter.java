/*
 * Adapts a loaded ABAdNative to the ABNativeAd interface. The constructor reads the ad's
 * ABAdDataInfo once, and most getters return fields of that cached data. It also builds one
 * ABAdStateReport from the slot and the creative id and attaches it to extra.
 * registerViewForInteraction works only when the container is an ABAdNativeContainer. In that case
 * it registers the click views with a listener that forwards events to the caller and reports
 * clicks, shows the ad mark, and dispatches the union request. With any other container it only
 * logs a warning.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.bellalor.commonlib.utils.LogUtils;
import com.ab.ads.adapter.AdMarkHelper;
import com.ab.ads.adapter.UnionIdGenerator;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.abadimpl.AdImageDisplay;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.platform.AdPlatform2;
import com.StringDecryptor2;

import java.util.List;
import java.util.Map;

/**
 * 原生广告位适配器
 */
public class BrightNativeAdAdapter extends UnionReqDispatcher implements ABNativeAd {

    private ABAdNative nativeAd;
    /**
     * Read once in the constructor, so later changes inside nativeAd's data are not seen by the
     * getters.
     */
    private ABAdDataInfo dataInfo;
    private String unionId;
    private AdImageDisplay reporter;
    /**
     * A single report object reused for every event; each click or show overwrites its report type
     * before use.
     */
    private ABAdStateReport reportState;
    private AdExtra extra;
    private ABAdSlot slot;

    /**
     * slot, extra and the ad's data info are dereferenced here, so none of them may be null when
     * the adapter is built.
     */
    public BrightNativeAdAdapter(ABAdNative ad, ABAdSlot slot, AdExtra extra) {
        this.nativeAd = ad;
        this.dataInfo = nativeAd.getABAdDataInfo();
        reporter = new AdImageDisplay();
        unionId = UnionIdGenerator.generateId();
        this.slot = slot;
        this.extra = extra;
        reportState = new ABAdStateReport();
        reportState.setUnique_id(slot.getUniqueId());
        reportState.setAbPlatformId(slot.getAbPlatformId());
        reportState.setCreative_uid(dataInfo.getCreative_uid());
        reportState.setUnion_type(StringDecryptor2.decrypt(new byte[]{}, ""));
        // The report is attached to extra before any interaction, so the click handler can later
        // report it together with the same extra.
        this.extra.setABAdStateReport(reportState);
    }

    @Override
    public String getTitle() {
        return dataInfo.getTitle();
    }

    @Override
    public String getIconUrl() {
        return dataInfo.getIcon_url();
    }

    @Override
    public String getDesc() {
        return dataInfo.getDescription();
    }

    @Override
    public String getButtonText() {
        // Interact type 1 gets one label and every other value, including unknown ones, gets the
        // second label.
        if (dataInfo.getInteract_type() == 1)
            return StringDecryptor2.decrypt(new byte[]{}, "");
        else return StringDecryptor2.decrypt(new byte[]{}, "");
    }

    @Override
    public String getAudioUrl() {
        return dataInfo.getAudio_url();
    }

    @Override
    public String getVideoUrl() {
        return dataInfo.getVideo_url();
    }


    @Override
    public List<Image> getImageList() {
        return dataInfo.getImages();
    }


    @Override
    public AdInteractType getInteractType() {
        // Maps the raw integer from the data through AdInteractType.getInstance; what an unmapped
        // value yields depends on that lookup.
        return AdInteractType.getInstance(dataInfo.getInteract_type());
    }

    @Override
    public AdCreativeType getCreativeType() {
        return AdCreativeType.getInstance(dataInfo.getCreative_type());
    }

    @Override
    public View getVideoView(Activity context, ABAdNativeVideoPolicy videoPolicy) {
        // Video view creation is left to the wrapped ad; this adapter keeps no reference to the
        // returned view.
        return nativeAd.createVideoView(context, videoPolicy);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        // Always reports kABPlatform, whatever the data says.
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Returns the same value as getPlacementId.
        return dataInfo.getPlacementId();
    }

    @Override
    public String getPlacementId() {
        return dataInfo.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return dataInfo.getCreative_uid();
    }

    @Override
    public String getLandingUrl() {
        return dataInfo.getLanding_url();
    }

    @Override
    public String getDownloadUrl() {
        return dataInfo.getApp_download_url();
    }

    @Override
    public String getActId() {
        return dataInfo.getAct_id();
    }

    @Override
    public String getLabel() {
        return dataInfo.getLabel();
    }

    @Override
    public String getAdName() {
        return dataInfo.getAd_name();
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, Map<ClickType, View> clickViewList, final ABAdNativeListener adListener, ViewGroup adLogoView) {
        // The listener is built before the container check but is only handed to the ad in the
        // ABAdNativeContainer branch.
        ABAdInteractionListener listener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData adNativeData) {
                // The caller gets this adapter rather than the raw ABAdNativeData, and it is
                // notified before the click is reported.
                adListener.onAdClicked(view, BrightNativeAdAdapter.this);
                // Switches the shared report to click type before sending it.
                reportState.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(reportState, extra);
            }

            @Override
            public void onAdExposure() {
                //do nothing
            }

            @Override
            public void onAdShow(ABNativeAd nativeAd) {
                // Show events are forwarded only for an ABAdNativeContainer, matching the check
                // that guards registration below.
                if (container instanceof ABAdNativeContainer) {
                    adListener.onAdShow(BrightNativeAdAdapter.this);
                    // Only the report type is set here; this method makes no report call.
                    reportState.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
                } else {
                    // 容器view类型不合法时不回调onAdShow，只记录异常
                    try {
                        throw new RuntimeException(StringDecryptor2.decrypt(new byte[]{}, ""));
                    } catch (Exception e) {
                        LogUtils.w(Log.getStackTraceString(e), false);
                    }
                }
            }

            @Override
            public void onAdDismiss() {
                //do nothing
            }
        };
        if (container instanceof ABAdNativeContainer) {
            // The slot's URL-handling and download-dialog flags are passed through unchanged, and
            // the ad handles clicks on the supplied views itself.
            nativeAd.registerClickViews(this.slot.isHandleUrl(),
                    this.slot.isDownLoadDialog(), container, clickViewList,
                    extra, listener);
            // The mark image goes into adLogoView only when the data asks for a mark.
            if (dataInfo.isIs_ad_mark()) {
                reporter.showImage(AdMarkHelper.getAdMarkUrl(), adLogoView);
            }
            // Each successful registration dispatches one union request, so registering twice
            // dispatches twice.
            dispatchUnionReq(BellalorState.getInstance().getReportHelper(),
                    extra.getABAdReqLinkData().copyBaseData(),
                    AdPlatform2.BELLALOR.getPlatformType(), unionPlacementId(),
                    slot.getAbPlatformId());
        } else {
            // The exception is thrown and caught at once only to log a stack trace. The caller
            // sees no error, no views are registered and no union request is sent.
            try {
                throw new RuntimeException(StringDecryptor2.decrypt(new byte[]{}, ""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e), false);
            }
        }
    }

    @Override
    public void destroyNativeAd() {
        //do nothing
    }

    @Override
    public void resume() {
        //do nothing
    }
}
