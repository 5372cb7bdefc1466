/*
 * A RecyclerView holder whose entire item view is one ImageView, exposed as a public field for
 * binding.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class HomeSubImageHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;
    public HomeSubImageHolder(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }
}
