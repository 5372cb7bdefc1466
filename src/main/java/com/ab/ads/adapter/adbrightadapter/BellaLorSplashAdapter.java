/*
 * Builds and runs a splash ad from one native ad's data. The constructor loads the first image
 * with Glide and attaches an empty root layout to the container. It also prepares the countdown,
 * skip and ad-mark views and a report state shared with adExtra. setInteractionListener must come
 * before showAd, because showAd calls the listener without a null check; it registers the click
 * area and pauses or resumes the timer around landing pages and dialogs. showAd starts the
 * countdown, fills the root through addSplashViews and dispatches a union request, and onAdDismiss
 * fires when the timer ends or the countdown view is tapped.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StringDecryptor;
import com.ads.core.R;
import com.ab.ads.abadimpl.AdImageDisplay;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.adapter.AdMarkHelper;
import com.ab.ads.adapter.UnionReqDispatcher;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.platform.AdPlatform2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ConvertUtils;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash adapter that gets dispatchUnionReq from UnionReqDispatcher and exposes the ABSplashAd
 * contract; its views are built once in the constructor, while the timer and remaining seconds
 * change at runtime.
 */
public class BellaLorSplashAdapter extends UnionReqDispatcher implements ABSplashAd {

    private ABAdNative nativeAd;
    private ABSplashInteractionListener interactionListener;
    private Context context;
    private ABAdSlot adSlot;
    /**
     * Static, so it is shared by all instances: the constructor overwrites it when the ad data has
     * a non-zero count_down, and later adapters whose data has count_down 0 keep that last value.
     */
    private static int defaultCountDown = 4; //默认倒计时秒数
    /**
     * Refreshed on every tick so a dialog can pause the countdown and restart it from the same
     * second.
     */
    private int remainingSeconds;//剩余秒数
    private AdExtra adExtra;    // 广告拓展信息
    private ABAdDataInfo adDataInfo;
    private ViewGroup adContainer;
    private AdImageDisplay abAdImpl;
    private ImageView splashImage;
    /**
     * Attached to the container in the constructor but left empty until addSplashViews fills it.
     */
    private final RelativeLayout splashRoot;
    private CountDownUtils countDownUtils;
    private TextView countDownView;
    private final RelativeLayout.LayoutParams countDownParams;
    private final LinearLayout skipContainer;
    private final RelativeLayout.LayoutParams skipContainerParams;
    private TextView skipText;
    private final RelativeLayout.LayoutParams skipTextParams;
    private final ImageView clickIcon;
    private final RelativeLayout.LayoutParams clickIconParams;
    private final ImageView adMarkView;
    private String adMarkUrl;
    private final RelativeLayout.LayoutParams adMarkParams;
    /**
     * Set only when showAd actually shows the ad; once true, isAdValid returns false.
     */
    private boolean adShown = false;
    /**
     * Holds the ids reported for this ad; its report type is switched to EXPOSURE on show and
     * CLICK on click.
     */
    private ABAdStateReport reportState;

    public BellaLorSplashAdapter(ABAdSlot adSlot, ABAdNative mAd, Context mContext, ViewGroup mContainer, AdExtra adExtra) {

        this.context = mContext;
        this.nativeAd = mAd;
        this.adContainer = mContainer;
        this.adSlot = adSlot;
        this.adExtra = adExtra;
        // The constructor dereferences this data right away, so the native ad must already carry
        // its data info.
        adDataInfo = nativeAd.getABAdDataInfo();
        abAdImpl = new AdImageDisplay();
        adMarkUrl = AdMarkHelper.getAdMarkUrl();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashRoot = new RelativeLayout(mContext);
        splashImage = new ImageView(context);
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is used; with a null or empty list, splashImage stays blank.
        if (null != adDataInfo.getImages() && adDataInfo.getImages().size() > 0) {
            Image image = adDataInfo.getImages().get(0);
            // The bitmap arrives asynchronously, so it may be set after the views are already on
            // screen.
            Glide.with(BellalorState.getInstance().getContext())
                    .asBitmap()
                    .load(image.getUrl())
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object o, Transition transition) {
                            // The cast holds because the request was built with asBitmap().
                            showBitmap((Bitmap) o, transition);

                        }

                        public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            splashImage.setImageBitmap(bitmap);

                            // The module-level listener is told the image is ready, but only if
                            // one is registered.
                            if (BellalorState.getInstance().getModuleHandler().getListener() != null) {
                                BellalorState.getInstance().getModuleHandler().getListener().onResourceReady();

                            }
                        }
                    });

        }

        adContainer.addView(splashRoot, params);
        // A value of 0 keeps the previous default; otherwise one second is added, so count_down 3
        // gives a 4000 ms timer in startCountDown.
        if (nativeAd.getABAdDataInfo().getCount_down() != 0) {
            defaultCountDown = nativeAd.getABAdDataInfo().getCount_down();
            defaultCountDown = defaultCountDown + 1;
        }
        //倒计时
        countDownView = new TextView(context);
        countDownView.setBackgroundResource(R.drawable.ab_count_down_bg);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
        countDownView.setTextSize(2, 14);
        countDownView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, "")));
        countDownView.setGravity(Gravity.CENTER);
        // An 80dp-wide badge pinned to the top right, 25dp from the top and 20dp from the right.
        countDownParams = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countDownParams.topMargin = ConvertUtils.dp2px(25);
        countDownParams.rightMargin = ConvertUtils.dp2px(20);
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countDownUtils exists only after startCountDown has run, which happens in
                // showAd.
                if (null != interactionListener) {
                    interactionListener.onAdDismiss();
                    countDownUtils.stopTimer();
                }
            }
        });

        skipContainer = new LinearLayout(mContext);
        skipContainer.setBackgroundResource(R.drawable.ab_shape_bg_25);
        // A 60dp-tall pill centred horizontally at the bottom of the root.
        skipContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(60));

        skipContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        skipContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        skipText = new TextView(context);
        skipText.setTextSize(2, 16);
        skipText.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, "")));
        skipText.setText(StringDecryptor.decrypt(new byte[]{}, ""));
        skipText.setGravity(Gravity.CENTER);


        skipTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(60));
        skipTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        skipTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The start and end margins leave room for the click icon that is added after the text.
        skipTextParams.setMarginStart(ConvertUtils.dp2px(28));
        skipTextParams.setMarginEnd(ConvertUtils.dp2px(6));

        clickIcon = new ImageView(context);
        clickIcon.setImageResource(R.drawable.ic_click);
        clickIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(60));
        clickIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickIconParams.setMarginEnd(ConvertUtils.dp2px(28));

        // A full-screen splash lifts the pill 88dp from the bottom instead of 32dp.
        if (adDataInfo.isIs_splash_full_screen()) {
            skipContainerParams.setMargins(0, 0, 0, ConvertUtils.dp2px(88));
        } else {
            skipContainerParams.setMargins(0, 0, 0, ConvertUtils.dp2px(32));
        }
        // For interact_type 2 the pill is hidden, and setInteractionListener makes the whole
        // container the click area instead.
        if (adDataInfo.getInteract_type() == 2) {
            skipContainer.setVisibility(View.GONE);
        }

        // The scale animation starts on the pill before its children are added.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale);
        skipContainer.startAnimation(animation);
        skipContainer.addView(skipText, skipTextParams);
        skipContainer.addView(clickIcon, clickIconParams);
        skipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the timer is stopped even when no listener is set, unlike the countdown
                // view's handler.
                countDownUtils.stopTimer();
                if (null != interactionListener) {
                    interactionListener.onAdDismiss();
                }
            }
        });

        //广告标签
        adMarkView = new ImageView(context);
        //是否展示广告标签
        if (adDataInfo.isIs_ad_mark()) {
            // Without is_ad_mark the image view is still added by addSplashViews, but it stays
            // empty.
            GlideUtils.getInstance().load(context, adMarkUrl, adMarkView);
        }
        // A 40x20dp mark with no alignment rules, so it sits at the top left, 16dp from the left
        // and 28dp from the top.
        adMarkParams = new RelativeLayout.LayoutParams(ConvertUtils.dp2px(40), ConvertUtils.dp2px(20));
        adMarkParams.setMargins(ConvertUtils.dp2px(16), ConvertUtils.dp2px(28), 0, 0);
        //上报状态
        reportState = new ABAdStateReport();
        // The app id comes from shared preferences rather than from the slot.
        reportState.setAbAppId(SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
        reportState.setUnique_id(adSlot.getUniqueId());
        reportState.setAbPlatformId(adSlot.getAbPlatformId());
        reportState.setCreative_uid(adDataInfo.getCreative_uid());
        reportState.setUnion_type(StringDecryptor.decrypt(new byte[]{}, ""));
        // adExtra receives the same object, so later type changes are seen by reports that use
        // adExtra.
        adExtra.setABAdStateReport(reportState);
        if (adDataInfo.getInteract_type() == 2) {
            skipText.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the root only while the container is visible; the union request is dispatched in
     * either case.
     */
    public void addSplashViews() {

        if (adContainer.getVisibility() == View.VISIBLE) {

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clearing first lets repeat calls re-add the same child views, which would otherwise
            // still have a parent. The image is added first so the other views draw on top of it.
            splashRoot.removeAllViews();
            splashRoot.addView(splashImage, params);
            splashRoot.addView(countDownView, countDownParams);
            splashRoot.addView(skipContainer, skipContainerParams);
            splashRoot.addView(adMarkView, adMarkParams);
        }
        // Sends a copy of the request link's base data along with the platform type, placement id
        // and platform id.
        dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(),
                AdPlatform2.BELLALOR.getPlatformType(), unionPlacementId(), adSlot.getAbPlatformId());

    }


    /**
     * Stores the listener and registers this ad's click views with the native ad; showAd relies on
     * this having run.
     */
    @Override
    public void setInteractionListener(ABSplashInteractionListener listener) {

        this.interactionListener = listener;
        ABAdLandingPageListener adLandingPageListener = new ABAdLandingPageListener() {
            @Override
            public void onAdLandingPageShow() {
                // Opening the landing page ends the splash: the timer stops and the ad is
                // dismissed.
                countDownUtils.stopTimer();
                listener.onAdDismiss();
            }

            @Override
            public void onAdLandingPageDismiss() {

            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdClicked(View view, ABAdNativeData adNativeData) {
                // The click is forwarded first, then reported as CLICK with the shared report
                // state.
                listener.onAdClicked(view, adNativeData);
                reportState.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(reportState, adExtra);
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
            }
        };
        ABAdDialogListener dialogListener = new ABAdDialogListener() {
            @Override
            public void onDialogShow() {

                // A dialog pauses the countdown, and confirming or cancelling restarts it from
                // remainingSeconds; for example, a dialog opened at 3 seconds starts a new 3000 ms
                // timer.
                countDownUtils.stopTimer();
            }

            @Override
            public void onDialogComfirm() {
                startCountDown(remainingSeconds);
            }

            @Override
            public void onDialogCancel() {
                startCountDown(remainingSeconds);
            }
        };
        Map<ClickType, View> clickViews = new HashMap<>();
        //可点击区域
        if (adDataInfo.getInteract_type() == 2) {
            clickViews.put(ClickType.ITEM, adContainer);

        } else {
            clickViews.put(ClickType.ITEM, skipContainer);
        }
        nativeAd.setAdDialogListener(dialogListener);
        nativeAd.registerClickViews(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, clickViews, adExtra, adLandingPageListener);
    }


    /**
     * Each call creates a fresh CountDownUtils with a 1000 ms interval, replacing the field that
     * the click handlers stop.
     */
    private void startCountDown(int remainingSecond) {

        countDownUtils = new CountDownUtils(context, remainingSecond * 1000, 1000, new CountDownUtils.OnOverListener() {
            @Override
            public void onOver() {
                // Calls the listener without a null check, like showAd does.
                interactionListener.onAdDismiss();
            }

            @Override
            public void onTick(int millisUntilFinished) {
                countDownView.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(4), ConvertUtils.dp2px(8), ConvertUtils.dp2px(4));
                // Integer division floors the value, so 2999 ms shows and stores 2.
                countDownView.setText(millisUntilFinished / 1000 + StringDecryptor.decrypt(new byte[]{}, ""));
                remainingSeconds = millisUntilFinished / 1000;
            }
        });
        countDownUtils.startTimer();

    }


    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // The placement id from the ad data is also the id passed to dispatchUnionReq.
        return adDataInfo.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adDataInfo.getCreative_uid();
    }

    /**
     * 展示
     */
    @Override
    public void showAd() {
        // When the container is visible, the order is: mark shown, notify show and exposure, start
        // the timer, fill the root, then set the report type. Only the type is set here; no report
        // is sent.
        if (adContainer.getVisibility() == View.VISIBLE) {
            adShown = true;
            interactionListener.onAdShow();
            interactionListener.onAdExposure();
            startCountDown(defaultCountDown);
            addSplashViews();
            reportState.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
        } else {
            try {
                // Throwing and catching at once captures a stack trace for the warning log; the ad
                // is not shown and adShown stays false.
                throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, ""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e), false);
            }
        }
        // The union request is dispatched whether or not the ad was shown, and addSplashViews
        // dispatches one as well.
        dispatchUnionReq(BellalorState.getInstance().getReportHelper(), adExtra.getABAdReqLinkData().copyBaseData(),
        AdPlatform2.BELLALOR.getPlatformType(), unionPlacementId(), adSlot.getAbPlatformId());

    }

    /**
     * 展示
     *
     * @param viewGroup
     */
    @Override
    public void showAd(ViewGroup viewGroup) {
        // Same steps as showAd, but it also moves the container into viewGroup. An invisible
        // container does nothing here, and exceptions are printed and swallowed.
        try {
            if (adContainer.getVisibility() == View.VISIBLE) {
                adShown = true;
                interactionListener.onAdShow();
                interactionListener.onAdExposure();
                startCountDown(defaultCountDown);
                addSplashViews();
                // The container is removed from its current parent first, because Android rejects
                // adding a view that already has a parent.
                ViewGroup parent = (ViewGroup) adContainer.getParent();
                if (parent != null) {
                    parent.removeView(adContainer);
                }
                viewGroup.addView(adContainer);
                reportState.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-reads the data from nativeAd rather than the field. The ad is valid only if it is
     * unshown, has data with an expiry time, and the current epoch milliseconds are before that
     * expiry.
     */
    @Override
    public boolean isAdValid() {
        // 是否展示过
        if (adShown) {
            return false;
        }

        // 是否拿到有效数据
        if (null == nativeAd) {
            return false;
        }

        ABAdDataInfo adDataInfo = nativeAd.getABAdDataInfo();
        if (null == adDataInfo) {
            return false;
        }

        // 广告是否过期
        Long expiryTime = adDataInfo.getExpiry_time();
        if (null == expiryTime) {
            return false;
        }

        return System.currentTimeMillis() < expiryTime;
    }
}
