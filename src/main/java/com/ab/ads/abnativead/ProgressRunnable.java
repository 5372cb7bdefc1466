/*
 * Runs each second while the ad video plays. It updates the countdown text, shows the bottom bar
 * once at the 5 second mark, and in the 1 second window fetches a frame of the video on a
 * background thread. It reposts itself on the prepared listener's handler and stops only when the
 * outer catch removes it or another class removes the callbacks.
 */
package com.ab.ads.abnativead;

import android.media.MediaPlayer;

import com.StringDecryptor2;
import com.ab.ads.util.ThreadPoolUtil;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;

class ProgressRunnable implements Runnable {
    final VideoInfoListener videoInfoListener;
    final MediaPlayer player;

    ProgressRunnable(VideoInfoListener videoInfoListener, MediaPlayer player) {
        this.videoInfoListener = videoInfoListener;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            int currentPosition = this.player.getCurrentPosition();
            // A duration of 0 throws ArithmeticException here, which the outer catch turns into
            // stopping the tick.
            int percent = currentPosition * 100 / this.videoInfoListener.duration;
            try {
                // Whole seconds remaining; for example, duration 30000 and position 12400 show 17.
                this.videoInfoListener.preparedListener.activity.progressText.setText((this.videoInfoListener.duration - currentPosition) / 1000 + StringDecryptor2.decrypt(new byte[]{}, ""));
                // Matches any position from 5000 to 5999 ms. firstShow keeps the slide-in
                // animation from running twice.
                if(currentPosition / 1000 == 5){
                    if (this.videoInfoListener.preparedListener.firstShow) {
                        this.videoInfoListener.preparedListener.activity.showBottomLayout();
                        this.videoInfoListener.preparedListener.firstShow = false; // 动画只执行一次
                    }
                }
                if (currentPosition / 1000 == 1) {
                    // 取网络视频帧会阻塞，放到后台线程
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            videoInfoListener.preparedListener.activity.blurBitmap =
                                    FastBlurUtility.getNetVideoBitmap(videoInfoListener.preparedListener.activity.videoUrl);
                        }
                    });
                }
            } catch (Exception e) {
                videoInfoListener.preparedListener.handler.removeCallbacks(this);
            }
            // Schedules the next tick one second later.
            this.videoInfoListener.preparedListener.handler.postDelayed(this, 1000L);
        } catch (Exception e) {
            LogUtils.w(StringDecryptor2.decrypt(new byte[]{}, ""), false);
            videoInfoListener.preparedListener.handler.removeCallbacks(this);
        }
    }
}
