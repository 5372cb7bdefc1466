/*
 * Reacts to MediaPlayer info events using state held on a VideoPreparedListener: on the first
 * rendered video frame it hides the buffering view, stops the buffering drawable and, when the
 * activity's video policy enables progress, starts a progress runnable. Other info events are
 * ignored.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

/**
 * 全屏视频开始渲染后隐藏缓冲动画，并开始每秒刷新进度
 */
class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener preparedListener;
    /**
     * Kept alongside the prepared listener; ProgressRunnable receives this listener, so it can
     * read this value.
     */
    final int duration;

    VideoInfoListener(VideoPreparedListener preparedListener, int duration) {
        this.preparedListener = preparedListener;
        this.duration = duration;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            preparedListener.activity.bufferView.setVisibility(View.GONE);
            preparedListener.drawable.stop();
            if (preparedListener.activity.videoPolicy.progressViewEnable) {
                // A new Handler binds to the looper of the thread calling onInfo; the handler and
                // runnable are stored on preparedListener, not here, so they can be reached from
                // there.
                preparedListener.handler = new Handler();
                preparedListener.progressRunnable = new ProgressRunnable(this, mp);
                preparedListener.handler.post(preparedListener.progressRunnable);
            }
        }
        // Returning false reports the event as not handled, per MediaPlayer.OnInfoListener, for
        // every event including rendering start.
        return false;
    }
}
