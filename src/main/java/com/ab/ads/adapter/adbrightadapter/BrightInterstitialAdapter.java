/*
 * Shows a native ad as a dialog-style interstitial. The constructor inflates the interaction
 * layout into a dialog that cannot be cancelled. It sizes the image from the slot or image width,
 * loads a rounded image and the ad mark, and builds a state report attached to adExtra.
 * setInteractionListener registers the image as the click view, forwards click and show callbacks,
 * and makes the close view dismiss the dialog. showView marks the ad as shown, shows the dialog
 * and dispatches the union request report.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.core.R;
import com.ab.ads.abadimpl.AdImageDisplay;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.adapter.AdMarkHelper;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.platform.AdPlatform2;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class BrightInterstitialAdapter extends UnionReqDispatcher implements ABInterstitialAd {

    private ABAdNative adNative;
    private Dialog dialog;
    private ABAdDataInfo dataInfo;
    private AdImageDisplay adImpl;
    private ImageView markView;
    private ImageView imageView;
    private String markUrl;
    private ImageView closeView;
    /**
     * Shared by the click and show callbacks; its type is overwritten by each, and it is attached
     * to adExtra in the constructor.
     */
    private final ABAdStateReport stateReport;
    private ABAdSlot adSlot;
    private AdExtra adExtra;
    /**
     * Set by showView; once true, isAdValid returns false.
     */
    private boolean shown = false;

    public BrightInterstitialAdapter(ABAdNative adNative, Activity activity, ViewGroup container, ABAdSlot adSlot, AdExtra adExtra) {
        this.adNative = adNative;
        this.dataInfo = adNative.getABAdDataInfo();
        adImpl = new AdImageDisplay();
        markUrl = AdMarkHelper.getAdMarkUrl();
        this.adSlot = adSlot;
        this.adExtra = adExtra;
        dialog = new Dialog(activity, R.style.AB_AlertDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.ab_interaction_layout, null);
        imageView = view.findViewById(R.id.interaction_image);
        closeView = view.findViewById(R.id.interaction_close);
        markView = view.findViewById(R.id.interaction_mark);
        // With no images, the image view keeps its inflated size and no picture is loaded.
        if (dataInfo.getImages() != null && dataInfo.getImages().size() > 0) {
            Image image = dataInfo.getImages().get(0);
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + image.getWidth() + StringDecryptor2.decrypt(new byte[]{}, "") + image.getHeight(), true);
            int newWidth = 0;
            // A positive slot width takes priority; otherwise the image width is used, also
            // treated as dp. Either way, the result is clamped to between 120 dp and the screen
            // width.
            if (this.adSlot.getWidth() > 0) {
                if(DensityUtils.dip2px(activity, this.adSlot.getWidth()) > DensityUtils.getMetricsWidth(activity)){
                    newWidth = DensityUtils.getMetricsWidth(activity);
                    // A width wider than the screen also widens the dialog window to full width,
                    // before content is set.
                    adjustWindow();
                } else if(DensityUtils.dip2px(activity, this.adSlot.getWidth()) < DensityUtils.dip2px(activity, 120)){
                    newWidth = DensityUtils.dip2px(activity, 120);
                } else {
                    newWidth = DensityUtils.dip2px(activity, this.adSlot.getWidth());
                }
            } else {
                if(DensityUtils.dip2px(activity, image.getWidth()) > DensityUtils.getMetricsWidth(activity)){
                    newWidth = DensityUtils.getMetricsWidth(activity);
                    adjustWindow();
                } else if(DensityUtils.dip2px(activity, image.getWidth()) < DensityUtils.dip2px(activity, 120)){
                    newWidth = DensityUtils.dip2px(activity, 120);
                } else {
                    newWidth = DensityUtils.dip2px(activity, image.getWidth());
                }
            }
            // The height keeps the image aspect ratio and relies on a non-zero image width.
            int newHeight = (newWidth * image.getHeight()) / image.getWidth();
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + newWidth + StringDecryptor2.decrypt(new byte[]{}, "") + newHeight, true);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));
            // Loads with a corner radius of 10.
            GlideUtils.getInstance().loadRounded(activity, image.getUrl(), imageView, 10);
        }
        if (!StringUtils.isEmpty(markUrl) && dataInfo.isIs_ad_mark()) {
            GlideUtils.getInstance().load(activity, markUrl, markView);
        }

        stateReport = new ABAdStateReport();
        stateReport.setUnique_id(adSlot.getUniqueId());
        stateReport.setAbPlatformId(adSlot.getAbPlatformId());
        stateReport.setCreative_uid(dataInfo.getCreative_uid());
        stateReport.setUnion_type(StringDecryptor2.decrypt(new byte[]{},""));
        this.adExtra.setABAdStateReport(stateReport);


        dialog.setContentView(view);
        // The back key and outside touches do not dismiss the dialog, so the close view is the
        // only way to leave.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Adds 60 px of horizontal padding around the content and makes the window match the parent
     * width, centred.
     */
    private void adjustWindow() {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void showView() {
        // The flag is set before showing, so isAdValid turns false even if show fails.
        shown = true;
        dialog.show();
        //联盟请求上报
        this.dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(), AdPlatform2.BELLALOR.getPlatformType(), this.unionPlacementId(), adSlot.getAbPlatformId());
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener listener) {
        ABAdInteractionListener interactionListener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData ABAdNativeData) {
                // Forwards first, then sends a CLICK report immediately.
                listener.onAdClicked(view, AdInteractType.getInstance(dataInfo.getInteract_type()), ABAdNativeData);
                stateReport.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(stateReport, BrightInterstitialAdapter.this.adExtra);
            }

            @Override
            public void onAdShow(ABNativeAd ad) {
                // Notifies the caller and sets the EXPOSURE type, but does not send a report.
                listener.onAdShow(imageView, AdInteractType.getInstance(dataInfo.getInteract_type()));
                stateReport.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdDismiss() {

            }
        };

        Map<ClickType, View> clickViews = new HashMap<>();
        clickViews.put(ClickType.ITEM, imageView);

        // Only the image view is registered as the ITEM click target, with flags taken from the
        // slot.
        adNative.registerClickViews(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, clickViews, adExtra, interactionListener);

        // Dismisses first, then tells the caller; no report is sent for closing.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onAdClose();
            }
        });
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return dataInfo.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return dataInfo.getCreative_uid();
    }

    /**
     * Invalid once shown, or with missing data or expiry time; otherwise valid while the current
     * epoch milliseconds are before the expiry.
     */
    @Override
    public boolean isAdValid() {
        if(shown){
            return false;
        }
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
