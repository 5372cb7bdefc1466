/*
 * Builds a banner for one native ad inside a host container. The constructor sizes an image view
 * from the first ad image's aspect ratio and prepares a close-button row and an ad-mark row.
 * showView adds these three views to the container on the UI thread and then dispatches a union
 * request report. setInteractionListener loads the image and registers it as the ad's click view.
 * It forwards click and show callbacks to the caller while updating one shared state report. After
 * exposure or past the expiry time, isAdValid returns false; destroy empties the container.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.core.R;
import com.ab.ads.abadimpl.AdImageDisplay;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDownloadInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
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

public class BrightBannerAdapter extends UnionReqDispatcher implements ABBannerAd, ShowViewInterface {

    /**
     * Set only by onAdShow, and only while the container is visible; once true, isAdValid always
     * returns false.
     */
    private boolean exposed = false;
    private ABAdNative adNative;
    private ABAdDataInfo dataInfo;
    private ViewGroup container;
    private AdImageDisplay adImpl;
    private String markUrl;
    private Context context;
    private ABBannerInteractionListener interactionListener;
    private RelativeLayout.LayoutParams containerParams;
    private RelativeLayout markLayout;
    private ImageView imageView;
    private ViewGroup.LayoutParams imageParams;
    private RelativeLayout.LayoutParams closeParams;
    private RelativeLayout closeLayout;
    /**
     * May be null; a tap on the close button sets it to destroyed when present.
     */
    private final BannerDestroyInterface destroyInterface;
    /**
     * One report object shared by both callbacks; each callback overwrites its report type. The
     * constructor also attaches it to adExtra, so later report calls see the same object.
     */
    private final ABAdStateReport stateReport;
    private AdExtra adExtra;
    private ABAdSlot adSlot;

    /**
     * Dereferences adNative, its data info, adSlot and adExtra without checks, so none of them may
     * be null.
     */
    public BrightBannerAdapter(ABAdNative adNative, Activity activity, ViewGroup container, ABAdSlot adSlot, BannerDestroyInterface destroyInterface, AdExtra adExtra) {
        this.adNative = adNative;
        this.adExtra = adExtra;
        this.context = activity;
        this.dataInfo = adNative.getABAdDataInfo();
        this.destroyInterface = destroyInterface;
        adImpl = new AdImageDisplay();
        markUrl = AdMarkHelper.getAdMarkUrl();
        this.container = container;
        this.adSlot = adSlot;
        // Only the first image is used; with no image list, width and height stay 0 for the size
        // calculation below.
        Image image = null;
        if (dataInfo.getImages() != null && dataInfo.getImages().size() > 0) {
            image = dataInfo.getImages().get(0);
        }
        imageView = new ImageView(activity);
        int width = 0;
        int height = 0;
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + width + StringDecryptor2.decrypt(new byte[]{}, "") + height, true);
        int newWidth = 0;
        // The slot width in dp is converted to pixels and capped at the screen width. For example,
        // 400 dp at density 3 gives 1200 px; on a 1080 px screen, 1080 is used.
        if (DensityUtils.dip2px(activity, this.adSlot.getWidth()) < DensityUtils.getMetricsWidth(activity)){
            newWidth = DensityUtils.dip2px(activity, this.adSlot.getWidth());
        } else {
            newWidth = DensityUtils.getMetricsWidth(activity);
        }
        // without an image the width stays 0, so the height falls back to 0
        int newHeight = width > 0 ? (newWidth * height) / width : 0;
        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + newWidth + StringDecryptor2.decrypt(new byte[]{}, "") + newHeight, true);
        // The height keeps the image aspect ratio. For example, a 640x100 image at newWidth 1080
        // gives 108000 / 640 = 168 px after integer division.
        imageParams = new ViewGroup.LayoutParams(newWidth, newHeight);
        closeLayout = new RelativeLayout(activity);
        ImageView closeImage = new ImageView(activity);
        closeImage.setImageResource(R.drawable.img_ad_close);
        closeImage.setPadding(5,5,5,5);
        // The close row spans the banner width with wrap-content height. The 60x60 px button is
        // pushed right and given top and right margins, so it sits at the top-right corner.
        closeParams = new RelativeLayout.LayoutParams(newWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(60, 60);
        linearLayout.setMargins(0,10,10,0);
        closeLayout.addView(closeImage, linearLayout);
        closeLayout.setGravity(Gravity.RIGHT);
        // Calls the listener stored by setInteractionListener, so that method must run before the
        // user can tap close.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onClose();
                if(BrightBannerAdapter.this.destroyInterface != null){
                    BrightBannerAdapter.this.destroyInterface.setIsDestroy(true);
                }
            }
        });
        // These parameters are used for the mark layout; it gets the same size as the image so the
        // mark can sit at its bottom-right corner.
        containerParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
        markLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(80, 40);
        ImageView markImage = new ImageView(activity);
        // The mark image is loaded only when a mark URL exists and the ad data asks for it;
        // otherwise an empty 80x40 view is still added.
        if (!StringUtils.isEmpty(markUrl) && dataInfo.isIs_ad_mark()) {
            GlideUtils.getInstance().load(activity, markUrl, markImage);
        }
        markLayout.addView(markImage, linearLayoutParams);
        markLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        // Hiding the dislike option hides only the button; its row is still added to the
        // container.
        if(this.adSlot.isHiddenDislike()){
            closeImage.setVisibility(View.GONE);
        }
        // Identity fields are filled once here; the report type is set later by the click and show
        // callbacks.
        stateReport = new ABAdStateReport();
        stateReport.setUnique_id(adSlot.getUniqueId());
        stateReport.setAbPlatformId(adSlot.getAbPlatformId());
        stateReport.setCreative_uid(dataInfo.getCreative_uid());
        stateReport.setUnion_type(StringDecryptor2.decrypt(new byte[]{},""));
        this.adExtra.setABAdStateReport(stateReport);
    }

    @Override
    public void showView() {
        // Views must be added on the main thread, so calls from other threads are posted to the
        // Activity. The report after this block is dispatched right away, whether or not the views
        // are added.
        if(isMainThread()){
            // Later children draw over earlier ones where they overlap, so the close and mark rows
            // go on top of the image. If the container is not visible, nothing is added and only a
            // log line is written.
            if (container.getVisibility() == View.VISIBLE) {
                container.addView(imageView, imageParams);
                container.addView(closeLayout, closeParams);
                container.addView(markLayout, containerParams);
            } else {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } else {
            if(context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container.getVisibility() == View.VISIBLE) {
                            container.addView(imageView, imageParams);
                            container.addView(closeLayout, closeParams);
                            container.addView(markLayout, containerParams);
                        } else {
                            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), false);
                        }
                    }
                });
            }
        }
        //联盟请求上报
        this.dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(), AdPlatform2.BELLALOR.getPlatformType(), this.unionPlacementId(), adSlot.getAbPlatformId());
    }

    /**
     * The calling thread is the main thread only when its looper is the main looper.
     */
    public boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Besides storing the listener, this loads the banner image and registers click handling, so
     * the image view stays blank until it is called.
     */
    @Override
    public void setInteractionListener(ABBannerInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        ABAdDownloadInteractionListener listener = new ABAdDownloadInteractionListener() {

            @Override
            public void onAdClicked(View view, ABAdNativeData ABAdNativeData) {
                // The caller is notified first; then a CLICK report is sent at once through the
                // shared report helper.
                BrightBannerAdapter.this.interactionListener.onAdClicked(view, AdInteractType.getInstance(dataInfo.getInteract_type()), ABAdNativeData);
                stateReport.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(stateReport, BrightBannerAdapter.this.adExtra);
            }

            @Override
            public void onAdShow(ABNativeAd ad) {
                // An exposure counts only while the container is visible. The EXPOSURE type is set
                // here but not reported. Otherwise the caller is not notified, and a stack trace
                // is logged instead.
                if (container.getVisibility() == View.VISIBLE) {
                    exposed = true;
                    BrightBannerAdapter.this.interactionListener.onAdShow(imageView, AdInteractType.getInstance(dataInfo.getInteract_type()));
                    stateReport.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
                } else {
                    try {
                        throw new RuntimeException(StringDecryptor2.decrypt(new byte[]{}, ""));
                    } catch (Exception e) {
                        LogUtils.w(Log.getStackTraceString(e), false);
                    }
                }
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void loadFileSuccessed() {

            }

            @Override
            public void loadFileFailed(int errCode, String errMsg) {

            }

        };
        // Only the first image is shown, matching the size computed in the constructor.
        if (dataInfo != null && dataInfo.getImages() != null && dataInfo.getImages().size() > 0) {
            GlideUtils.getInstance().load(context, dataInfo.getImages().get(0).getUrl(), imageView);
        }
        Map<ClickType, View> clickViews = new HashMap<>();
        clickViews.put(ClickType.ITEM, imageView);

        // Only the image view is registered, as the ITEM click view. The URL-handling and
        // download-dialog flags come from the slot.
        adNative.registerClickViews(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, clickViews, adExtra, listener);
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
     * Returns false after exposure, or when data or expiry time is missing. Otherwise it compares
     * the current epoch milliseconds with the expiry; for example, an expiry 5000 ms from now
     * stays valid for 5 seconds.
     */
    @Override
    public boolean isAdValid() {
        if (exposed) {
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

    /**
     * Removes every child of the container, including views not added by this banner, using the
     * same main-thread rule as showView.
     */
    @Override
    public void destroy() {
        if(isMainThread()){
            if(container != null){
                container.removeAllViews();
            }
        } else {
            if(context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(container != null){
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }
}
