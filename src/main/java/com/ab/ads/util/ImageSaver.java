/*
 * Saves an image into a fixed folder under public DCIM storage, either by downloading a URL and
 * re-encoding it as JPEG or by decoding base64 data that follows a separator character. On API 23
 * and above, saveImage first checks a runtime permission and returns with a toast if it is not
 * granted, then makes sure the directory exists. The download happens on the calling thread, while
 * every toast is posted through runOnUiThread, so callers may run this off the main thread. After
 * a file is written, an intent carrying its file URI is broadcast and a toast is shown, but only
 * while the activity is not finishing.
 */
package com.ab.ads.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.StringDecoder2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageSaver {


    //保存图片
    public static void saveImage(final String imgUrl, final Activity activity) {
        // The permission is checked only when activity is non-null; a null activity skips the
        // check and proceeds with no user feedback.
        if (Build.VERSION.SDK_INT >= 23 && activity != null && activity.checkSelfPermission(StringDecoder2.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }
        final File dirFile = new File(imageDir);
        if (!dirFile.exists()) {
            // The mkdirs result is ignored, so a directory that could not be created surfaces
            // later as a write failure.
            dirFile.mkdirs();
        }
        // Anything URLUtil does not accept as a URL is treated as base64 data.
        if (URLUtil.isValidUrl(imgUrl)) {
            // 下载
            downloadImage(imgUrl, activity);
        } else {
            // base64
            saveBase64Image(imgUrl, activity);
        }
    }

    /**
     * Built once at class load from the external storage root and DCIM, and ends with a separator
     * so file names can be joined directly.
     */
    public static final String imageDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + StringDecoder2.decode(new byte[]{}, "") + File.separator;

    /**
     * 下载图片
     */
    private static void downloadImage(final String imgUrl, final Activity activity) {
        Bitmap bitmap = null;
        try {
            final URL url = new URL(imgUrl);
            final URLConnection connection = url.openConnection();
            final HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            // getContentLength returns -1 when the server sends no length, which selects the
            // default buffer below.
            final int fileLength = httpURLConnection.getContentLength();

            connection.connect();

            final InputStream inputStream = connection.getInputStream();
            // 长度未知时使用默认缓冲区大小
            final BufferedInputStream bis = fileLength > 0
                    ? new BufferedInputStream(inputStream, fileLength)
                    : new BufferedInputStream(inputStream);
            // decodeStream returns null for data it cannot decode as an image; then nothing is
            // written and no toast is shown.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
            if(bitmap != null){
                writeBitmap(bitmap, imgUrl, activity);
            }
        } catch (final Exception e) {
            // 下载失败
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

    }

    private static void writeBitmap(Bitmap bitmap, String imgUrl, Activity activity){
        // The file is named from the current millisecond time plus a decoded suffix.
        String fileName = System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "");
        File file = new File(imageDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Always re-encoded as JPEG at quality 100, whatever format was downloaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    // The broadcast and success toast happen only when the activity is non-null
                    // and not finishing; the file is written either way.
                    Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, ""));
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (IOException e) {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }


    /**
     * base64字符串转成图片
     */
    private static boolean saveBase64Image(final String imgUrl, final Activity activity) {

        String fileName = System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, "");
        File file = new File(imageDir, fileName);
        try {
            // Keeps everything after the first occurrence of the decoded separator; when it is
            // absent, indexOf gives -1, so the substring starts at 0 and the whole string is
            // decoded.
            String data = imgUrl.substring(imgUrl.indexOf(StringDecoder2.decode(new byte[]{}, "")) + 1, imgUrl.length());
            final String path = file.toString();
            final byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            //对byte数组的每个元素进行处理
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0)
                {
                    bytes[i] += 256;
                }
            }
            final OutputStream out = new FileOutputStream(path);
            out.write(bytes);
            out.flush();
            out.close();
        } catch (Exception e) {
            // The finally block runs on both paths, so the broadcast and toast are also sent after
            // a decode or write failure.
            return false;
        } finally {
            // 发送广播
            final Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, ""));
            intent.setData(Uri.fromFile(file));
            if (activity != null)
                activity.sendBroadcast(intent);
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        return true;
    }
}
