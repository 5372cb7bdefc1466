// Stand-in for uCrop (com.yalantis.ucrop.UCrop; the served 2.2.0 is built on the old support
// library): builds the request that UCropActivity crops, and reads its error. Written from the
// app's calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final String PREFIX = "com.yalantis.ucrop.";
    public static final String EXTRA_INPUT_URI = PREFIX + "InputUri";
    public static final String EXTRA_OUTPUT_URI = PREFIX + "OutputUri";
    public static final String EXTRA_ERROR = PREFIX + "Error";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = PREFIX + "ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = PREFIX + "ImageHeight";
    public static final String EXTRA_ASPECT_RATIO_X = PREFIX + "AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = PREFIX + "AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = PREFIX + "MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = PREFIX + "MaxSizeY";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptions.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptions.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptions.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptions.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptions.putAll(options.getOptionBundle());
        return this;
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptions);
        return cropIntent;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    /** The error a failed crop returned, or null. */
    public static Throwable getError(Intent result) {
        // A null result gives null in this stub; uCrop's own getError reads the extra straight
        // from the Intent, so a null Intent there throws a NullPointerException.
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Crop settings. The colours and gestures style an interactive crop screen, which this
     * stand-in does not show; quality and free-style crop are used.
     */
    public static class Options {
        public static final String EXTRA_COMPRESSION_QUALITY = PREFIX + "CompressionQuality";
        public static final String EXTRA_FREE_STYLE_CROP = PREFIX + "FreeStyleCrop";
        public static final String EXTRA_ALLOWED_GESTURES = PREFIX + "AllowedGestures";
        public static final String EXTRA_TOOL_BAR_COLOR = PREFIX + "ToolbarColor";
        public static final String EXTRA_STATUS_BAR_COLOR = PREFIX + "StatusBarColor";
        public static final String EXTRA_UCROP_COLOR_WIDGET_ACTIVE = PREFIX + "UcropColorWidgetActive";
        public static final String EXTRA_CROP_GRID_COLOR = PREFIX + "CropGridColor";
        public static final String EXTRA_CROP_FRAME_COLOR = PREFIX + "CropFrameColor";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
            optionBundle.putIntArray(EXTRA_ALLOWED_GESTURES, new int[]{tabScale, tabRotate, tabAspectRatio});
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            optionBundle.putInt(EXTRA_UCROP_COLOR_WIDGET_ACTIVE, color);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled);
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public void setCropGridColor(int color) {
            optionBundle.putInt(EXTRA_CROP_GRID_COLOR, color);
        }

        public void setCropFrameColor(int color) {
            optionBundle.putInt(EXTRA_CROP_FRAME_COLOR, color);
        }
    }
}
