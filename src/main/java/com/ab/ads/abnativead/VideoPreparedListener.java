/*
 * Runs once the player is ready. It starts the video, shows the overlay controls and reports the
 * impression once per activity. It then attaches the completion and progress-info listeners, which
 * it reaches through its shared handler, firstShow flag and activity reference.
 */
package com.ab.ads.abnativead;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdReportType;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ABFullscreenVideoAdActivity activity;
    final AnimationDrawable drawable;
    /**
     * True until ProgressRunnable first shows the bottom bar.
     */
    boolean firstShow;
    /**
     * Not assigned in this class; VideoCompletionListener null-checks both before removing the
     * tick.
     */
    Handler handler;
    Runnable progressRunnable;

    VideoPreparedListener(ABFullscreenVideoAdActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
        this.firstShow = true;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        activity.videoView.start();
        activity.startLayout.setVisibility(View.VISIBLE);
        activity.endLayout.setVisibility(View.VISIBLE);
        activity.voiceButton.setVisibility(View.VISIBLE);
        activity.progressText.setVisibility(View.VISIBLE);
        activity.dislikeView.setVisibility(View.VISIBLE);
        // The impression needs all three: not yet reported, a tracker, and a placement id.
        // interactionListener itself is not null-checked.
        if (!activity.exposureReported && ABFullscreenVideoAdActivity.clickTracker != null && ABFullscreenVideoAdActivity.adNative.getPlacementId() != null) {
            ABFullscreenVideoAdActivity.interactionListener.onAdShow();
            ABFullscreenVideoAdActivity.clickTracker.reportImpression(null,ABFullscreenVideoAdActivity.adNative.getPlacementId(), ABFullscreenVideoAdActivity.adExtra);
            ABFullscreenVideoAdActivity.stateReport.setAbReportType(ABAdReportType.EXPOSURE.getReportType());
            BellalorState.getInstance().getReportHelper().report(ABFullscreenVideoAdActivity.stateReport,ABFullscreenVideoAdActivity.adExtra);
            activity.exposureReported = true;
        }

        // Duration in milliseconds, which ProgressRunnable divides by for the countdown.
        final int duration = mp.getDuration();
        mp.setOnCompletionListener(new VideoCompletionListener(this));
        mp.setOnInfoListener(new VideoInfoListener(this, duration));
    }
}
