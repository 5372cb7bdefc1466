/*
 * Runs when playback ends. It rewinds and stops the video, hides the bottom bar, stops the
 * progress tick and shows the closing card. The listener callback and the VIDEO_COMPLETE report
 * run only when an interaction listener is set.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.view.View;

import com.StringDecryptor2;
import com.ab.ads.bellalor.BellalorState;
import com.ab.ads.entity.ABAdReportType;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener preparedListener;

    VideoCompletionListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.preparedListener.activity.videoView.seekTo(0);
        this.preparedListener.activity.videoCompleted = false;
        this.preparedListener.activity.bottomLayout.setVisibility(View.GONE);
        if (this.preparedListener.handler != null && this.preparedListener.progressRunnable != null) {
            // Both may be null, so they are checked before the tick is removed.
            this.preparedListener.handler.removeCallbacks(this.preparedListener.progressRunnable);
        }

        this.preparedListener.activity.videoView.stopPlayback();
        this.preparedListener.activity.showCloseDialog();
        // With no listener set, the countdown text keeps its last value and no completion report
        // is sent.
        if (ABFullscreenVideoAdActivity.interactionListener != null) {
            ABFullscreenVideoAdActivity.interactionListener.onVideoComplete();
            this.preparedListener.activity.progressText.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
            ABFullscreenVideoAdActivity.stateReport.setAbReportType(ABAdReportType.VIDEO_COMPLETE.getReportType());
            BellalorState.getInstance().getReportHelper().report(ABFullscreenVideoAdActivity.stateReport,ABFullscreenVideoAdActivity.adExtra);
        }
    }
}
