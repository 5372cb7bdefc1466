/*
 * Shows an ad image inside a caller's container. The first call builds a full-size RelativeLayout
 * holding a FIT_CENTER ImageView tagged with a fixed id, and every call hands the URL to
 * GlideUtils to load into that view.
 */
package com.ab.ads.abadimpl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalor.commonlib.utils.glide.GlideUtils;

public class AdImageDisplay {

    /**
     * Fixed id used to find the image view on later calls. findViewById searches the whole
     * container subtree, so any descendant already using this id becomes the load target.
     */
    private int imageViewId = 1024;

    public void showImage(String url, ViewGroup viewContainer) {
        // The image view is only added once per container; a later call loads its image into it
        ImageView shownImage = viewContainer.findViewById(imageViewId);
        if (shownImage != null) {
            GlideUtils.getInstance().load(viewContainer.getContext(), url, shownImage);
            return;
        }

        Context context = viewContainer.getContext();

        RelativeLayout relativeLayout = new RelativeLayout(viewContainer.getContext());
        viewContainer.addView(relativeLayout, new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(adImage, new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The id is set before the load, so a second call with the same container takes the
        // early-return branch instead of adding another layout.
        adImage.setId(imageViewId);

        viewContainer.requestLayout();

        GlideUtils.getInstance().load(context, url, adImage);
    }
}
