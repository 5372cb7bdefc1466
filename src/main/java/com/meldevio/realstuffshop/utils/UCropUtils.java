/*
 * Launches the uCrop screen for a local image, using the app's colors and a fixed aspect ratio,
 * and returns the absolute path where the cropped file will go. The result arrives later in the
 * activity's onActivityResult under requestCode. The file at the returned path is written by the
 * crop screen, not by this method.
 */
package com.meldevio.realstuffshop.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.meldevio.realstuffshop.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class UCropUtils {

    /**
     * 启动UCrop裁剪图片，返回裁剪结果的保存路径
     */
    public static String startUCrop(Activity activity, String sourcePath, String destinationPath, int requestCode, float aspectRatioX,
                                    float aspectRatioY, int width, int heigh) {
        // Both paths become file URIs; sourcePath must name a readable local file.
        Uri uri = Uri.fromFile(new File(sourcePath));
        File mFile = new File(destinationPath);
        String mPath = mFile.getAbsolutePath();
        Uri destinationUri = Uri.fromFile(mFile);
        UCrop uCrop = UCrop.of(uri, destinationUri);
        UCrop.Options uCropOptions = new UCrop.Options();
        uCropOptions.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        uCropOptions.setToolbarColor(ActivityCompat.getColor(activity, R.color.colorMain));
        uCropOptions.setStatusBarColor(ActivityCompat.getColor(activity, R.color.colorPress));
        uCropOptions.setActiveWidgetColor(ActivityCompat.getColor(activity, R.color.colorMain));
        // Free-style crop is off, so the frame keeps the ratio passed in; 1 and 1 give a square.
        uCropOptions.setFreeStyleCropEnabled(false);
        // Quality 100 saves the crop without extra compression loss.
        uCropOptions.setCompressionQuality(100);
        uCropOptions.setCropGridColor(ActivityCompat.getColor(activity, R.color.colorMain));
        uCropOptions.setCropFrameColor(ActivityCompat.getColor(activity, R.color.colorMain));
        uCrop.withOptions(uCropOptions);
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
        // Larger crops are scaled down to fit within width by heigh.
        uCrop.withMaxResultSize(width, heigh);
        uCrop.start(activity, requestCode);
        return mPath;
    }
}
