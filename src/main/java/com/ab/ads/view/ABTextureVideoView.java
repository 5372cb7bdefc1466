/*
 * Plays one video on a TextureView through a MediaPlayer that is created only when both a URI and
 * the view's surface are present. setVideoPath picks the cached local file when CacheFileLookup
 * returns one, and the network URL otherwise. setVideoURI and onSurfaceTextureAvailable both call
 * openVideo, so whichever comes second actually starts preparation. Calls to start and seekTo made
 * before preparation finishes are remembered in startWhenPrepared and seekWhenPrepared and applied
 * in the prepared callback. When the surface is destroyed the position is saved and the player
 * released, and a new surface reopens the video and seeks back there.
 */
package com.ab.ads.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.ab.ads.util.CacheFileLookup;

import java.io.File;

/**
 * 基于 TextureView 的视频播放控件。已缓存且校验通过的视频从本地文件播放
 */
public class ABTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri uri;
    private MediaController mediaController;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * True only between the prepared callback and the next release or error; the methods that
     * touch mediaPlayer check it because MediaPlayer rejects playback calls before it is prepared.
     */
    private boolean prepared = false;
    /**
     * Whether playback should run once prepared; start sets it, pause and stopPlayback clear it,
     * and release keeps it, so playback resumes on a new surface.
     */
    private boolean startWhenPrepared = false;
    /**
     * Position in ms to seek to after preparation, also reported by getCurrentPosition while
     * unprepared; setVideoURI resets it to 0 and surface destruction saves the current position
     * here.
     */
    private int seekWhenPrepared = 0;
    /**
     * Kept apart from the player so the mute state survives player recreation; every prepared
     * callback applies it again.
     */
    private boolean volumeOn = true;

    public ABTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own surface, so surface availability drives openVideo.
        setSurfaceTextureListener(this);
    }

    /**
     * 播放视频：本地有校验通过的缓存时播放缓存，否则播放网络地址（同时发起缓存下载）
     */
    public void setVideoPath(String url, String md5, Context context) {
        File cached = CacheFileLookup.getCachedFile(url, md5, context);
        // A null result from the cache lookup falls back to streaming the URL as given.
        setVideoURI(cached != null ? Uri.fromFile(cached) : Uri.parse(url));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        // Discards any previous player and clears prepared, so only one player exists at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyVolume();
                // The seek is requested before the external listener and start run, so playback
                // begins at the restored position.
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                // Reports the error as handled only when an external listener exists and itself
                // returns true.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource, setSurface or prepareAsync goes to the same listener as
            // MEDIA_ERROR_UNKNOWN with extra 0; prepared stays false.
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
        // Before preparation only the flag is set, and the prepared callback starts playback
        // later.
        startWhenPrepared = true;
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        startWhenPrepared = false;
    }

    public void resume() {
        // mediaPlayer is null after release or surface loss; openVideo succeeds only if a surface
        // exists again, otherwise the start request waits in startWhenPrepared.
        if (mediaPlayer == null) {
            openVideo();
        }
        start();
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            seekWhenPrepared = position;
        }
    }

    public int getCurrentPosition() {
        // Unprepared, this returns the pending seek, e.g. 5000 after seekTo(5000).
        return prepared ? mediaPlayer.getCurrentPosition() : seekWhenPrepared;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release();
        // Cleared so a later surface or resume does not start playback on its own.
        startWhenPrepared = false;
    }

    public void release() {
        if (mediaPlayer != null) {
            // Reset before release; prepared is cleared even when there is no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setVolume(boolean on) {
        volumeOn = on;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Both channels get 1.0 or 0.0; without a player this does nothing and the prepared
            // callback applies the value later.
            float volume = volumeOn ? 1.0f : 0.0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Does nothing if no URI has been set yet.
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The position can only be read from a prepared player; otherwise any earlier pending seek
        // is kept.
        if (prepared) {
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
        }
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself, since nothing renders
        // into it any more.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
