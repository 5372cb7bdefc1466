/*
 * Decodes an image file at reduced size and writes bitmaps to disk as PNG. Shrinking first decodes
 * only the bounds. It then subsamples by the largest power of two that stays at or above the
 * target, and finally scales to the exact target size.
 */
package com.melnovex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缩小与保存
 */
public class BitmapUitl {

    /**
     * 读入图片并缩小到原面积的 ratePercent%（每边乘 sqrt(ratePercent/100)，至少 1px）；读不出时为 null
     */
    public static Bitmap getSmallBitmap(String path, int ratePercent) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // ratePercent is clamped to 1..100, so the image is never enlarged. For example, 25% gives
        // a scale of 0.5, so a 4000x3000 image targets 2000x1500.
        double scale = Math.sqrt(Math.max(1, Math.min(100, ratePercent)) / 100.0);
        int width = Math.max(1, (int) (options.outWidth * scale));
        int height = Math.max(1, (int) (options.outHeight * scale));
        int sample = 1;
        // Doubling continues only while the halved size still covers the target. For 4000x3000 to
        // 2000x1500 it stops at sample 2, which decodes exactly 2000x1500, so no further scaling
        // happens.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same object when no scaling is needed, so the source
        // is recycled only when a new copy was made.
        if (small != bitmap) {
            bitmap.recycle();
        }
        return small;
    }

    /** 以 PNG 保存到 path，必要时创建目录 */
    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save: " + path);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        // try-with-resources closes the stream even when compress fails. The quality value of 100
        // is ignored for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("can not write " + path);
            }
        }
    }
}
