/*
 * Plays a fullscreen video ad, then swaps it for a closing card that shows the same ad's title,
 * description and icon, and reports impression, click and completion events. The static start
 * method must run before the activity is created, because onCreate and every later step read the
 * ad, slot, listener and report it stores in static fields. onCreate builds the views and calls
 * playVideo, which attaches VideoPreparedListener; that listener wires the completion and progress
 * listeners. Those later call showBottomLayout and showCloseDialog. Taps on the bottom bar or the
 * closing card go through handleClick, which reports the tap with the coordinates recorded by
 * touchListener and then calls openLanding.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.StringDecryptor2;
import com.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.WebActivityLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ABRVDialog;
import com.ab.ads.view.ABTextureVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ABFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so that VideoPreparedListener and VideoCompletionListener can report through it;
     * start overwrites it, so only the most recently started ad is held.
     */
    static AdExtra adExtra;
    /**
     * One shared report object: each report sets its type (exposure, click, video complete) just
     * before sending, so the type reflects the latest event only.
     */
    static ABAdStateReport stateReport;
    boolean videoCompleted;
    RelativeLayout bottomLayout;
    TextView dislikeView;
    ABTextureVideoView videoView;
    TextView progressText;
    ImageView voiceButton;
    LinearLayout startLayout;
    LinearLayout endLayout;
    /**
     * Log tag passed to LogUtils in handleClick.
     */
    private static final String logTag = StringDecryptor2.decrypt(new byte[]{}, "");
    ImageView bufferView;
    private static final String prefKey = StringDecryptor2.decrypt(new byte[]{}, "");
    private RelativeLayout.LayoutParams layoutParams;
    private TextView bottomTitle;
    private TextView bottomDescription;
    private Button bottomDownloadButton;
    private ImageView iconView;
    private ImageView markIcon;
    private static ABFullScreenInfo screenInfo;
    private static ABAdDataInfo adData;
    private static final String prefDefault = StringDecryptor2.decrypt(new byte[]{}, "");
    private boolean videoPrepared = false;
    String videoUrl;
    ABAdNativeVideoPolicy videoPolicy;
    /**
     * Mirrors the voice button icon; it is flipped after each setVolume call in onClick.
     */
    private boolean voiceOn = false;
    /**
     * Set once the impression is sent, so a second onPrepared callback does not report again.
     */
    boolean exposureReported = false;
    /**
     * 0 while the video is on screen and 1 once showCloseDialog has run; the dislike button skips
     * in state 0 and closes the activity in state 1.
     */
    private int playState = 0;
    private ABRVDialog rvDialog;
    private RelativeLayout playLayout;
    private RelativeLayout videoViewLayout;
    Bitmap blurBitmap;
    /**
     * Raw screen coordinates of the last touch down and up, written by touchListener and sent with
     * the next click report.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Size of the last clicked view, sent with the click report.
     */
    private int measuredHeight;
    private int measuredWidth;
    private RelativeLayout closeDialogLayout;
    private ImageView closeDialogIcon;
    private TextView closeDialogTitle;
    private TextView closeDialogDesc;
    private Button closeDialogButton;
    private ImageView closeBgView;
    private ImageView closeIconView;
    private ABAdNativeData nativeData;
    private TextView rewardAdText;
    private View rewardAdView;
    static ABAdNative adNative;
    private View voiceView;

    static ABFullScreenVideoInteractionListener interactionListener;
    private static ABAdSlot adSlot;
    /**
     * Obtained from adNative in start; handleClick reports and navigates only when it is non-null,
     * and VideoPreparedListener requires it for the impression.
     */
    static NativeAdLoader clickTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation 1 requests portrait with a full-width bar, and 2 requests landscape with a
        // bar as wide as the screen, both 230 px tall. Any other value leaves layoutParams unset,
        // which the margins step below relies on.
        if (screenInfo.getOrientation() == 1) {
            this.setRequestedOrientation(1);
            this.layoutParams = new RelativeLayout.LayoutParams(-1, 230);
        } else if (screenInfo.getOrientation() == 2) {
            this.setRequestedOrientation(0);
            this.layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }

        // Raw pixel margins, not dp: 20 on each side and 30 at the bottom.
        this.layoutParams.setMargins(20, 0, 20, 30);
        super.onCreate(savedInstanceState);
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024) plus SYSTEM_UI_FLAG_LAYOUT_STABLE (256),
        // so content draws under the transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(1280);
            window.setStatusBarColor(0);
            window.setFlags(16777216, 0);
        }

        // initData needs the views that initViews looks up, so this order must stay.
        this.setContentView(R.layout.ab_activity_fullscreen_video_ad);
        this.initViews();
        this.initData();
    }

    /**
     * Only stores state and does not launch the activity. It seeds the shared state report with
     * slot and creative ids and attaches it to the extra, so later reports carry those ids.
     */
    public static void start(ABAdNative ad, ABFullScreenInfo screenInfo, ABAdSlot slot, ABFullScreenVideoInteractionListener listener, AdExtra extra) {
        adNative = ad;
        interactionListener = listener;
        ABFullscreenVideoAdActivity.screenInfo = screenInfo;
        clickTracker = adNative.getAbAdNativeUnit();
        adData = adNative.getABAdDataInfo();
        adSlot = slot;
        adExtra = extra;
        stateReport = new ABAdStateReport();
        stateReport.setUnique_id(slot.getUniqueId());
        stateReport.setAbPlatformId(slot.getAbPlatformId());
        stateReport.setCreative_uid(adNative.getABAdDataInfo().getCreative_uid());
        stateReport.setUnion_type(StringDecryptor2.decrypt(new byte[]{}, ""));
        extra.setABAdStateReport(stateReport);
    }

    /**
     * Looks up every view and registers this activity as the click handler. It also decides which
     * items are visible from the ad mark flag and the interaction type.
     */
    private void initViews() {
        this.videoView = (ABTextureVideoView)this.findViewById(R.id.ab_fullscreen_video_view);
        this.bufferView = (ImageView)this.findViewById(R.id.ab_fullscreen_video_buffer);
        this.playLayout = (RelativeLayout)this.findViewById(R.id.ab_fullscreen_video_play);
        this.playLayout.setOnClickListener(this);
        this.videoViewLayout = (RelativeLayout)this.findViewById(R.id.ab_fullscreen_video_view_layout);
        this.dislikeView = (TextView)this.findViewById(R.id.ab_fullscreen_dislike);
        this.dislikeView.setOnClickListener(this);
        this.voiceButton = (ImageView)this.findViewById(R.id.ab_fullscreen_video_voice);
        this.voiceButton.setOnClickListener(this);
        this.progressText = (TextView)this.findViewById(R.id.ab_fullscreen_progress_text);
        this.iconView = (ImageView)this.findViewById(R.id.ab_fullscreen_video_img);
        this.iconView.setOnClickListener(this);
        this.bottomTitle = (TextView)this.findViewById(R.id.ab_fullscreen_video_bottom_title);
        this.bottomTitle.setOnClickListener(this);
        this.bottomDescription = (TextView)this.findViewById(R.id.ab_fullscreen_video_bottom_description);
        this.bottomDescription.setOnClickListener(this);
        this.bottomDownloadButton = (Button)this.findViewById(R.id.ab_fullscreen_video_bottom_download);
        this.bottomDownloadButton.setOnClickListener(this);
        this.markIcon = (ImageView)this.findViewById(R.id.ab_fullscreen_video_mark_icon);
        this.bottomLayout = (RelativeLayout)this.findViewById(R.id.ab_fullscreen_video_bottom_layout);
        this.bottomLayout.setOnClickListener(this);

        this.closeBgView = (ImageView)this.findViewById(R.id.ab_activity_close_video_bg);
        this.closeIconView = (ImageView)this.findViewById(R.id.ab_activity_close_video_iv);

        this.closeDialogLayout = (RelativeLayout)this.findViewById(R.id.ab_rl_close_dialog);
        this.closeDialogLayout.setOnClickListener(this);
        this.closeDialogIcon = (ImageView)this.findViewById(R.id.ab_close_dialog_icon);
        this.closeDialogIcon.setOnClickListener(this);
        this.closeDialogTitle = (TextView)this.findViewById(R.id.ab_close_dialog_title);
        this.closeDialogTitle.setOnClickListener(this);
        this.closeDialogDesc = (TextView)this.findViewById(R.id.ab_close_dialog_desc);
        this.closeDialogDesc.setOnClickListener(this);
        this.closeDialogButton = (Button)this.findViewById(R.id.ab_close_dialog_btn);
        this.closeDialogButton.setOnClickListener(this);
        // All nine tappable ad views also get touchListener, so a click report always has fresh
        // down and up coordinates. The closing card description gets a click listener but has no
        // branch in onClick, so taps on it do nothing.
        for (View clickView : new View[]{this.iconView, this.bottomTitle, this.bottomDescription, this.bottomDownloadButton, this.bottomLayout, this.closeDialogLayout, this.closeDialogIcon, this.closeDialogTitle, this.closeDialogButton}) {
            clickView.setOnTouchListener(touchListener);
        }
        this.startLayout = (LinearLayout)this.findViewById(R.id.ab_ll_start);
        this.endLayout = (LinearLayout)this.findViewById(R.id.ab_ll_end);
        this.rewardAdText = (TextView)this.findViewById(R.id.reward_ad_text);
        this.rewardAdView = this.findViewById(R.id.reward_ad_view);
        this.voiceView = this.findViewById(R.id.ab_fullscreen_video_voice_view);
        // The ad mark flag shows or hides the reward label and its view together.
        if(!adData.isIs_ad_mark()){
            rewardAdText.setVisibility(View.GONE);
            rewardAdView.setVisibility(View.GONE);
        }else{
            rewardAdText.setVisibility(View.VISIBLE);
            rewardAdView.setVisibility(View.VISIBLE);
        }

        // Interaction type 2 hides both action buttons; the title, icon and item areas stay
        // tappable.
        if(adData.getInteract_type() == 2){
            this.closeDialogButton.setVisibility(View.GONE);
            this.bottomDownloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty video URL it returns before playback and before any text is set. onPrepared
     * then never fires, so no impression is reported and the bottom bar keeps its layout params
     * from XML.
     */
    private void initData() {
        this.rvDialog = new ABRVDialog(this);
        this.videoPolicy = new ABAdNativeVideoPolicy();
        this.videoUrl = adData.getVideo_url();
        if (StringUtils.isEmpty(this.videoUrl)) {
            return;
        }

        // Preparing is asynchronous; the controls appear only when
        // VideoPreparedListener.onPrepared runs.
        this.playVideo();
        this.videoView.setVolume(true);
        this.bottomTitle.setText(adData.getTitle());
        this.bottomDescription.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIcon_url(), this.iconView);
        // Download ads get one button label and all other interaction types get the other.
        if (AdInteractType.getInstance(adData.getInteract_type()) == AdInteractType.kDownloadApp) {
            this.bottomDownloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        } else {
            this.bottomDownloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        }

        // The rules are added to the same params object the view now holds, so they take effect at
        // its next layout. 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
        this.bottomLayout.setLayoutParams(this.layoutParams);
        this.layoutParams.addRule(12);
        this.layoutParams.addRule(11);
        SharePreferUtil.getString(prefKey, prefDefault);
    }

    @Override
    public void onClick(View v) {
        // Routes view ids to actions. The bottom bar and the closing card map to the same click
        // types, so both report, for example, DOWNLOAD for their action button.
        int id = v.getId();
        if (id == R.id.ab_fullscreen_dislike) {
            // Skip during playback: hide the overlays, rewind and stop, then show the closing
            // card. showCloseDialog sets playState to 1, so the next tap closes.
            if (this.playState == 0) {
                if(!adData.isIs_ad_mark()){
                    this.startLayout.setVisibility(View.GONE);
                }else{
                    progressText.setVisibility(View.GONE);
                    rewardAdView.setVisibility(View.GONE);
                }
                this.voiceButton.setVisibility(View.GONE);
                this.voiceView.setVisibility(View.GONE);
                this.videoView.seekTo(0);
                this.bottomLayout.setVisibility(View.GONE);
                this.videoView.stopPlayback();
                this.showCloseDialog();
                if (interactionListener != null) {
                    interactionListener.onSkippedVideo();
                }
            } else if (this.playState == 1) {
                this.finish();
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }
        } else if (id == R.id.ab_fullscreen_video_voice) {
            // The old voiceOn value sets both the volume and the icon before it is flipped. For
            // example, when voiceOn is false, setVolume(false) runs, the closed icon is shown, and
            // voiceOn becomes true.
            this.videoView.setVolume(this.voiceOn);
            this.voiceButton.setImageResource(this.voiceOn ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
            this.voiceOn = !this.voiceOn;
        } else if (id == R.id.ab_fullscreen_video_bottom_title) {
            this.handleClick(v, ClickType.TITLE);
        } else if (id == R.id.ab_fullscreen_video_bottom_description) {
            this.handleClick(v, ClickType.DESCRIPTION);
        } else if (id == R.id.ab_fullscreen_video_bottom_download) {
            this.handleClick(v, ClickType.DOWNLOAD);
        } else if (id == R.id.ab_fullscreen_video_img) {
            this.handleClick(v, ClickType.ICON);
        } else if (id == R.id.ab_fullscreen_video_bottom_layout) {
            this.handleClick(v, ClickType.ITEM);
        } else if (v.getId() == R.id.ab_close_dialog_btn) {
            this.handleClick(v, ClickType.DOWNLOAD);
        } else if (v.getId() == R.id.ab_close_dialog_title) {
            this.handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_close_dialog_icon) {
            this.handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_rl_close_dialog) {
            this.handleClick(v, ClickType.ITEM);
        }

    }

    /**
     * The first call sets the source and the listeners; any later call only resumes. The flag
     * means the path has been set, not that the player is ready.
     */
    private void playVideo() {
        if (this.videoPrepared) {
            this.videoView.start();
        } else {
            this.videoPrepared = true;
            this.videoView.setVideoPath(this.videoUrl, adData.getVideo_md5(), this);
            this.videoView.requestFocus();
            this.bufferView.setVisibility(View.VISIBLE);
            // The buffer view's background must be an AnimationDrawable, or this cast throws.
            final AnimationDrawable bufferAnimation = (AnimationDrawable)this.bufferView.getBackground();
            bufferAnimation.start();
            // On a playback error the ad gives up on the video: it notifies the listener, shows
            // the closing card and hides the buffer spinner. It then logs the cause from what (1
            // unknown, 100 server died) and from extra (-1010 unsupported, -1007 malformed, -1004
            // IO, -110 timed out).
            this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    interactionListener.onVideoError(what, StringDecryptor2.decrypt(new byte[]{}, "") + extra);
                    ABFullscreenVideoAdActivity.this.showCloseDialog();
                    ABFullscreenVideoAdActivity.this.bufferView.setVisibility(View.GONE);
                    switch(what) {
                        case 1:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            break;
                        case 100:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + what);
                    }

                    switch(extra) {
                        case -1010:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            break;
                        case -1007:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            break;
                        case -1004:
                            Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            break;
                        default:
                            if (extra != -110) {
                                Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + extra);
                            } else {
                                Log.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                            }
                    }

                    return false;
                }
            });
            // Gets the buffer animation along with the activity; completion and progress listeners
            // are attached only once preparing finishes.
            this.videoView.setOnPreparedListener(new VideoPreparedListener(this, bufferAnimation));
        }
    }

    final void showBottomLayout() {
        // Relative-to-self values move the bar from one full bar height below its place up to its
        // place. It appears 500 ms after the call and slides for 400 ms.
        final TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        translateAnimation.setDuration(400L);
        this.bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(translateAnimation);
            }
        }, 500L);
    }

    /**
     * Replaces the video with an end card for the same ad and sets playState so that dislike now
     * closes. The button label depends on whether the ad downloads an app.
     */
    final void showCloseDialog() {
        this.playState = 1;
        String handleText = StringDecryptor2.decrypt(new byte[]{}, "");
        if (AdInteractType.getInstance(adData.getInteract_type()) == AdInteractType.kDownloadApp) {
            handleText = StringDecryptor2.decrypt(new byte[]{}, "");
        }

        this.videoViewLayout.setVisibility(View.GONE);
        this.closeDialogLayout.setVisibility(View.VISIBLE);
        this.closeDialogTitle.setText(adData.getTitle());
        this.closeDialogDesc.setText(adData.getDescription());
        this.closeDialogButton.setText(handleText);
        this.closeBgView.setVisibility(View.VISIBLE);
        this.closeIconView.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().load(this, adData.getIcon_url(), this.closeDialogIcon);
        GlideUtils.getInstance().loadTransform(this, adData.getIcon_url(), this.closeBgView);
    }

    // 按下、抬起时的坐标随点击上报，须在点击之前就已注册
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the tap go on to onClick. Only the latest down and up positions
            // are kept.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                downX = event.getRawX();
                downY = event.getRawY();
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(),true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(),true);
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                upX = event.getRawX();
                upY = event.getRawY();
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawX(),true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + event.getRawY(),true);
            }
            return false;
        }
    };

    /**
     * A tap within 1000 ms of the previous click, as ClickUtils judges it, is dropped. The map
     * holds one entry, so the loop runs once for the tapped view.
     */
    private void handleClick(View v, ClickType adClick) {
        if (ClickUtils.isDoubleClick(1000L)) {
            return;
        }

        Map<ClickType, View> map = new HashMap<>();
        map.put(adClick, v);
        Iterator<Map.Entry<ClickType, View>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<ClickType, View> entry = iterator.next();
            View view = entry.getValue();
            if (clickTracker != null) {
                measuredWidth = view.getMeasuredWidth();
                measuredHeight = view.getMeasuredHeight();

                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + view.getMeasuredWidth(),true);
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""),StringDecryptor2.decrypt(new byte[]{}, "") + view.getMeasuredHeight(),true);
                // Coordinates are truncated to int; for example, a down at 512.7, 900.2 is sent as
                // 512, 900.
                clickTracker.reportClick(adNative.getPlacementId(),adExtra, ((ClickType)entry.getKey()).getFlag(), measuredWidth, measuredHeight, (int)downX, (int)downY, (int)upX, (int)upY);

                LogUtils.e(logTag,StringDecryptor2.decrypt(new byte[]{}, ""),true);
                // The listener receives the landing URL, download URL and interaction type, and is
                // called without a null check.
                nativeData = new ABAdNativeData();
                nativeData.setLandingUrl(adData.getLanding_url());
                nativeData.setDownloadUrl(adData.getApp_download_url());
                nativeData.setInteractType(adData.getInteract_type());
                interactionListener.onAdClick(nativeData);

                stateReport.setAbReportType(ABAdReportType.CLICK.getReportType());
                BellalorState.getInstance().getReportHelper().report(stateReport,adExtra);

                // When the slot handles URLs itself, the click is reported but nothing is opened
                // here.
                if(!adSlot.isHandleUrl()){
                    openLanding(view);
                }
            }
        }
    }

    /**
     * Type 0 opens the landing URL and type 1 opens a landing page or downloads the app; other
     * types open nothing. A URL with one of the two checked prefixes goes to the in-app landing
     * page with the click link, and any other URL goes to DeviceInfo.openUrl.
     */
    private void openLanding(View view){
        if (adData.getInteract_type() == 0) {
            //跳转浏览器
            WebIntentData intentData = new WebIntentData();
            intentData.SetLandingUrl(adData.getLanding_url());
            intentData.SetClickUrl(clickTracker.getClickLink(adNative.getPlacementId()));
            if (adData.getLanding_url() != null && (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")))) {
                WebActivityLauncher.startLandingPage(view.getContext(),intentData);
            }else{
                DeviceInfo.openUrl(view.getContext(), adData.getLanding_url());
            }
        }else if( adData.getInteract_type() == 1){
            //应用下载
            if (adData.getLanding_url() != null && !adData.getLanding_url().endsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                WebIntentData intentData = new WebIntentData();
                intentData.SetLandingUrl(adData.getLanding_url());
                intentData.SetClickUrl(clickTracker.getClickLink(adNative.getPlacementId()));
                intentData.SetDownloadUrl(adData.getApp_download_url());
                intentData.SetIconUrl(adData.getIcon_url());
                intentData.SetTitle(adData.getTitle());
                intentData.SetDesc(adData.getDescription());
                intentData.SetAppName(adData.getApp_name());
                intentData.SetPkgName(adData.getApp_pkg());
                if (adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, "")) || adData.getLanding_url().startsWith(StringDecryptor2.decrypt(new byte[]{}, ""))) {
                    WebActivityLauncher.startLandingPage(view.getContext(),intentData);
                }else{
                    DeviceInfo.openUrl(view.getContext(), adData.getLanding_url());
                }
            }else{
                // 进行应用下载及安装
                if (adSlot.isDownLoadDialog()) {//下载弹层
                    AlertDialog alertDialog = new AlertDialog(view.getContext()).build();
                    alertDialog.reset().setTitle(StringDecryptor2.decrypt(new byte[]{}, "")).setMessage(StringDecryptor2.decrypt(new byte[]{}, "")).setNegativeButton(StringDecryptor2.decrypt(new byte[]{}, ""), null).setPositiveButton(StringDecryptor2.decrypt(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without storage permission the dialog only logs, and no download
                            // starts.
                            if (!CheckPermissionUtils.verifyStoragePermissions(ABFullscreenVideoAdActivity.this)) {
                                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
                            } else {
                                Intent downloadServiceIntent = new Intent(view.getContext(), DownloadService.class);
                                downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), ABFullscreenVideoAdActivity.adData.getApp_download_url());
                                downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), ABFullscreenVideoAdActivity.adData.getApp_pkg());
                                downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), ABFullscreenVideoAdActivity.adData.getApp_name());
                                view.getContext().startService(downloadServiceIntent);
                            }

                        }
                    });
                    alertDialog.show();
                } else {//直接下载
                    // Passes the download URL, package and app name to DownloadService.
                    Intent downloadServiceIntent = new Intent(view.getContext(), DownloadService.class);
                    downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_download_url());
                    downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_pkg());
                    downloadServiceIntent.putExtra(StringDecryptor2.decrypt(new byte[]{}, ""), adData.getApp_name());
                    view.getContext().startService(downloadServiceIntent);
                }

            }
        }
    }

}
