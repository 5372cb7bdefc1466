/*
 * Builds a draw-style video ad view: a video sized from the ad size is centred in a
 * RelativeLayout, with a 100 dp card along the bottom showing the logo, title, description and
 * action button. The constructor prepares a shared state report and builds the views.
 * registerInteraction must be called before the view is clicked or notifyRenderResult runs,
 * because both use the listener it stores. On each gesture, a touch listener stores the raw down
 * and up coordinates before the click listeners fire. handleClick then reports the click with
 * those coordinates, calls the listener and, unless the slot handles URLs itself, opens a page or
 * starts a download.
 */
package com.ab.ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.AlertDialog;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BrightDrawVideoAdapter;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.util.WebActivityLauncher;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.service.DownloadService;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板渲染视图
 *
 */
public class DrawExpressAdView {
    private Context context;
    private ABAdDataInfo adData;
    private ABAdNative nativeAd;
    private NativeAdLoader nativeHandler;
    /**
     * One report object, attached to adExtra and passed to the video view in registerInteraction,
     * so setting its report type here changes what every holder sees.
     */
    private final ABAdStateReport stateReport;
    private RelativeLayout itemLayout;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView logoView;
    private BrightDrawVideoAdapter adapterHolder;
    private ABAdSize adSize;
    private ABAdSlot adSlot;
    private AdExtra adExtra;

    private Button downloadButton;
    private ADVideoView videoView;
    private ImageView markIcon;
    private View adView;
    private RelativeLayout container;
    /**
     * Name of the preference store that holds the ad mark icon URL; markIconKey is the key read
     * from it.
     */
    private static final String prefsName = StringDecryptor2.decrypt(new byte[]{}, "");
    private static final String markIconKey = StringDecryptor2.decrypt(new byte[]{}, "");
    private ABDrawExpressAdInteractionListener interactionListener;
    /**
     * Written by touchListener and read by handleClick; until the first touch they are 0, and
     * afterwards they hold the last down and up positions.
     */
    private float downX, downY, upX, upY;
    private int viewWidth, viewHeight;
    private ABAdNativeData clickNativeData;
    private boolean enabled = true;
    boolean flag = false;

    /**
     * nativeAd and pSlot must be non-null, since both are dereferenced here before initView runs.
     */
    public DrawExpressAdView(Context activity, ABAdNativeVideoPolicy volumeSetting, ABAdNative nativeAd, ABAdSize adSize, ABAdSlot pSlot, BrightDrawVideoAdapter adapterHolder, AdExtra adExtra) {
        context = activity;
        this.nativeAd = nativeAd;
        this.adSize = adSize;
        this.adData = nativeAd.getABAdDataInfo();
        this.nativeHandler = nativeAd.getAbAdNativeUnit();
        videoView = (ADVideoView) nativeAd.createVideoView(activity, volumeSetting);
        this.adapterHolder = adapterHolder;
        this.adSlot = pSlot;
        this.adExtra = adExtra;
        /// state report
        stateReport = new ABAdStateReport();
        stateReport.setUnique_id(adSlot.getUniqueId());
        stateReport.setAbPlatformId(adSlot.getAbPlatformId());
        stateReport.setCreative_uid(this.adData.getCreative_uid());
        stateReport.setUnion_type(StringDecryptor2.decrypt(new byte[]{}, ""));
        // The report is given to adExtra before initView, so clicks and video events all share the
        // same unique id, platform id and creative id.
        this.adExtra.setABAdStateReport(stateReport);
        initView();
    }

    private void initView() {
        container = new RelativeLayout(context);
        // Video width and height come from adSize in dp, converted to pixels, and the video is
        // centred in the container.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()), DensityUtils.dip2px(context, adSize.getHeight()));
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(videoParams);

        adView = (View) View.inflate(context, R.layout.ab_draw_express_ad_video, null);
        logoView = adView.findViewById(R.id.ab_draw_express_logo);
        titleView = adView.findViewById(R.id.ab_draw_express_title);
        descriptionView = adView.findViewById(R.id.ab_draw_express_description);
        downloadButton = adView.findViewById(R.id.ab_draw_express_download);
        markIcon = adView.findViewById(R.id.ab_draw_express_mark_icon);
        itemLayout = adView.findViewById(R.id.ab_draw_express_layout);
        // -1 is MATCH_PARENT, so the card spans the container width and is 100 dp tall.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(context, 100.0F));
        // Margins are raw pixels, not dp: 10 px on each side and 30 px above the bottom edge.
        adParams.setMargins(10, 0, 10, 30);
        // Pinned to the bottom; because getExpressView adds this view after the video, the card
        // draws over the lower part of the video.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(adParams);

        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(context, adData.getIcon_url(), logoView);
        // The button is hidden when there is no landing URL, but its label is still set below;
        // interact type 2 also hides it at the end of initView.
        if (StringUtils.isEmpty(adData.getLanding_url())) {
            downloadButton.setVisibility(View.GONE);
        }
        // The button label is chosen by interact type: one text for app downloads, another for
        // everything else.
        AdInteractType interactType = AdInteractType.getInstance(adData.getInteract_type());
        if (interactType == AdInteractType.kDownloadApp) {
            downloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ICON);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.TITLE);
            }
        });
        descriptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DESCRIPTION);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DOWNLOAD);
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ITEM);
            }
        });
        // The same touch listener goes on all five clickable views, so the coordinates are stored
        // on the gesture before that view's onClick reaches handleClick.
        for (View clickView : new View[]{logoView, titleView, descriptionView, downloadButton, itemLayout}) {
            clickView.setOnTouchListener(touchListener);
        }

        // The mark icon URL is read every time, but it is only loaded when the ad data says it
        // carries an ad mark.
        String url = SharePreferUtil.getString(markIconKey, prefsName);
        if (adData.isIs_ad_mark()) {
            GlideUtils.getInstance().load(context, url, markIcon);
        }

        // Each tap flips videoView.userPaused and passes the new value to setUserPlay, so taps
        // alternate between the two states.
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!videoView.userPaused) {
                    videoView.userPaused = true;
                    videoView.setUserPlay(true);
                } else {
                    videoView.userPaused = false;
                    videoView.setUserPlay(false);
                }
            }
        });
        // Volume is turned on and the progress bar hidden, regardless of the volume policy given
        // to createVideoView.
        videoView.setVolume(true);
        videoView.hideProgress();

        // Only schedules the card's entry; the card becomes visible one second later, so the
        // interact-type check below runs first.
        showWithAnimation();
        if (adData.getInteract_type() == 2) {
            downloadButton.setVisibility(View.GONE);
        }

    }

    private void showWithAnimation() {
        // Y moves from 1.0 to 0.0 of the card's own height, so a 100 dp card starts 100 dp lower
        // and slides up into place over 400 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        itemLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.startAnimation(animation);
            }
        }, 1000);
    }

    /**
     * Stores the listener for clicks and render callbacks, and hands the listener, adapter,
     * handler, placement id and shared report to the video view.
     */
    public void registerInteraction(ABDrawExpressAdInteractionListener listener) {
        this.interactionListener = listener;
        this.videoView.bindAdData(listener, adapterHolder, nativeHandler, nativeAd.getPlacementId(), stateReport, adExtra);
    }

    /**
     * Success reports the container's current size, which is 0 by 0 until the container has been
     * laid out; the failure path passes code 1022.
     */
    public void notifyRenderResult() {
        if (container != null) {
            interactionListener.onRenderSuccess(adapterHolder, container.getWidth(), container.getHeight());
        } else {
            interactionListener.onRenderFail(adapterHolder, StringDecryptor2.decrypt(new byte[]{}, ""), 1022);
        }
    }

    /**
     * Clearing first lets this be called more than once, since adding a view that already has a
     * parent throws IllegalStateException; the video is added first so the card stays on top.
     */
    public View getExpressView() {
        container.removeAllViews();
        container.addView(videoView);
        container.addView(adView);
        return container;
    }

    // 按下、抬起时的坐标随点击上报，须在点击之前就已注册
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are screen-relative, not relative to the touched view.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getRawX();
                upY = event.getRawY();
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);
            }
            // Returning false leaves the event unconsumed, so the view still gets its click and
            // handleClick runs.
            return false;
        }
    };

    /**
     * A click within 1000 ms of the previous one, as judged by ClickUtils, is dropped without any
     * report or navigation.
     */
    private void handleClick(View view, ClickType type) {
        if (ClickUtils.isDoubleClick(1000L)) {
            return;
        }
        // The map holds only the one clicked type and its view, so the loop body runs once per
        // click.
        Map<ClickType, View> map = new HashMap<>();
        map.put(type, view);
        for (Map.Entry<ClickType, View> entry : map.entrySet()) {
            View v = entry.getValue();
            // With no native handler, nothing is reported, the listener is not called and no page
            // opens.
            if (nativeHandler != null) {
                viewWidth = v.getMeasuredWidth();
                viewHeight = v.getMeasuredHeight();
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + v.getMeasuredWidth(), true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + v.getMeasuredHeight(), true);
                // Sends the type flag, the clicked view's measured size and the stored
                // coordinates; the int casts truncate, so a raw x of 540.7 is sent as 540.
                nativeHandler.reportClick(nativeAd.getPlacementId(), adExtra, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                clickNativeData = new ABAdNativeData();
                clickNativeData.setLandingUrl(adData.getLanding_url());
                clickNativeData.setDownloadUrl(adData.getApp_download_url());
                clickNativeData.setInteractType(adData.getInteract_type());
                // The listener gets a fresh data object holding only the landing URL, download URL
                // and interact type.
                interactionListener.onADClicked(adapterHolder, clickNativeData);
                // The shared report is switched to the click type before being sent, so any later
                // sender of the same object sees that type.
                stateReport.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(stateReport, adExtra);
                // When the slot handles URLs itself, the click stops after reporting; opening
                // pages and downloads is left to the host.
                if (!adSlot.isHandleUrl()) {
                    handleInteraction(v);
                }
            }
        }
    }

    /**
     * Interact type 0 opens the landing URL; type 1 downloads directly or opens a page carrying
     * app details; any other type opens nothing.
     */
    private void handleInteraction(View v) {
        if (adData.getInteract_type() == 0) {
            WebIntentData intentData = new WebIntentData();
            intentData.SetLandingUrl(adData.getLanding_url());
            intentData.SetClickUrl(nativeHandler.getClickLink(nativeAd.getPlacementId()));
            // URLs starting with either prefix open in the SDK's landing page activity with the
            // click link attached; others, including a null URL, go to DeviceInfo.openUrl.
            if (adData.getLanding_url() != null && (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                WebActivityLauncher.startLandingPage(v.getContext(), intentData);
            } else {
                DeviceInfo.openUrl(v.getContext(), adData.getLanding_url());
            }
        } else if (adData.getInteract_type() == 1) {
            // A null landing URL, or one ending with the given suffix, leads to a direct download.
            if(adData.getLanding_url() == null || adData.getLanding_url().endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                // When the slot asks for confirmation, the download starts only from the dialog's
                // positive button; the negative button has no action.
                if(adSlot.isDownLoadDialog()) {
                    AlertDialog downloadDlg = new AlertDialog(v.getContext()).build();
                    downloadDlg.reset()
                            .setTitle(StringDecryptor2.decrypt(new byte[]{}, ""))
                            .setMessage(StringDecryptor2.decrypt(new byte[]{}, ""))
                            .setNegativeButton(StringDecryptor2.decrypt(new byte[]{}, ""), null)
                            .setPositiveButton(StringDecryptor2.decrypt(new byte[]{}, ""), new View.OnClickListener() {

                                @Override
                                public void onClick(View dialogView) {
                                    // Without storage permission, the tap logs a warning and
                                    // starts no download.
                                    if (!CheckPermissionUtils.verifyStoragePermissions(context)) {
                                        LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                                        return;
                                    }
                                    Intent intent = buildDownloadIntent(v);
                                    v.getContext().startService(intent);
                                }
                            });
                    downloadDlg.show();
                } else {
                    Intent intent = buildDownloadIntent(v);
                    v.getContext().startService(intent);
                }
            } else {
                // Otherwise the page gets the app's download URL, icon, title, description, name
                // and package, as well as the landing and click URLs.
                WebIntentData intentData = new WebIntentData();
                intentData.SetLandingUrl(adData.getLanding_url());
                intentData.SetClickUrl(nativeHandler.getClickLink(nativeAd.getPlacementId()));
                intentData.SetDownloadUrl(adData.getApp_download_url());
                intentData.SetIconUrl(adData.getIcon_url());
                intentData.SetTitle(adData.getTitle());
                intentData.SetDesc(adData.getDescription());
                intentData.SetAppName(adData.getApp_name());
                intentData.SetPkgName(adData.getApp_pkg());
                // The landing URL cannot be null here, because the null case took the download
                // branch above.
                if (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    WebActivityLauncher.startLandingPage(v.getContext(), intentData);
                } else {
                    DeviceInfo.openUrl(v.getContext(), adData.getLanding_url());
                }
            }
        }
    }

    /**
     * Builds an explicit DownloadService intent carrying the download URL, package name and app
     * name; callers start it with startService.
     */
    private Intent buildDownloadIntent(View v) {
        Intent intent = new Intent(v.getContext(), DownloadService.class);
        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_download_url());
        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_pkg());
        intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_name());
        return intent;
    }
}
