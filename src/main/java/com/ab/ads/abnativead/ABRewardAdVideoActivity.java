/*
 * Shows a rewarded video ad full-screen, counts down to the reward, and then swaps the player for
 * an end card with the ad's icon, title and description. Static fields must be filled by prepare
 * before the activity starts, because onCreate reads them and finishes at once when no reward info
 * is present. startVideo hooks error, prepared, completion and info callbacks onto the player.
 * Once rendering starts, a one-second handler loop drives the countdown and fires onRewardVerify a
 * single time, moving rewardState from 0 to 1; showEndView moves it to 2 and releases the player.
 * Taps on ad elements record touch coordinates, report the click through the loader, notify the
 * listener and may open a landing page or start a download.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.entity.WebIntentData;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ThreadPoolUtil;
import com.ab.ads.util.WebActivityLauncher;
import com.ab.ads.view.ABRVDialog;
import com.ab.ads.view.ABRewardDialog;
import com.ab.ads.view.ABTextureVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class ABRewardAdVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String logTag = com.absdkb.a(new byte[]{}, "");
    private static final String prefDefault = com.absdkb.a(new byte[]{}, "");
    private static final String prefKey = com.absdkb.a(new byte[]{}, "");
    /**
     * Static hand-off between prepare and the activity instance. They outlive the activity, so a
     * later launch without a new prepare call sees the previous values.
     */
    private static ABRewardVideoInteractionListener rewardListener;
    private static ABRewardInfo rewardInfo;
    private static NativeAdLoader clickTracker;
    private static ABAdSlot adSlot;

    private static AdExtra adExtra;

    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP on any view carrying
     * touchListener. They are truncated to int and sent with each click report.
     */
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;
    /**
     * Measured size of the tapped view, taken at click time and sent alongside the coordinates.
     */
    private int clickWidth;
    private int clickHeight;
    private ABAdNative adNative;
    private ABAdNativeData clickData;
    private String videoUrl;
    private ABAdDataInfo adDataInfo;
    private ABAdNativeVideoPolicy videoPolicy;
    private ABRVDialog rvDialog;
    private ABRewardDialog rewardDialog;

    private ABTextureVideoView videoView;
    private ImageView bufferImage, voiceImage, closeBgImage, closeImage, closeDialogIcon, iconImage,markIcon;

    private RelativeLayout playLayout, closeDialogLayout, videoLayout, bottomLayout;
    private LinearLayout startLayout, endLayout;
    private TextView dislikeText, titleText, descText, progressText, closeDialogTitle, closeDialogDesc, adTextView;
    private Button downloadButton, closeDialogButton;
    private View adView, voiceView;

    private Bitmap blurBitmap;
    private RelativeLayout.LayoutParams layoutParams;
    // rewardState: 0 = playing, 1 = reward earned, 2 = end view shown
    private int pausedPosition, rewardState = 0;
    /**
     * videoStarted separates the first start from later starts. shouldResume is cleared on
     * completion and on the end card so the player is not restarted after release.
     * exposureReported keeps the impression to one per instance. volumeOn holds the value the next
     * voice tap will pass to setVolume.
     */
    private boolean videoStarted = false, volumeOn = false, shouldResume = true, exposureReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without reward info, which only prepare supplies, there is nothing to show, so the
        // activity closes before any view is built.
        if (rewardInfo == null) {
            finish();
            return;
        }
        // Orientation 1 locks portrait and gives the bottom bar full width. Orientation 2 locks
        // landscape and sizes the bar to the screen metrics width. Both cases use a fixed height
        // of 230, and initViews later applies these params to the bottom bar.
        if (rewardInfo.getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new RelativeLayout.LayoutParams(-1, 230);
        } else if (rewardInfo.getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }
        layoutParams.setMargins(20, 0, 20, 30);
        // On API 21 and above, content is laid out behind a transparent status bar so the video
        // can fill the screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
        }
        setContentView(R.layout.ab_activity_abreward_video_ad);
        initViews();
    }

    /**
     * Must be called before the activity is launched. It simply stores its arguments in the static
     * fields that onCreate and the click and report paths read.
     */
    public static void prepare(ABRewardVideoInteractionListener listener, ABRewardInfo info, NativeAdLoader loader, ABAdSlot slot, AdExtra extra) {
        rewardListener = listener;
        rewardInfo = info;
        clickTracker = loader;
        adSlot = slot;
        adExtra = extra;
    }

    /**
     * Reads the ad from an intent parcelable extra, binds views and labels, and starts loading the
     * video. Player callbacks run later on the main thread, so views bound after startVideo are
     * ready by the time those callbacks use them.
     */
    private void initViews() {

        rvDialog = new ABRVDialog(this);
        rewardDialog = new ABRewardDialog(this);
        adNative = getIntent().getParcelableExtra(com.absdkb.a(new byte[]{}, ""));
        if (adNative != null) {
            adDataInfo = adNative.getABAdDataInfo();
            videoUrl = adDataInfo.getVideo_url();
            LogUtils.e(com.absdkb.a(new byte[]{}, "") + adDataInfo.getLanding_url(), true);
            LogUtils.e(com.absdkb.a(new byte[]{}, "") + videoUrl, true);

        }
        videoPolicy = new ABAdNativeVideoPolicy();
        videoView = findViewById(R.id.ab_reward_video_view);
        bufferImage = findViewById(R.id.reward_video_buffer);
        playLayout = findViewById(R.id.reward_video_play);
        voiceImage = findViewById(R.id.reward_video_voice);
        voiceImage.setOnClickListener(this);
        dislikeText = findViewById(R.id.reward_dislike);
        dislikeText.setOnClickListener(this);
        progressText = findViewById(R.id.reward_progress_text);
        closeBgImage = findViewById(R.id.ab_activity_close_video_bg);
        closeImage = findViewById(R.id.ab_activity_close_video_iv);
        closeDialogLayout = findViewById(R.id.ab_rl_close_dialog);
        closeDialogLayout.setOnClickListener(this);
        closeDialogIcon = findViewById(R.id.ab_close_dialog_icon);
        closeDialogIcon.setOnClickListener(this);
        closeDialogTitle = findViewById(R.id.ab_close_dialog_title);
        closeDialogTitle.setOnClickListener(this);
        closeDialogDesc = findViewById(R.id.ab_close_dialog_desc);
        closeDialogDesc.setOnClickListener(this);
        closeDialogButton = findViewById(R.id.ab_close_dialog_btn);
        closeDialogButton.setOnClickListener(this);
        videoLayout = findViewById(R.id.reward_video_view_layout);
        startLayout = findViewById(R.id.ab_ll_start);
        endLayout = findViewById(R.id.ab_ll_end);
        adTextView = findViewById(R.id.reward_ad_text);
        adView = findViewById(R.id.reward_ad_view);
        voiceView = findViewById(R.id.reward_video_voice_view);
        // The ad label and its companion view are shown only when the ad data carries the ad-mark
        // flag.
        if (!adDataInfo.isIs_ad_mark()) {
            adTextView.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            adTextView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
        // Loading starts before the bottom bar is bound. startVideo itself touches only videoView
        // and bufferImage, which are already set.
        startVideo();
        videoView.setVolume(true);
        iconImage = findViewById(R.id.ab_reward_video_img);
        iconImage.setOnClickListener(this);
        titleText = findViewById(R.id.ab_reward_video_bottom_title);
        titleText.setOnClickListener(this);
        descText = findViewById(R.id.ab_reward_video_bottom_description);
        descText.setOnClickListener(this);
        downloadButton = findViewById(R.id.ab_reward_video_bottom_download);
        downloadButton.setOnClickListener(this);
        // Each clickable ad element also gets the touch listener, so down and up coordinates are
        // stored before onClick reads them. The listener returns false, so the click itself still
        // fires.
        for (View clickView : new View[]{iconImage, titleText, descText, downloadButton, closeDialogLayout, closeDialogIcon, closeDialogTitle, closeDialogDesc, closeDialogButton}) {
            clickView.setOnTouchListener(touchListener);
        }
        bottomLayout = findViewById(R.id.ab_reward_video_bottom_layout);
        markIcon = findViewById(R.id.reward_video_mark_icon);
        titleText.setText(adDataInfo.getTitle());
        descText.setText(adDataInfo.getDescription());
        GlideUtils.getInstance().load(ABRewardAdVideoActivity.this, adDataInfo.getIcon_url(), iconImage);
        // The button label depends on whether the interact type maps to kDownloadApp.
        if (AdInteractType.getInstance(adDataInfo.getInteract_type()) == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.absdkb.a(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.absdkb.a(new byte[]{}, ""));
        }
        // The alignment rules are added after setLayoutParams but to the same params object the
        // bar now holds, so they take effect at the next layout pass.
        bottomLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        SharePreferUtil.getString(prefKey, prefDefault);
        // Interact type 2 hides both action buttons; the title, description and icon stay
        // clickable.
        if(adDataInfo.getInteract_type()==2){
            closeDialogButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }

    }

    /**
     * Slides the bottom bar up from one bar-height below its final place over 400 ms. The bar is
     * made visible inside the delayed runnable, so it appears only when the slide begins, 500 ms
     * after the call.
     */
    private void showBottomAnimation() {

        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animation);
            }
        }, 500);
    }

    /**
     * The first call sets the source (URL plus its MD5), shows the buffering animation and
     * registers the callbacks. Any later call only resumes the existing player.
     */
    private void startVideo() {
        if (videoStarted) {
            videoView.start();
        } else {
            videoStarted = true;
            videoView.setVideoPath(videoUrl, adDataInfo.getVideo_md5(), this);
            videoView.requestFocus();
            bufferImage.setVisibility(View.VISIBLE);
            // The buffer image's background must be an AnimationDrawable, otherwise this cast
            // fails. The drawable is stopped again in the info callback when the first frame
            // renders.
            AnimationDrawable drawable = (AnimationDrawable) bufferImage.getBackground();
            drawable.start();
            // Any playback error notifies the listener with both codes and jumps straight to the
            // end card, which releases the player. The switches below only log. Returning false
            // means Android also calls the completion listener if one has been set, and one is set
            // only after prepare.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    rewardListener.onVideoError(what, com.absdkb.a(new byte[]{}, "") + extra);
                    endLayout.setVisibility(View.VISIBLE);
                    showEndView();
                    bufferImage.setVisibility(View.GONE);
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + what);
                            break;
                    }
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""));
                            break;
                        default:
                            Log.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + extra);
                            break;
                    }
                    return false;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Per-listener state. The handler and runnable are kept so the completion callback
                // can stop the countdown loop.
                boolean firstPrepare = true;
                Handler progressHandler;
                Runnable progressRunnable;

                @Override
                public void onPrepared(final MediaPlayer mp) {
                    videoView.start();
                    startLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.VISIBLE);
                    voiceImage.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);

                    // The impression is sent at most once per instance, and only when a loader and
                    // a placement id exist. It carries an EXPOSURE state report attached to
                    // adExtra. The bottom bar slide-in happens only together with that first
                    // exposure.
                    if (exposureReported == false && clickTracker != null && adNative.getPlacementId() != null) {
                        rewardListener.onAdShow();
                        ABAdStateReport reportData = buildStateReport(ABAdReportType.EXPOSURE.getReportType());
                        adExtra.setABAdStateReport(reportData);
                        clickTracker.reportImpression(null, adNative.getPlacementId(), adExtra);
                        exposureReported = true;
                        if (firstPrepare) {
                            showBottomAnimation();
                            firstPrepare = false;

                        }
                    }
                    // Duration is read once here and used for the countdown of videos 30 s or
                    // shorter.
                    final int duration = mp.getDuration();
                    // On natural end: notify the listener, report completion, rewind, block
                    // further resumes, hide the bar and stop the countdown before switching to the
                    // end card.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            rewardListener.onVideoComplete();
                            reportState(ABAdReportType.VIDEO_COMPLETE.getReportType());
                            videoView.seekTo(0);
                            shouldResume = false;
                            bottomLayout.setVisibility(View.GONE);
                            if (progressHandler != null && progressRunnable != null) {
                                progressHandler.removeCallbacks(progressRunnable);
                            }
                            showEndView();
                        }
                    });
                    // Counting starts only when the first video frame renders, not at prepare, so
                    // buffering time does not eat into the countdown.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                bufferImage.setVisibility(View.GONE);
                                drawable.stop();
                                // The countdown runs only when the policy's progressViewEnable is
                                // set. The policy is a freshly constructed default, so its default
                                // value decides this.
                                if (videoPolicy.progressViewEnable) {
                                    progressHandler = new Handler();
                                    progressRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Each tick reads the position in ms and floors it
                                                // to whole seconds. For example, 12400 ms gives 12.
                                                int currentPosition = mp.getCurrentPosition();
                                                int intCurrentPosition = 0;

                                                try {
                                                    intCurrentPosition = currentPosition / 1000;

                                                    if (intCurrentPosition == 1) {
                                                        // 取网络视频帧会阻塞，放到后台线程
                                                        ThreadPoolUtil.execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                blurBitmap = FastBlurUtility.getNetVideoBitmap(videoUrl);
                                                            }
                                                        });
                                                    }
                                                    // Videos longer than 30 s grant the reward at 30 s, shorter ones at the end.
                                                    if (mp.getDuration() / 1000 > 30) {
                                                        // For a 45 s video at 12 s, the label reads 18 plus
                                                        // a suffix. From 30 s on, the finished text is
                                                        // shown. The grant fires on the tick whose floored
                                                        // second equals 30, and rewardState 0 guarantees a
                                                        // single grant.
                                                        if (intCurrentPosition >= 30) {
                                                            progressText.setText(com.absdkb.a(new byte[]{}, ""));
                                                            if (intCurrentPosition == 30 && rewardState == 0) {
                                                                rewardState = 1;
                                                                rewardInfo.setTransId(com.absdkb.a(new byte[]{}, ""));
                                                                rewardListener.onRewardVerify(true, rewardInfo);
                                                                reportState(ABAdReportType.REWARD.getReportType());
                                                            }
                                                        } else {
                                                            progressText.setText(30 - intCurrentPosition + com.absdkb.a(new byte[]{}, ""));
                                                        }
                                                    } else {
                                                        // For a 20000 ms video, position 18500 leaves 1500
                                                        // ms, which floors to 1 and is shown as the
                                                        // remaining count. Position 19400 leaves 600 ms,
                                                        // which floors to 0, so the reward is granted once
                                                        // and the finished text is shown.
                                                        if (((duration - currentPosition) / 1000) == 0) {
                                                            progressText.setText(com.absdkb.a(new byte[]{}, ""));
                                                            if (rewardState == 0) {
                                                                rewardState = 1;
                                                                rewardInfo.setTransId(com.absdkb.a(new byte[]{}, ""));
                                                                rewardListener.onRewardVerify(true, rewardInfo);
                                                                reportState(ABAdReportType.REWARD.getReportType());
                                                            }
                                                        } else {
                                                            progressText.setText(((duration - currentPosition) / 1000) + com.absdkb.a(new byte[]{}, ""));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // The inner catch removes pending callbacks, but the
                                                    // post on the next line still schedules another
                                                    // tick.
                                                    progressHandler.removeCallbacks(this);

                                                }
                                                // Re-posting itself every 1000 ms makes this a
                                                // one-second loop. It ends through the completion
                                                // callback or the outer catch, which does not
                                                // re-post.
                                                progressHandler.postDelayed(this, 1000);
                                            } catch (Exception e) {
                                                LogUtils.w(com.absdkb.a(new byte[]{}, ""), false);
                                                progressHandler.removeCallbacks(this);

                                            }
                                        }
                                    };
                                    progressHandler.post(progressRunnable);
                                }
                            }
                            return false;
                        }
                    });
                }
            });
        }
    }

    /**
     * The player is restarted only while shouldResume is set. After completion or the end card,
     * the player has been released and must not be started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shouldResume) {
            videoView.start();
        }
    }

    /**
     * Playback pauses whenever the activity leaves the foreground, and the position at that moment
     * is stored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onClick(View v) {
        // The close control acts by state. In state 1 (reward earned) it shows the end card. In
        // state 2 (end card shown) it notifies the listener and finishes. In state 0 it pauses and
        // asks the user to confirm.
        if (v.getId() == R.id.reward_dislike) {
            if (rewardState == 1) {
                showEndView();
            } else if (rewardState == 2) {
                rewardListener.onAdClose();
                videoView.release();
                finish();
            } else if (rewardState == 0) {
                pausedPosition = videoView.getCurrentPosition();
                videoView.pause();
                // The confirm dialog cannot be dismissed by back or an outside tap. Only Continue
                // or Close ends it, and Continue restarts playback only if shouldResume is still
                // set.
                rewardDialog.setCancelable(false);
                rewardDialog.setCanceledOnTouchOutside(false);
                rewardDialog.setActionListener(new ABRewardDialog.ActionListener() {
                    @Override
                    public void onContinue() {
                        rewardDialog.dismiss();
                        if (shouldResume) {
                            videoView.start();
                        }
                    }

                    @Override
                    public void onClose() {
                        rewardListener.onAdClose();
                        rewardDialog.dismiss();
                        videoView.release();
                        finish();
                    }
                }).show();
            }
        } else if (v.getId() == R.id.reward_video_voice) {
            // initViews starts with setVolume(true) and volumeOn false. So the first tap passes
            // false and shows the closed-voice icon, the second passes true with the voice-on
            // icon, and so on.
            videoView.setVolume(volumeOn);
            voiceImage.setImageResource(volumeOn ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
            volumeOn = !volumeOn;
        } else if (v.getId() == R.id.ab_reward_video_img) {
            handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_reward_video_bottom_title) {
            handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_reward_video_bottom_description) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (v.getId() == R.id.ab_reward_video_bottom_download) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (v.getId() == R.id.ab_close_dialog_btn) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (v.getId() == R.id.ab_close_dialog_desc) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (v.getId() == R.id.ab_close_dialog_title) {
            handleClick(v, ClickType.TITLE);
        } else if (v.getId() == R.id.ab_close_dialog_icon) {
            handleClick(v, ClickType.ICON);
        } else if (v.getId() == R.id.ab_rl_close_dialog) {
            handleClick(v, ClickType.ITEM);
        }
    }

    /**
     * Switches to the end state. It sets rewardState to 2, releases the player, hides the video,
     * bar and voice controls, and fills the end card. The icon URL is loaded twice: plainly into
     * the card icon, and through loadTransform into the full background image.
     */
    private void showEndView() {
        String text;
        shouldResume = false;
        rewardState = 2;
        videoView.release();
        if (AdInteractType.getInstance(adDataInfo.getInteract_type()) == AdInteractType.kDownloadApp) {
            text = com.absdkb.a(new byte[]{}, "");
        } else {
            text = com.absdkb.a(new byte[]{}, "");
        }
        bottomLayout.setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        closeDialogLayout.setVisibility(View.VISIBLE);
        closeDialogTitle.setText(adDataInfo.getTitle());
        closeDialogDesc.setText(adDataInfo.getDescription());
        closeDialogButton.setText(text);
        closeBgImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().load(ABRewardAdVideoActivity.this, adDataInfo.getIcon_url(), closeDialogIcon);
        GlideUtils.getInstance().loadTransform(ABRewardAdVideoActivity.this, adDataInfo.getIcon_url(), closeBgImage);
    }

    // 按下、抬起时的坐标随点击上报，须在点击之前就已注册
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down and up are stored. Move events leave the values untouched, so a click
            // reports where the finger went down and where it lifted.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + event.getRawY(), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + event.getRawY(), true);
            }
            return false;
        }
    };

    /**
     * Taps within 1000 ms of the previous one are ignored. The map holds exactly one entry, so the
     * loop runs once. Nothing is reported or opened when no loader was supplied.
     */
    private void handleClick(final View v, ClickType clickType) {
        if (ClickUtils.isDoubleClick(1000)) {
            return;
        }
        Map<ClickType, View> clickTypeViewMap = new HashMap<>();
        clickTypeViewMap.put(clickType, v);

        for (Map.Entry<ClickType, View> typeViewEntry : clickTypeViewMap.entrySet()) {
            final View item = typeViewEntry.getValue();
            if (clickTracker != null) {
                clickWidth = item.getMeasuredWidth();
                clickHeight = item.getMeasuredHeight();
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + item.getMeasuredWidth(), true);
                LogUtils.e(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, "") + item.getMeasuredHeight(), true);
                // The click report carries the type's flag, the view's measured size and the last
                // down and up coordinates. For example, a 300x80 button tapped at (120.7, 900.2)
                // is sent as 120 and 900.
                clickTracker.reportClick(adNative.getPlacementId(), adExtra, ((ClickType) typeViewEntry.getKey()).getFlag(), clickWidth, clickHeight, (int) downRawX, (int) downRawY, (int) upRawX, (int) upRawY);
                LogUtils.e(ABRewardAdVideoActivity.logTag, com.absdkb.a(new byte[]{}, ""), true);
                // The listener receives a fresh data object with only the landing URL, download
                // URL and interact type filled.
                clickData = new ABAdNativeData();
                clickData.setLandingUrl(adDataInfo.getLanding_url());
                clickData.setDownloadUrl(adDataInfo.getApp_download_url());
                clickData.setInteractType(adDataInfo.getInteract_type());
                rewardListener.onAdClick(clickData);
                reportState(ABAdReportType.CLICK.getReportType());
                // When the slot says it handles URLs itself, the click is reported but no page or
                // download is opened here.
                if (!adSlot.isHandleUrl()) {
                    openLandingOrDownload(item);
                }
            }
        }

    }

    /**
     * Builds the same fields as reportState but returns the report instead of sending it.
     * onPrepared attaches it to adExtra for the impression call.
     */
    private ABAdStateReport buildStateReport(int abReportType) {
        ABAdStateReport reportData = new ABAdStateReport();
        reportData.setRewardInfo(rewardInfo);
        reportData.setAbPlatformId(adSlot.getAbPlatformId());
        reportData.setUnique_id(adSlot.getUniqueId());
        reportData.setAbReportType(abReportType);
        reportData.setCreative_uid(adDataInfo.getCreative_uid());
        reportData.setUnion_type(com.absdkb.a(new byte[]{}, ""));
        return reportData;
    }

    /**
     * Builds a state report from the slot ids, creative id and reward info, then sends it through
     * the shared report helper together with adExtra.
     */
    private void reportState(int ABReportState) {
        ABAdStateReport reportData = new ABAdStateReport();
        reportData.setRewardInfo(rewardInfo);
        reportData.setAbPlatformId(adSlot.getAbPlatformId());
        reportData.setUnique_id(adSlot.getUniqueId());
        reportData.setAbReportType(ABReportState);
        reportData.setCreative_uid(adDataInfo.getCreative_uid());
        reportData.setUnion_type(com.absdkb.a(new byte[]{}, ""));
        BellalorState.getInstance().getReportHelper().report(reportData, adExtra);
    }

    /**
     * Interact type 0 opens the landing URL. It uses the in-app web page, which also gets the
     * click link, when the URL starts with either of two prefixes; otherwise DeviceInfo.openUrl
     * handles it. Interact type 1 is described below. Any other type opens nothing.
     */
    private void openLandingOrDownload(View v) {
        if (adDataInfo.getInteract_type() == 0) {
            WebIntentData data = new WebIntentData();
            data.SetLandingUrl(adDataInfo.getLanding_url());
            data.SetClickUrl(clickTracker.getClickLink(adNative.getPlacementId()));
            if (adDataInfo.getLanding_url() != null && (adDataInfo.getLanding_url().startsWith(com.absdkb.a(new byte[]{}, "")) || adDataInfo.getLanding_url().startsWith(com.absdkb.a(new byte[]{}, "")))) {
                WebActivityLauncher.startLandingPage(v.getContext(), data);
            } else {
                DeviceInfo.openUrl(v.getContext(), adDataInfo.getLanding_url());
            }
        } else if (adDataInfo.getInteract_type() == 1) {
            // For interact type 1, a present landing URL without the given suffix opens as a page
            // that also carries the download details. Otherwise the app is downloaded, behind a
            // confirm dialog when the slot asks for one.
            if (adDataInfo.getLanding_url() != null && !adDataInfo.getLanding_url().endsWith(com.absdkb.a(new byte[]{}, ""))) {
                WebIntentData data = new WebIntentData();
                data.SetLandingUrl(adDataInfo.getLanding_url());
                data.SetClickUrl(clickTracker.getClickLink(adNative.getPlacementId()));
                data.SetDownloadUrl(adDataInfo.getApp_download_url());
                data.SetIconUrl(adDataInfo.getIcon_url());
                data.SetTitle(adDataInfo.getTitle());
                data.SetDesc(adDataInfo.getDescription());
                data.SetAppName(adDataInfo.getApp_name());
                data.SetPkgName(adDataInfo.getApp_pkg());
                if (adDataInfo.getLanding_url().startsWith(com.absdkb.a(new byte[]{}, "")) || adDataInfo.getLanding_url().startsWith(com.absdkb.a(new byte[]{}, ""))) {
                    WebActivityLauncher.startLandingPage(v.getContext(), data);
                } else {
                    DeviceInfo.openUrl(v.getContext(), adDataInfo.getLanding_url());
                }
            } else if (adSlot.isDownLoadDialog()) {
                final AlertDialog alertDialog = new AlertDialog(v.getContext()).build();
                alertDialog.reset().setTitle(com.absdkb.a(new byte[]{}, "")).setMessage(com.absdkb.a(new byte[]{}, ""))
                        .setNegativeButton(com.absdkb.a(new byte[]{}, ""), null).setPositiveButton(com.absdkb.a(new byte[]{}, ""), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The download starts only if the storage permission check passes;
                        // otherwise the tap just logs.
                        if (!CheckPermissionUtils.verifyStoragePermissions(ABRewardAdVideoActivity.this)) {
                            LogUtils.w(com.absdkb.a(new byte[]{}, ""), com.absdkb.a(new byte[]{}, ""), false);
                        } else {
                            Intent intent = buildDownloadIntent(v);
                            v.getContext().startService(intent);
                        }
                    }
                });
                alertDialog.show();
            } else {
                Intent intent = buildDownloadIntent(v);
                v.getContext().startService(intent);
            }
        }
    }

    /**
     * Packs the download URL, package name and app name as extras for DownloadService.
     */
    private Intent buildDownloadIntent(View v) {
        Intent intent = new Intent(v.getContext(), DownloadService.class);
        intent.putExtra(com.absdkb.a(new byte[]{}, ""), adDataInfo.getApp_download_url());
        intent.putExtra(com.absdkb.a(new byte[]{}, ""), adDataInfo.getApp_pkg());
        intent.putExtra(com.absdkb.a(new byte[]{}, ""), adDataInfo.getApp_name());
        return intent;
    }

    // The back key is swallowed; the ad can only be left through its own close controls.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Dismisses the retained dialog before the window is torn down.
     */
    @Override
    protected void onDestroy() {
        if (null != this.rvDialog) {
            this.rvDialog.dismiss();
        }
        super.onDestroy();
    }
}
