/*
 * Blurs bitmaps by shrinking them eight times, then averaging each pixel with up to four
 * neighbours on each side, first along rows and then along columns. getNetVideoBitmap feeds it a
 * frame taken from a remote video, and blur also accepts any bitmap directly.
 */
package com.bellalor.commonlib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 模糊图：取网络视频的一帧并模糊（视频关闭页背景），也供 GlideUtils.loadTransform 使用
 */
public class FastBlurUtility {
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /** 视频首帧的模糊图；取不到时为 null */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header-map overload is the one that accepts a network URL; no extra headers are
            // sent.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null : blur(frame);
        } catch (RuntimeException e) {
            LogUtils.w(e.getMessage(), false);
            return null;
        } finally {
            // Failures in release are swallowed so they cannot replace the returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 缩小 SCALE 倍后做横、竖两遍盒式模糊；返回新的小图 */
    public static Bitmap blur(Bitmap source) {
        // The max with 1 keeps tiny sources from scaling to zero, e.g. a 5x200 bitmap becomes
        // 1x25.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, true);
        boxBlur(pixels, w, h, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each line is copied out first, so averages use unblurred values rather than already-blurred
     * neighbours.
     */
    private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts the pixels actually summed, e.g.
                // 5 at index 0 with RADIUS 4.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    // >>> keeps alpha unsigned so it averages correctly.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
