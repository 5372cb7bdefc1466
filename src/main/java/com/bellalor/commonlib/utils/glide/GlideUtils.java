/*
 * Wraps Glide loads into an ImageView: unchanged, with rounded corners of a pixel radius, or
 * blurred by FastBlurUtility through a custom transformation. Glide caches transformed results by
 * key, so BlurTransformation gives every instance the same cache key, equality and hash.
 */
package com.bellalor.commonlib.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 用 Glide 加载网络图片：原样、圆角、模糊
 */
public class GlideUtils {
    private static final GlideUtils INSTANCE = new GlideUtils();

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** radius: 圆角半径（px） */
    public void loadRounded(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url).transform(new RoundedCorners(radius)).into(imageView);
    }

    /** 模糊后显示（作背景用） */
    public void loadTransform(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new BlurTransformation()).into(imageView);
    }

    private static class BlurTransformation extends BitmapTransformation {
        /**
         * Fixed bytes for the disk cache key; hashCode uses the same class name, which keeps
         * memory and disk keys in step.
         */
        private static final byte[] ID = BlurTransformation.class.getName().getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The target size and pool are not used; the result is the eighth-size blurred bitmap.
            return FastBlurUtility.blur(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // Any two instances are equal, matching the constant hashCode, so repeat loads hit the
            // cache.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return BlurTransformation.class.getName().hashCode();
        }
    }
}
