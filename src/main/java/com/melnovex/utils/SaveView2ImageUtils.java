/*
 * Captures a view's drawing cache as a JPEG in a folder under external storage and adds it to the
 * system image store. It then asks the media scanner to index the file and returns its absolute
 * path, or an empty string when writing or inserting fails.
 */
package com.melnovex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveView2ImageUtils {

	/**
	 * 将view保存到本地相册
	 * @param context
	 * @param view
	 * @param dirName
	 */
	public static String saveView2SD(Context context, View view, String dirName) {
		// 允许当前窗口保存缓存信息 
        if (!view.isDrawingCacheEnabled())  
            view.setDrawingCacheEnabled(true);  
        view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		File filePath = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		// A millisecond timestamp name keeps successive saves from overwriting each other unless
		// two happen in the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(filePath, fileName);
		try {
			FileOutputStream fou = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, trading file size for fidelity.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fou);
			fou.flush();
			fou.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		view.setDrawingCacheEnabled(false);
		return file.getAbsolutePath();
	}
}
