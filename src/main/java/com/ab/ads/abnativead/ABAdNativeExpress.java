/*
 * Builds a native express ad view at run time by walking a layout template (the ExpressAdBean
 * taken from the ad data) and filling it with the ad's title, description, images, optional video
 * and an ad-mark overlay. The expected order of calls is: construct with a Context, then setAdId,
 * setClickListener and setAdData, then renderAd to build the tree and report an impression, then
 * getAdView to fetch the root and fire onAdShow. Every clickable view is recorded in clickViews,
 * and each registration re-runs bindClickListeners over the whole map. Touch coordinates are
 * stored in shared fields by a touch listener and read later by the click listener, which reports
 * the click and then, through handleAdClick, opens a landing page or starts a download.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.StringDecryptor2;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.WebActivityLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ABAdNativeExpress {

    /**
     * Log tag used by renderAd, the click handler and getAdView.
     */
    private static final String TAG = ABAdNativeExpress.class.getSimpleName();

    /**
     * Used to create every view, to read shared preferences and for dp-to-pixel conversion; the
     * click-time handlers use the clicked view's own context instead.
     */
    private Context context;

    /**
     * Template tree read by renderAd and buildLayout. It is set only through setAdData, and
     * renderAd builds nothing while it is null.
     */
    private ExpressAdBean expressBean;

    /**
     * Receives impression and click reports and supplies the click link put into landing-page
     * data. The click handler calls it without a null check, so it must be set before any ad view
     * is clicked.
     */
    private NativeAdLoader clickListener;

    /**
     * Set on each renderAd call; gets onAdClicked on every accepted click and onAdShow from
     * getAdView.
     */
    private ABAdInteractionListener interactionListener;

    /**
     * Identifier passed to the impression report, the click report and getClickLink. The
     * impression is skipped while it is null.
     */
    private String adId;

    /**
     * Extra data forwarded with the impression and click reports; replaced on each renderAd call.
     */
    private AdExtra adExtra;

    /**
     * Ad content such as title, images, URLs and type codes that fills the template and drives
     * click handling; getAdData returns it unchanged.
     */
    private ABAdDataInfo adData;

    /**
     * Holds the video view only weakly, so it can be cleared once the view is no longer referenced
     * elsewhere; handleAdClick checks for null before reading the playback position.
     */
    private WeakReference<ADVideoView> videoViewRef;

    /**
     * One view per ClickType. A later put for the same type replaces the earlier view, so only the
     * newest view of each type is reached by later rebinding, while older views keep the listeners
     * bound before they were replaced.
     */
    private Map<ClickType, View> clickViews = new HashMap<>();

    /**
     * Created when a video cell is built and handed to WebIntentData when a landing page is opened
     * for a creative type of 3.
     */
    private ABAdNativeVideoPolicy videoPolicy;

    /**
     * Vertical root of the built ad, returned by getAdView. It stays null until renderAd gets past
     * its null check.
     */
    private LinearLayout rootLayout;

    // 广告内容宽度
    private int contentWidth;

    /**
     * Shared by every registered view: the most recent press and release on any of them are what
     * the next click reports.
     */
    private float downX, downY, upX, upY; // 用来存储按下和松开时的坐标
    // 宽高
    private int clickWidth, clickHeight;

    /**
     * Latest title view built; each title branch in buildLayout overwrites it.
     */
    private TextView titleView;

    /**
     * Latest description view built; each description branch in buildLayout overwrites it.
     */
    private TextView descriptionView;

    /**
     * Fixed-width layout params of the horizontal row; renderAd fills it while a local of the same
     * name holds the root's params.
     */
    private LinearLayout.LayoutParams rootParams;

    /**
     * Fallback for the ad-mark URL when the preference key is absent. It is computed once when the
     * class loads.
     */
    private static final String defaultPrefValue = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Key under which the ad-mark image URL is read from shared preferences in renderAd.
     */
    private static final String prefKey = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Name of the private shared-preferences file that renderAd reads the ad-mark URL from.
     */
    private static final String prefFileName = StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Only stores the context; no view exists until setAdData and renderAd have run.
     */
    public ABAdNativeExpress(Context context) {
        this.context = context;
    }

    /**
     * Must be set before renderAd for an impression to be reported, because renderAd checks it for
     * null.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Needed before renderAd for the impression report and before any click, since clicks call it
     * directly.
     */
    public void setClickListener(NativeAdLoader clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the data given to setAdData, or null before that.
     */
    public ABAdDataInfo getAdData() {
        return adData;
    }

    /**
     * Also caches the ad's template, so adData must be non-null here or getExpressAdBean throws a
     * NullPointerException; calling it again swaps the template used by the next renderAd.
     */
    public void setAdData(ABAdDataInfo adData) {
        this.adData = adData;
        expressBean = adData.getExpressAdBean();
    }

    /**
     * Stores the listener and extras before checking the template, so they are updated even when
     * nothing is built. With no template it returns early and leaves rootLayout as it was, which
     * is null on a first call. Otherwise it builds the root and row, lets buildLayout fill them,
     * and reports an impression.
     */
    public void renderAd(ABAdInteractionListener listener, ABAdSize adSize, ABAdSlot adSlot, AdExtra adExtra) {
        this.adExtra = adExtra;
        this.interactionListener = listener;
        if (expressBean == null) {
            return;
        }

        // The stored ad-mark URL is passed to buildLayout and loaded into ad-mark overlays only
        // when the ad's ad-mark flag is set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        String adMarkUrl = sharedPreferences.getString(prefKey, defaultPrefValue);

        // A fresh root is made on every call, so a second renderAd discards the previous tree;
        // clickViews, however, keeps entries for types the new template does not build.
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Template padding is in dp and is converted to pixels with the current display density.
        if (expressBean.getValues() != null) {
            rootLayout.setPadding(
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getPaddingTop()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getPaddingBottom())
            );
        }
        // Local params for the root, separate from the field of the same name that the row uses
        // below.
        LinearLayout.LayoutParams rootParams = null;
        // A positive requested width, in dp, becomes a fixed pixel width: for example 300 dp at
        // density 2 gives 600 px. Otherwise the root matches its parent's width.
        if (adSize != null && adSize.getWidth() > 0) {
            rootParams = new LinearLayout.LayoutParams((int) DensityUtils.dip2px(context, adSize.getWidth()), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Margins, layout params, background and contentWidth are applied only inside this block;
        // with no template values the root keeps no params of its own and contentWidth stays 0.
        if (expressBean.getValues() != null) {
            rootParams.setMargins(
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getMarginLeft()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getMarginTop()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getMarginRight()),
                    (int) DensityUtils.dip2px(context, expressBean.getValues().getMarginBottom())
            );
            rootLayout.setLayoutParams(rootParams);
            // The color string is split into parts read as red, green, blue, then alpha as a
            // fraction. For example, parts "255", "0", "0" and "0.5" give a = (int)(0.5 * 255) =
            // 127, a half-transparent red. The color is applied only on Android 8.0 (API 26) and
            // above.
            String[] colorBackgroundStr = StringUtils.replaceAndSplit(expressBean.getValues().getColor());
            if (colorBackgroundStr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int a = (int) (Float.parseFloat(colorBackgroundStr[3].trim()) * 255);
                int r = Integer.parseInt(colorBackgroundStr[0].trim());
                int g = Integer.parseInt(colorBackgroundStr[1].trim());
                int b = Integer.parseInt(colorBackgroundStr[2].trim());

                int color = Color.argb(a, r, g, b);
                rootLayout.setBackgroundColor(color);

            }
            // Screen width in pixels, used only when no width was requested.
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            // Width left for content inside the root's padding. For example, 320 dp with 10 dp
            // padding on each side at density 2 gives 640 − 20 − 20 = 600 px. Without a requested
            // width the screen width is used instead.
            if (adSize != null && adSize.getWidth() > 0) {
                contentWidth = DensityUtils.dip2px(context, adSize.getWidth()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight());
            } else {
                contentWidth = dm.widthPixels - DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight());
            }
        }
        // Horizontal row that holds the media cell and any text column beside it. It is added to
        // rootLayout only by the first template branch that needs it.
        LinearLayout    llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        // The row is exactly contentWidth wide, which is 0 when the template has no values.
        this.rootParams = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        llRoot.setLayoutParams(this.rootParams);

        // Fills rootLayout and llRoot in template order and registers the clickable views.
        buildLayout(adMarkUrl, llRoot, adSlot);

        // Logs a message ending with the ad id.
        LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + adId, true);

        // Reports the impression against the root view. Both the loader and the ad id must be set,
        // or no impression is sent.
        if (clickListener != null && adId != null) {
            clickListener.reportImpression(rootLayout, adId, adExtra);
        }
    }

    // 按模板添加子视图
    private void buildLayout(String adMarkUrl, LinearLayout llRoot, ABAdSlot adSlot) {
        // Template children form a list of rows, and each row is a list of items. Each item's type
        // string, returned by StringDecryptor2.decrypt, is compared in turn to pick one of five
        // branches: media cell, standalone title, standalone description, vertical text column, or
        // horizontal image row. An item that matches none of them adds nothing.
        for (int i = 0; i < expressBean.getChildren().size(); i++) {
            for (int j = 0; j < expressBean.getChildren().get(i).size(); j++) {
                // Builds one media cell inside a RelativeLayout placed in the horizontal row, with
                // optional ad-mark overlays stacked over its bottom-right corner.
                if (expressBean.getChildren().get(i).get(j).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    // These wrap-content params are set on the cell, but the row later adds the
                    // cell with the sized contentParams computed below, and those override them.
                    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    relativeLayout.setLayoutParams(contentParams);

                    ImageView contentIv = new ImageView(context);
                    // The overlay rules below anchor to this id; the video view gets the same id
                    // because only one of the two is added to the cell.
                    contentIv.setId(61620002);
                    // Each registration rebinds the whole map, so every view registered so far
                    // gets fresh listeners that use this slot's URL-handling and download-dialog
                    // flags.
                    clickViews.put(ClickType.IMAGE, contentIv);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                    int cw;
                    // A template width of 0 means the content width minus the item's own padding
                    // and margins. For example, with contentWidth 600, no padding and 8 dp margins
                    // at density 2, this gives 600 − 16 − 16 = 568 px. Any other width is taken as
                    // a fixed dp value.
                    if (expressBean.getChildren().get(i).get(j).getValues().getWidth() == 0) {
                        cw = contentWidth
                                - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft())
                                - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight())
                                - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft())
                                - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight());
                    } else {
                        cw = (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getWidth());
                    }
                    // Height follows from the width and the template's ratio: for example, 568 px
                    // at a ratio of 2.0 gives a height of 284 px.
                    contentParams = new LinearLayout.LayoutParams(cw, (int) (cw / expressBean.getChildren().get(i).get(j).getValues().getRatio()));

                    contentIv.setPadding(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom())
                    );
                    contentParams.setMargins(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom())
                    );
                    contentIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Every image URL is loaded into this same view, one after another, through
                    // GlideUtils.
                    if (adData.getImages() != null) {
                        for (int k = 0; k < adData.getImages().size(); k++) {
                            GlideUtils.getInstance().load(context, adData.getImages().get(k).getUrl(), contentIv);
                        }
                    }
                    // For creative type 3 a video view takes the image's place in the cell. The
                    // image view stays registered under IMAGE in clickViews even though it is
                    // never added to the layout.
                    if (adData.getCreative_type() == 3) {
                        videoPolicy = new ABAdNativeVideoPolicy();
                        // The policy created here is kept in videoPolicy so that landing-page data
                        // can carry it later.
                        ADVideoView videoView = new ADVideoView(context, adData, videoPolicy);
                        // The progress display of the video view is hidden here.
                        videoView.hideProgress();
                        videoView.setId(61620002);
                        // The video view is kept here so that a click can read its playback
                        // position.
                        videoViewRef = new WeakReference<>(videoView);
                        // Registered under VIDEO and rebound like every other clickable view.
                        clickViews.put(ClickType.VIDEO, videoView);
                        bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                        relativeLayout.addView(videoView);
                    } else {
                        relativeLayout.addView(contentIv);

                    }
                    // The row is attached to the root the first time any branch needs it, which
                    // places it at that point in the root's child order.
                    if (llRoot.getParent() == null)
                        rootLayout.addView(llRoot);
                    // The cell gets the sized, margined params here, not the wrap-content params
                    // set earlier.
                    llRoot.addView(relativeLayout, contentParams);

                    // Overlay children of the media cell; only those whose type matches the string
                    // from StringDecryptor2.decrypt become ad-mark images.
                    for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().size(); k++) {
                        for (int l = 0; l < expressBean.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                                // The overlay's size comes from the template's width and height in
                                // dp.
                                RelativeLayout.LayoutParams adMarkParams = new RelativeLayout.LayoutParams(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getWidth()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getHeight())
                                );
                                ImageView adMarkIv = new ImageView(context);
                                // The mark image is loaded only for ads flagged with an ad mark.
                                // Otherwise an empty view of the same size is still added.
                                if (adData.isIs_ad_mark()) {
                                    GlideUtils.getInstance().load(context, adMarkUrl, adMarkIv);
                                }
                                // Aligns the overlay's right and bottom edges with the media view
                                // through the shared id, so margins offset it inward from that
                                // corner.
                                adMarkParams.addRule(RelativeLayout.ALIGN_RIGHT, 61620002);
                                adMarkParams.addRule(RelativeLayout.ALIGN_BOTTOM, 61620002);
                                adMarkParams.setMargins(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom())
                                );
                                adMarkIv.setPadding(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom())
                                );
                                adMarkIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // Added after the media view, so it is drawn on top of it.
                                relativeLayout.addView(adMarkIv, adMarkParams);
                            }
                        }
                    }
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    // Standalone title: one line, with an ellipsis in the middle when too long,
                    // placed directly in the root at full width.
                    titleView = new TextView(context);
                    titleView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    // Replaces any earlier TITLE entry, so earlier title views are not rebound
                    // again.
                    clickViews.put(ClickType.TITLE, titleView);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    titleParams.setMargins(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom())
                    );
                    titleView.setPadding(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom())
                    );
                    titleView.setText(adData.getTitle());
                    // The font size is given in scaled pixels, the unit TextView uses by default
                    // for a bare float size.
                    titleView.setTextSize(expressBean.getChildren().get(i).get(j).getValues().getFontSize());
                    // The text color uses the same red, green, blue and alpha-fraction parsing as
                    // the background, again only on API 26 and above.
                    String[] colorTextStr = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getValues().getFontColor());
                    if (colorTextStr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int a = (int) (Float.parseFloat(colorTextStr[3].trim()) * 255);
                        int r = Integer.parseInt(colorTextStr[0].trim());
                        int g = Integer.parseInt(colorTextStr[1].trim());
                        int b = Integer.parseInt(colorTextStr[2].trim());

                        int color = Color.argb(a, r, g, b);
                        titleView.setTextColor(color);
                    }
                    // Placed in the root in template order, so it can sit above or below the media
                    // row.
                    rootLayout.addView(titleView, titleParams);
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    // Standalone description: at most two lines, with an ellipsis at the end,
                    // placed directly in the root.
                    descriptionView = new TextView(context);
                    descriptionView.setMaxLines(2);
                    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                    // Replaces any earlier DESCRIPTION entry in the map.
                    clickViews.put(ClickType.DESCRIPTION, descriptionView);

                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());

                    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    descriptionParams.setMargins(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom())
                    );
                    descriptionView.setPadding(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom())
                    );
                    // Text comes from the ad data, and the template sets font size, padding and
                    // margins.
                    descriptionView.setText(adData.getDescription());
                    descriptionView.setTextSize(expressBean.getChildren().get(i).get(j).getValues().getFontSize());
                    // Same color parsing and API 26 condition as the title.
                    String[] colorTextStr = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getValues().getFontColor());
                    if (colorTextStr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int a = (int) (Float.parseFloat(colorTextStr[3].trim()) * 255);
                        int r = Integer.parseInt(colorTextStr[0].trim());
                        int g = Integer.parseInt(colorTextStr[1].trim());
                        int b = Integer.parseInt(colorTextStr[2].trim());

                        int color = Color.argb(a, r, g, b);
                        descriptionView.setTextColor(color);
                    }
                    rootLayout.addView(descriptionView, descriptionParams);

                } else if (expressBean.getChildren().get(i).get(j).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    // 外侧容器
                    LinearLayout linearLayout = new LinearLayout(context);
                    // Vertical column for text that sits in the horizontal row beside the media
                    // cell.
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom())
                    );
                    // A width of 0 with weight 1 makes the column take whatever width the row has
                    // left after the media cell. For example, a 600 px row with a 284 px cell
                    // leaves 316 px before margins.
                    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1
                    );
                    contentParams.setMargins(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom())
                    );
                    linearLayout.setLayoutParams(contentParams);
                    // Attaches the row if no earlier branch has done so.
                    if (llRoot.getParent() == null)
                        rootLayout.addView(llRoot);
                    llRoot.addView(linearLayout);

                    // 添加子元素
                    for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().size(); k++) {
                        // Inside the column only title and description children are recognized;
                        // any other child type adds nothing.
                        for (int l = 0; l < expressBean.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                                // Title inside the column; it becomes the latest title view and
                                // the TITLE entry in clickViews.
                                titleView = new TextView(context);
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                clickViews.put(ClickType.TITLE, titleView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // Margins and padding come from the child's own template values,
                                // not the column's.
                                titleParams.setMargins(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom())
                                );
                                titleView.setPadding(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom())
                                );
                                titleView.setText(adData.getTitle());
                                titleView.setTextSize(expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontSize());
                                String[] colorTextStr = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontColor());
                                // Same color parsing and API 26 condition as elsewhere.
                                if (colorTextStr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int a = (int) (Float.parseFloat(colorTextStr[3].trim()) * 255);
                                    int r = Integer.parseInt(colorTextStr[0].trim());
                                    int g = Integer.parseInt(colorTextStr[1].trim());
                                    int b = Integer.parseInt(colorTextStr[2].trim());

                                    int color = Color.argb(a, r, g, b);
                                    titleView.setTextColor(color);
                                }
                                // Titles and descriptions stack in the column in child order.
                                linearLayout.addView(titleView, titleParams);
                            } else if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                                // Description inside the column, limited to two lines with an
                                // ellipsis at the end.
                                descriptionView = new TextView(context);
                                descriptionView.setMaxLines(2); // Ensure descriptionView has its maxLines set to 2
                                descriptionView.setEllipsize(TextUtils.TruncateAt.END); // Ensure it uses an ellipsis if too long

                                // Replaces any earlier DESCRIPTION entry, including one from a
                                // standalone description.
                                clickViews.put(ClickType.DESCRIPTION, descriptionView);

                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());

                                LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                descriptionParams.setMargins(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom())
                                );
                                descriptionView.setPadding(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom())
                                );
                                descriptionView.setText(adData.getDescription());
                                descriptionView.setTextSize(expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontSize());
                                // Same color parsing and API 26 condition as the title above.
                                String[] colorTextStr = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getFontColor());
                                if (colorTextStr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int a = (int) (Float.parseFloat(colorTextStr[3].trim()) * 255);
                                    int r = Integer.parseInt(colorTextStr[0].trim());
                                    int g = Integer.parseInt(colorTextStr[1].trim());
                                    int b = Integer.parseInt(colorTextStr[2].trim());

                                    int color = Color.argb(a, r, g, b);
                                    descriptionView.setTextColor(color);
                                }
                                // Adds the description below any title already in the column.
                                linearLayout.addView(descriptionView, descriptionParams);
                            }
                        }
                    }
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    // 外侧容器
                    LinearLayout linearLayout = new LinearLayout(context);
                    // Horizontal row of images, centered, with contentWidth as its width. It goes
                    // straight into the root, not into the shared row.
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom())
                    );
                    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                            contentWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    contentParams.setMargins(
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom())
                    );
                    linearLayout.setLayoutParams(contentParams);
                    linearLayout.setGravity(Gravity.CENTER);
                    // Placed in the root in template order.
                    rootLayout.addView(linearLayout);

                    // One RelativeLayout is prepared in advance. The first image that has overlays
                    // uses it, and each later one gets a new one.
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    relativeLayout.setLayoutParams(relativeLayoutParams);

                    // 添加子元素
                    for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().size(); k++) {
                        for (int l = 0; l < expressBean.getChildren().get(i).get(j).getChildren().get(k).size(); l++) {
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                                // Each image has its own container with width 0 and weight 1, so
                                // the row's width is split evenly: for example three images in a
                                // 600 px row get 200 px each before margins.
                                LinearLayout imageContainer = new LinearLayout(context);
                                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1
                                );
                                containerParams.setMargins(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getMarginBottom())
                                );
                                imageContainer.setLayoutParams(containerParams);
                                linearLayout.addView(imageContainer);

                                // Each image is registered under IMAGE, so the last image built
                                // here is the one that clickViews keeps.
                                ImageView contentIv = new ImageView(context);
                                contentIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE); // 保持纵横比不变，缩放到容器内
                                clickViews.put(ClickType.IMAGE, contentIv);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());

                                // Width in dp becomes pixels and height follows the ratio: for
                                // example, 100 dp at density 3 gives 300 px, and a ratio of 1.5
                                // gives 200 px.
                                int width = (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getWidth());
                                int height = (int) (width / expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getRatio());
                                // Reassigning the local does not touch the row, whose params were
                                // already applied above.
                                contentParams = new LinearLayout.LayoutParams(
                                        width,
                                        height,
                                        1
                                );
                                contentIv.setPadding(
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingLeft()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingTop()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingRight()),
                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getValues().getPaddingBottom())
                                );
                                // The image is picked by the inner index l, so the numbering
                                // restarts at 0 for each inner list. An index beyond the image
                                // list leaves that view empty.
                                if (adData.getImages() != null && adData.getImages().size() > l) {
                                    GlideUtils.getInstance().load(context, adData.getImages().get(l).getUrl(), contentIv);

                                }
                                // These params are applied to the view itself, so they still take
                                // effect when it is added with no params of its own below.
                                contentIv.setLayoutParams(contentParams);

                                // An image whose template node has children is wrapped in a
                                // RelativeLayout so ad-mark overlays can be stacked on it;
                                // otherwise it goes straight into its container.
                                if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren() != null) {
                                    // The overlays for this image anchor to this id.
                                    contentIv.setId(61620001);
                                    // A layout that already has a parent cannot be added again, so
                                    // each later image gets a new RelativeLayout that reuses the
                                    // same params.
                                    if (relativeLayout.getParent() != null) { // 已放入前一张图片的容器
                                        relativeLayout = new RelativeLayout(context);
                                        relativeLayout.setLayoutParams(relativeLayoutParams);
                                    }
                                    relativeLayout.addView(contentIv);
                                    imageContainer.addView(relativeLayout);


                                    // Only children whose type matches the string from
                                    // StringDecryptor2.decrypt become ad-mark overlays.
                                    for (int m = 0; m < expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().size(); m++) {
                                        for (int n = 0; n < expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).size(); n++) {
                                            if (expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getType().equals(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                                                // The overlay's size comes from the template's width
                                                // and height in dp.
                                                RelativeLayout.LayoutParams adMarkParams = new RelativeLayout.LayoutParams(
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getWidth()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getHeight())
                                                );
                                                ImageView adMarkIv = new ImageView(context);
                                                // As in the media cell, the mark is loaded only for
                                                // flagged ads, and an empty view is added otherwise.
                                                if (adData.isIs_ad_mark()) {
                                                    GlideUtils.getInstance().load(context, adMarkUrl, adMarkIv);
                                                }
                                                // Pins the overlay to the bottom-right corner of the
                                                // image that has this id.
                                                adMarkParams.addRule(RelativeLayout.ALIGN_RIGHT, 61620001);
                                                adMarkParams.addRule(RelativeLayout.ALIGN_BOTTOM, 61620001);
                                                adMarkParams.setMargins(
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginLeft()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginTop()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginRight()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getMarginBottom())
                                                );
                                                adMarkIv.setPadding(
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingLeft()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingTop()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingRight()),
                                                        (int) DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(k).get(l).getChildren().get(m).get(n).getValues().getPaddingBottom())
                                                );
                                                adMarkIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                // Added after the image, so it is drawn on top of
                                                // it.
                                                relativeLayout.addView(adMarkIv, adMarkParams);
                                            }
                                        }
                                    }
                                } else {
                                    // With no overlay children the image goes straight into its
                                    // container.
                                    imageContainer.addView(contentIv);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets a touch listener and a click listener on every view in the map, replacing any set
     * earlier. The flags are captured on each call, so the last call's flags apply to every view
     * still in the map.
     */
    private void bindClickListeners(Map<ClickType, View> clickViews, boolean isHandleUrl, boolean isDownLoadDialog) {
        for (Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
            final View clickView = entry.getValue();
            // Records where the press and release happened on screen, in raw coordinates. Other
            // actions are ignored.
            clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 手指按下
                        downX = event.getRawX();
                        downY = event.getRawY();
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);// 按下时的横坐标
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);// 按下时的纵坐标
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 手指松开
                        upX = event.getRawX();
                        upY = event.getRawY();
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(), true);// 松开时的横坐标
                        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(), true);// 松开时的纵坐标
                    }
                    // Returning false lets the view's normal touch handling go on, which is what
                    // allows the click listener below to fire.
                    return false;
                }
            });
            // Each click is filtered for repeats, then reported with the view's size and the
            // stored coordinates, then handled here unless the slot handles URLs itself, and
            // finally passed to the interaction listener.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click judged a repeat by ClickUtils.isDoubleClick, called with 1000, is
                    // dropped before anything is reported.
                    if (ClickUtils.isDoubleClick(1000)) {
                        return;
                    }
                    // The measured size of the clicked view is stored in fields and sent with the
                    // report.
                    clickWidth = clickView.getMeasuredWidth();
                    clickHeight = clickView.getMeasuredHeight();
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                    // Coordinates are truncated to int, for example 123.7 becomes 123. The flag
                    // comes from the view's ClickType.
                    clickListener.reportClick(adId, adExtra, entry.getKey().getFlag(), clickWidth, clickHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + entry.getKey().getFlag(), true);
                    // When the slot handles URLs itself, no page is opened and no download starts,
                    // but the interaction listener below is still told of the click.
                    if (!isHandleUrl) {
                        handleAdClick(clickView, isDownLoadDialog);
                    }
                    // Gives the listener the landing URL, download URL and interaction type.
                    ABAdNativeData nativeData = new ABAdNativeData();
                    nativeData.setLandingUrl(adData.getLanding_url());
                    nativeData.setDownloadUrl(adData.getApp_download_url());
                    nativeData.setInteractType(adData.getInteract_type());
                    // Called on every accepted click, so interactionListener must be set by
                    // renderAd first.
                    interactionListener.onAdClicked(v, nativeData);

                }
            });
        }
    }

    /**
     * Interaction type 0 opens the landing page. Type 1 either downloads the app, with or without
     * a confirmation dialog, or opens a landing page with app details. Any other type does nothing
     * here.
     */
    private void handleAdClick(View view, boolean isDownLoadDialog) {
        if (adData.getInteract_type() == 0) {
            WebIntentData data = new WebIntentData();
            data.SetLandingUrl(adData.getLanding_url());
            // The click link comes from the loader for this ad id.
            data.SetClickUrl(clickListener.getClickLink(adId));
            // For creative type 3 the landing page also gets the video policy, URL, current
            // playback position and the first image as a cover.
            if (adData.getCreative_type() == 3) {
                data.SetVideoPolicy(videoPolicy);
                data.SetVideoUrl(adData.getVideo_url());
                // The weak reference may have been cleared; in that case no position is passed.
                ADVideoView videoView = videoViewRef.get();
                if (videoView != null)
                    data.SetVideoPos(videoView.getPosition());
                if (adData.getImages() != null && adData.getImages().size() > 0) {
                    data.SetCoverImage(adData.getImages().get(0));
                }
            }
            // A landing URL that starts with either prefix from StringDecryptor2.decrypt opens
            // through WebActivityLauncher. Anything else, including a null URL, goes to
            // DeviceInfo.openUrl.
            if (adData.getLanding_url() != null && (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                WebActivityLauncher.startLandingPage(view.getContext(), data);
            } else {
                DeviceInfo.openUrl(view.getContext(), adData.getLanding_url());
            }

        } else if (adData.getInteract_type() == 1) {
            // A missing landing URL, or one ending with the suffix from StringDecryptor2.decrypt,
            // leads to a direct download. Any other URL opens a landing page that carries the
            // app's details.
            if (adData.getLanding_url() == null || adData.getLanding_url().endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                // With the dialog flag set, the download starts only after the user confirms. The
                // negative button has no action.
                if (isDownLoadDialog) {
                    AlertDialog dialog;
                    dialog = new AlertDialog(view.getContext()).build();
                    dialog.reset()
                            .setTitle(StringDecryptor2.decrypt(new byte[]{}, ""))
                            .setMessage(StringDecryptor2.decrypt(new byte[]{}, ""))
                            .setNegativeButton(StringDecryptor2.decrypt(new byte[]{}, ""), null)
                            .setPositiveButton(StringDecryptor2.decrypt(new byte[]{}, ""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without storage permission the confirm tap only logs a
                                    // warning; nothing is queued and the user must tap again.
                                    if (!CheckPermissionUtils.verifyStoragePermissions(view.getContext())) {
                                        LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                                        return;
                                    }
                                    // Passes the download URL, package name and app name to
                                    // DownloadService as three extras.
                                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_download_url());
                                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_pkg());
                                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_name());
                                    view.getContext().startService(intent);
                                }
                            });
                    dialog.show();
                }else {
                    // Without the dialog flag the same service intent is started at once.
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_download_url());
                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_pkg());
                    intent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_name());
                    view.getContext().startService(intent);
                }
            } else {
                // Landing-page data also carries the app's icon, title, description, name and
                // package, so the page can show the app.
                WebIntentData data = new WebIntentData();
                data.SetLandingUrl(adData.getLanding_url());
                data.SetClickUrl(clickListener.getClickLink(adId));
                data.SetDownloadUrl(adData.getApp_download_url());
                data.SetIconUrl(adData.getIcon_url());
                data.SetTitle(adData.getTitle());
                data.SetDesc(adData.getDescription());
                data.SetAppName(adData.getApp_name());
                data.SetPkgName(adData.getApp_pkg());
                // Video details are added here in the same way as in the type 0 branch.
                if (adData.getCreative_type() == 3) {
                    data.SetVideoPolicy(videoPolicy);
                    data.SetVideoUrl(adData.getVideo_url());
                    ADVideoView videoView = videoViewRef.get();
                    if (videoView != null)
                        data.SetVideoPos(videoView.getPosition());
                    if (adData.getImages() != null && adData.getImages().size() > 0) {
                        data.SetCoverImage(adData.getImages().get(0));
                    }
                }
                // The URL cannot be null here, because the null case went to the download branch
                // above.
                if (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    WebActivityLauncher.startLandingPage(view.getContext(), data);
                } else {
                    DeviceInfo.openUrl(view.getContext(), adData.getLanding_url());
                }
            }
        }
    }

    /**
     * Each call fires onAdShow with a null argument when a listener is set, so calling this twice
     * reports the show twice. It returns null if renderAd has not built a root.
     */
    public View getAdView() {
        if (interactionListener != null) {
            LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, "") + interactionListener, true);
            interactionListener.onAdShow(null);
        }
        return rootLayout;
    }

}
