/*
 * Shows a video ad inside a relative layout. It inflates a player, a cover image, a buffering
 * animation, a progress bar and a play overlay, then uses the video policy to decide whether to
 * start playback at once or wait for a tap. startPlayer sets up the player only on its first call,
 * and later calls just start it again. The prepared callback hides the overlay, reports the
 * impression and exposure if ad data was bound, seeks to the start position, applies mute and
 * wires the completion and rendering listeners. The view registers with a headless lifecycle
 * fragment so the host activity can pause or reset it, and bindAdData must run before preparation
 * finishes or no reporting happens.
 */
package com.ab.ads.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.StringDecryptor2;
import com.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.AdLifecycleCallback;
import com.ab.ads.abnativead.LifecycleFragment;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BrightDrawVideoAdapter;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdDataInfo;
import com.ab.ads.entity.ABAdReportType;
import com.ab.ads.entity.ABAdStateReport;
import com.ab.ads.entity.AdExtra;
import com.ab.ads.util.DeviceInfo;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

public class ADVideoView extends RelativeLayout implements AdLifecycleCallback {
    private static final String TAG = StringDecryptor2.decrypt(new byte[]{}, "");
    private ABTextureVideoView videoView;
    private ImageView coverView;
    private ImageView bufferView;
    private ProgressBar progressBar;
    private View playView;
    private ImageView userIconView;
    private ImageView circleView;
    private ImageView playIconView;
    /**
     * Handed back to the interaction listener in onADShow when the ad is first shown.
     */
    private BrightDrawVideoAdapter nativeAd;

    private ABDrawExpressAdInteractionListener interactionListener;
    private NativeAdLoader adLoader;
    private String adKey;
    /**
     * Its report type is switched to exposure before each send in onPrepared.
     */
    private ABAdStateReport stateReport;
    private AdExtra adExtra;
    private String videoUrl;
    private Image coverImage;
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Becomes true on the first startPlayer call, before the player is actually ready; from then
     * on startPlayer only calls start.
     */
    private boolean prepared = false;
    private boolean playFinished = false;
    /**
     * Playback offset in milliseconds taken by the first constructor and applied by a seek once
     * prepared; the other constructor leaves it at 0, so no seek happens.
     */
    private int startPosition = 0;
    private boolean firstPlay = true;
    private boolean videoPaused = false;
    /**
     * Keeps the loader's impression report to at most one per view, even if the player is prepared
     * again.
     */
    private boolean impressionReported = false;
    /**
     * True while the play overlay waits for a tap to start; with user control enabled the play
     * button flips it on each tap.
     */
    public boolean userPaused = false;
    /**
     * Set once setPlayViewBg receives a bitmap; decides whether a click-pause shows that bitmap or
     * the circle and play icon.
     */
    private boolean hasPlayViewBg = false;


    /**
     * Takes the activity directly plus a resume position, for example one read with getPosition
     * from an earlier view; the context field stays null here.
     */
    public ADVideoView(Activity context, String videoUrl, Image coverImage, int position, ABAdNativeVideoPolicy videoPolicy) {
        super(context);
        this.videoUrl = videoUrl;
        this.coverImage = coverImage;
        this.videoPolicy = videoPolicy;
        this.startPosition = position;
        // A null policy is replaced by defaults before initViews, which reads it to choose the
        // cover, the progress bar and autoplay.
        if (videoPolicy == null) {
            this.videoPolicy = new ABAdNativeVideoPolicy();
        }
        initViews(context);
    }

    private Context context;

    /**
     * Builds the view from ad data and uses the first image, if any, as the cover; with no images
     * the cover stays null and onMeasure falls back to default sizing.
     */
    public ADVideoView(Context context, ABAdDataInfo yDDataInfo, ABAdNativeVideoPolicy videoPolicy) {
        super(context);
        this.context = context;
        this.videoUrl = yDDataInfo.getVideo_url();
        if (yDDataInfo.getImages() != null && yDDataInfo.getImages().size() > 0) {
            this.coverImage = yDDataInfo.getImages().get(0);
        }
        this.videoPolicy = videoPolicy;
        if (videoPolicy == null) {
            this.videoPolicy = new ABAdNativeVideoPolicy();
        }
        initViews(context);
    }

    /**
     * Current playback offset in milliseconds, in the form the first constructor accepts as a
     * start position.
     */
    public int getPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * The first call sets the source, starts the buffering animation and attaches listeners; later
     * calls, such as a play tap after a pause, only call start on the existing player.
     */
    private void startPlayer() {
        if (prepared) {
            videoView.start();
            return;
        }
        // Set before preparation completes, so a second call that arrives during buffering calls
        // start instead of setting the source again.
        prepared = true;
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + what, false);
                // Returning false leaves the error unhandled by this listener, so the video view's
                // own error handling continues.
                return false;
            }
        });
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        bufferView.setVisibility(VISIBLE);
        // The buffer view's background must be an AnimationDrawable for this cast; the animation
        // runs until the first frame renders.
        final AnimationDrawable animationDrawable = (AnimationDrawable) bufferView.getBackground();
        animationDrawable.start();
        //开始播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                playView.setVisibility(INVISIBLE);
                playIconView.setVisibility(GONE);
                circleView.setVisibility(GONE);
                userIconView.setVisibility(GONE);

                // The impression goes to the loader only once, while the exposure report below has
                // no such flag and fires on every prepare with bound data.
                if (adLoader != null && adKey != null && !impressionReported) {
                    adLoader.reportImpression(null, adKey, adExtra);
                    impressionReported = true;
                }

                // Exposure needs the listener, the ad and the report all bound; if any is missing,
                // both the show callback and the report are skipped.
                if (interactionListener != null && nativeAd != null && stateReport != null) {

                    LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    interactionListener.onADShow(nativeAd);
                    stateReport.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
                    BellalorState.getInstance().getReportHelper().report(stateReport, adExtra);
                }
                videoView.start();
                // The seek comes after start, and a zero position skips it.
                if (startPosition != 0) {
                    videoView.seekTo(startPosition);
                }
                if (videoPolicy != null) {
                    // Volume is set on the MediaPlayer itself: 0 on both channels when muted, full
                    // volume otherwise.
                    if (videoPolicy.videoMuted) {
                        mp.setVolume(0.0f, 0.0f);
                    } else {
                        mp.setVolume(1.0f, 1.0f);
                    }
                }

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // With autoReplay the video loops from the start; otherwise it rewinds and
                        // shows the play overlay so the user can restart it.
                        if (videoPolicy.autoReplay) {
                            videoView.seekTo(0);
                            videoView.start();
                        } else {
                            videoView.seekTo(0);
                            playView.setVisibility(VISIBLE);
                        }
                    }
                });


                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            // Only the first rendered frame is handled: the cover is hidden,
                            // buffering stops and the progress poll begins.
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // Hiding the cover is posted through the view's handler, which
                                // exists only while the view is attached to a window.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        coverView.setVisibility(INVISIBLE);
                                    }
                                });
                                bufferView.setVisibility(GONE);
                                animationDrawable.stop();

                                // Progress polling runs when the policy enables it, or always when
                                // there is no policy; both branches use the same poll.
                                if (videoPolicy != null) {
                                    //显示进度条
                                    if (videoPolicy.progressViewEnable) {
                                        final int duration = mp.getDuration();
                                        final Handler handler = new Handler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    int currentPosition = mp.getCurrentPosition();
                                                    // Percent of the duration; for example 15000 ms
                                                    // played of 60000 gives 25. The poll repeats every
                                                    // 100 ms until a call throws, including division by
                                                    // a zero duration, and that removes the callback.
                                                    int current = (currentPosition * 100) / duration;
                                                    progressBar.setProgress(current);
                                                    handler.postDelayed(this, 100);

                                                } catch (Exception e) {
                                                    LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), true);
                                                    handler.removeCallbacks(this);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    //显示进度条
                                    final int duration = mp.getDuration();
                                    final Handler handler = new Handler();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                int currentPosition = mp.getCurrentPosition();
                                                int current = (currentPosition * 100) / duration;
                                                progressBar.setProgress(current);
                                                handler.postDelayed(this, 100);

                                            } catch (Exception e) {
                                                LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), true);
                                                handler.removeCallbacks(this);
                                            }
                                        }
                                    });
                                }
                                break;

                        }
                        // Returning false marks the info event as not handled by this listener.
                        return false;
                    }
                });
            }
        });

        // Binding needs an Activity context; with any other context the cast throws, the failure
        // is only logged, and the view runs without lifecycle callbacks.
        try {
            bindLifecycle((Activity) getContext());
        } catch (Exception e) {
            LogUtils.w(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
        }
    }

    /**
     * Finds the child views in the inflated layout and attaches a MediaController that is made
     * invisible.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.ab_native_ad_video, this, true);
        videoView = parent.findViewById(R.id.ab_video_view);
        progressBar = parent.findViewById(R.id.video_progress);
        bufferView = parent.findViewById(R.id.video_buffer);
        coverView = parent.findViewById(R.id.video_cover);
        playView = parent.findViewById(R.id.video_play);
        userIconView = parent.findViewById(R.id.ab_user_icon);
        circleView = parent.findViewById(R.id.ab_video_circle);
        playIconView = parent.findViewById(R.id.ab_video_play);
        MediaController mc = new MediaController(context);
        mc.setVisibility(INVISIBLE);
        videoView.setMediaController(mc);

        if (videoPolicy != null) {
            // The cover is shown only when the policy asks for it and is loaded only if the image
            // has a URL; the first rendered frame hides it again.
            if (videoPolicy.coverImageEnable) {
                coverView.setVisibility(VISIBLE);
                if (coverImage != null && coverImage.getUrl() != null) {
                    GlideUtils.getInstance().load(context, coverImage.getUrl(), coverView);
                }
            }

            // Hiding the bar here matches the rendering listener, which polls progress only when
            // the policy enables it.
            if (!videoPolicy.progressViewEnable) {
                progressBar.setVisibility(GONE);
            }
        }

        // With user control, each tap toggles between play and pause; without it, a tap only
        // starts or resumes playback and hides the overlay.
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPolicy.userControlEnable) {
                    if (userPaused) {
                        userPaused = false;
                        startPlayer();
                        playView.setVisibility(INVISIBLE);
                        circleView.setVisibility(GONE);
                        playIconView.setVisibility(GONE);
                        userIconView.setVisibility(GONE);
                    } else {
                        userPaused = true;
                        playView.setVisibility(VISIBLE);
                        circleView.setVisibility(VISIBLE);
                        playIconView.setVisibility(VISIBLE);
                        userIconView.setVisibility(GONE);
                        videoView.pause();
                    }
                } else {
                    startPlayer();
                    playView.setVisibility(INVISIBLE);
                    circleView.setVisibility(GONE);
                    playIconView.setVisibility(GONE);
                    userIconView.setVisibility(GONE);
                }
            }
        });

        // Autoplay defaults to true, so any policy value other than the three checked still plays;
        // Wifi plays only when DeviceInfo reports a Wi-Fi connection.
        boolean autoplay = true;
        if (videoPolicy != null) {
            if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Wifi) {
                boolean wifi = DeviceInfo.isWifiConnected(getContext());
                if (wifi) {
                    autoplay = true;
                } else {
                    autoplay = false;
                }
            } else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Never) {
                autoplay = false;
            } else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Always) {
                autoplay = true;
            }
        }

        if (autoplay) {
            startPlayer();
        } else {
            userPaused = true; // 未自动播放：首次点击播放按钮即开始播放
            playView.setVisibility(VISIBLE);
            playIconView.setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            // The buffer view stays hidden until startPlayer shows it.
            bufferView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without cover dimensions the height cannot follow the image's aspect ratio
        if (coverImage == null || coverImage.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int iWidth = coverImage.getWidth();
        int iHeight = coverImage.getHeight();
        // Height follows the cover's aspect ratio; a 1080-wide spec with a 1280x720 cover gives
        // 1080*720/1280 = 607, which is then forced as an exact height.
        int height = width * iHeight / iWidth;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The destroy and start lifecycle events need no work here; pausePlayback and reset carry the
     * behaviour.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Called at the end of the first startPlayer, so a view that never starts playing is never
     * bound to the fragment.
     */
    private void bindLifecycle(Activity activity) {
        getLifecycleFragment(activity).setListener(this);
    }

    private LifecycleFragment getLifecycleFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        return getOrCreateFragment(fragmentManager);
    }

    /**
     * Looks up one tagged fragment per fragment manager, so every ad view in an activity that
     * binds calls setListener on the same fragment.
     */
    private LifecycleFragment getOrCreateFragment(FragmentManager fragmentManager) {
        LifecycleFragment fragment = (LifecycleFragment) fragmentManager.findFragmentByTag(StringDecryptor2.decrypt(new byte[]{}, ""));
        if (fragment == null) {
            fragment = new LifecycleFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, instead of throwing.
            fragmentManager.beginTransaction().add(fragment, StringDecryptor2.decrypt(new byte[]{}, "")).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Lifecycle callback: calls resume on the video view and hides the whole play overlay.
     */
    @Override
    public void reset() {
        videoView.resume();
        playView.setVisibility(INVISIBLE);
        circleView.setVisibility(GONE);
        playIconView.setVisibility(GONE);
        userIconView.setVisibility(GONE);
    }

    /**
     * Pauses without touching userPaused or the overlay, which therefore keep their previous
     * state.
     */
    @Override
    public void pausePlayback() {
        videoView.pause();
    }

    /**
     * Hides the bar but does not stop a poll that is already running.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Passes the flag to the video view's own setVolume; this is separate from the policy mute
     * applied on prepare.
     */
    public void setVolume(boolean voice) {
        if (videoView != null) {
            videoView.setVolume(voice);
        }
    }

    /**
     * With false, playback starts as if from a tap. With true, the video pauses and the play
     * overlay shows, and userPaused is set so the next play-button tap under user control resumes.
     */
    public void setUserPlay(boolean isManual) {
        if (!isManual) {
            userPaused = false;
            startPlayer();
            playView.setVisibility(INVISIBLE);
            circleView.setVisibility(GONE);

            playIconView.setVisibility(GONE);
            userIconView.setVisibility(GONE);
        } else {
            playView.setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            playIconView.setVisibility(VISIBLE);
            userIconView.setVisibility(GONE);
            userPaused = true;
            videoView.pause();
        }
    }

    /**
     * Only true has an effect: the play overlay stops taking clicks, and taps on the video itself
     * toggle pause through videoPaused, which is tracked apart from userPaused.
     */
    public void setVideoViewClick(boolean canVideoClick) {
        if (canVideoClick == true) {
            playView.setClickable(false);
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!videoPaused) {
                        videoPaused = true;
                        playView.setVisibility(VISIBLE);
                        videoView.pause();
                        // A bitmap given to setPlayViewBg replaces the circle and play icon while
                        // paused.
                        if (hasPlayViewBg) {
                            userIconView.setVisibility(VISIBLE);
                            playIconView.setVisibility(GONE);
                            circleView.setVisibility(GONE);
                        } else {
                            userIconView.setVisibility(GONE);
                            playIconView.setVisibility(VISIBLE);
                            circleView.setVisibility(VISIBLE);
                        }
                    } else {
                        videoPaused = false;
                        startPlayer();
                        playView.setVisibility(GONE);
                        userIconView.setVisibility(GONE);
                        playIconView.setVisibility(GONE);
                        circleView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * Stores the ad callbacks and report targets that onPrepared reads; adListener is kept as the
     * loader that receives the impression.
     */
    public void bindAdData(ABDrawExpressAdInteractionListener interactionListener, BrightDrawVideoAdapter nativeAd, NativeAdLoader adListener, String adKey, ABAdStateReport stateReport, AdExtra adExtra) {
        this.interactionListener = interactionListener;
        this.nativeAd = nativeAd;
        this.adLoader = adListener;
        this.adKey = adKey;
        this.stateReport = stateReport;
        this.adExtra = adExtra;
    }

    /**
     * Records that a bitmap exists, so later video-click pauses show it instead of the circle and
     * play icon.
     */
    public void setPlayViewBg(Bitmap bitmap) {
        hasPlayViewBg = true;
        userIconView.setImageBitmap(bitmap);
    }
}
