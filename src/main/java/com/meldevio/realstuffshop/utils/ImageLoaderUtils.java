/*
 * Loads one image into a zoomable view through a custom Glide target, so the PhotoViewAttacher can
 * be refreshed after the image is set.
 */
package com.meldevio.realstuffshop.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览的图片加载
 */
public class ImageLoaderUtils {

    /**
     * 加载 url 到 imageView，图片就绪后让 PhotoViewAttacher 按新图片重新计算缩放
     */
    public static void displayScaleImage(Activity activity, ImageView imageView, String url, PhotoViewAttacher attacher) {
        // A CustomViewTarget, rather than into(imageView), gives a hook that runs after the
        // drawable is set. The target takes the request size from the view.
        Glide.with(activity).load(url).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setImageDrawable(resource);
                // update() must come after setImageDrawable, because the attacher recomputes its
                // scaling from the drawable that is currently in the view.
                attacher.update();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                getView().setImageDrawable(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Clearing puts back the placeholder, which is null here because none is set, so a
                // released image is not left in the view.
                getView().setImageDrawable(placeholder);
            }
        });
    }
}
