/*
 * Wraps Glide so that each display method builds its own RequestOptions and passes them to one
 * private load. The options cover a centre or circle crop, an optional fixed decode size, and
 * placeholder and error images. load binds the request to the context and the target view. The
 * single shared instance holds no fields, so calls from different screens share no state.
 */
package com.meldevio.realstuffshop.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载。model 可以是网址、本地 Uri 或资源 id；为 null 时显示占位图
 */
public class GlideUtils {

    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public void disCenterCrop(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, new RequestOptions().centerCrop());
    }

    public void disCenterCrop(Context context, Object model, ImageView imageView, int placeholder) {
        // The same resource is used as placeholder and error image, so a failed load or a null
        // model still shows it.
        load(context, model, imageView, new RequestOptions().centerCrop().placeholder(placeholder).error(placeholder));
    }

    public void disCircle(Context context, Object model, ImageView imageView, int placeholder) {
        load(context, model, imageView, new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder));
    }

    /**
     * 列表用：按 width x height 像素解码
     */
    public void disListCenterCrop(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        disListCenterCrop(context, url, imageView, width, height, placeholder, placeholder);
    }

    public void disListCenterCrop(Context context, String url, ImageView imageView, int width, int height, int placeholder, int error) {
        // override makes Glide decode to width x height before cropping, so a 1080x1080 source in
        // a 200x200 cell is held as 200x200 in memory.
        load(context, url, imageView, new RequestOptions().centerCrop().override(width, height).placeholder(placeholder).error(error));
    }

    public void disListCircle(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        load(context, url, imageView, new RequestOptions().circleCrop().override(width, height).placeholder(placeholder).error(placeholder));
    }

    private void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        // Glide.with(context) ties the request to that context's lifecycle, so loads started for a
        // screen stop when it is destroyed.
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
