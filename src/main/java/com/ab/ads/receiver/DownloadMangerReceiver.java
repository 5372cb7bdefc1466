package com.ab.ads.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.StringDecryptor2;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class DownloadMangerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.handleDownloadStatus(context, intent);
    }

    private void handleDownloadStatus(Context context, Intent intent)
    {
        final DownloadManager.Query query = new DownloadManager.Query();
        final long longExtra = intent.getLongExtra(StringDecryptor2.decrypt(new byte[0], ""), -1L);
        query.setFilterById(longExtra);
        final Cursor cursor = ((DownloadManager)context.getSystemService(StringDecryptor2.decrypt(new byte[0], ""))).query(query);
        if (cursor.moveToFirst()) {
            final int status = cursor.getInt(cursor.getColumnIndex(StringDecryptor2.decrypt(new byte[0], "")));
            if (status != 1) {
                if (status != 2) {
                    if (status != 4) {
                        if (status != 8) {
                            if (status == 16) {
                                LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), StringDecryptor2.decrypt(new byte[0], ""), true);
                            }
                        }
                        else {
                            LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), StringDecryptor2.decrypt(new byte[0], ""), true);
                            final String string = cursor.getString(cursor.getColumnIndex(StringDecryptor2.decrypt(new byte[0], "")));
                            String path;
                            if (Build.VERSION.SDK_INT > 23) {
                                path = Uri.parse(string).getPath();
                            }
                            else {
                                path = cursor.getString(cursor.getColumnIndex(StringDecryptor2.decrypt(new byte[0], "")));
                            }
                            String substring = path.substring(path.lastIndexOf(StringDecryptor2.decrypt(new byte[0], "")) + 1);
                            if (substring.contains(StringDecryptor2.decrypt(new byte[0], ""))) {
                                substring = substring.substring(0, substring.lastIndexOf(StringDecryptor2.decrypt(new byte[0], "")));
                            }
                            final StringBuilder sb = new StringBuilder();
                            sb.append(context.getExternalCacheDir().getAbsolutePath());
                            sb.append(StringDecryptor2.decrypt(new byte[0], ""));
                            final File file = new File(sb.toString() + StringDecryptor2.decrypt(new byte[0], "") + substring);
                            final File file2 = new File(path);
                            if (file.getPath().equalsIgnoreCase(file2.getPath())) {
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(StringDecryptor2.decrypt(new byte[0], ""));
                                sb2.append(file2.getAbsolutePath());
                                LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), sb2.toString(), true);
                            }
                            else {
                                if (file.exists()) {
                                    file.delete();
                                }
                                final boolean b = file2.renameTo(file);
                                final StringBuilder sb3 = new StringBuilder();
                                sb3.append(StringDecryptor2.decrypt(new byte[0], ""));
                                sb3.append(b);
                                sb3.append(StringDecryptor2.decrypt(new byte[0], ""));
                                sb3.append(file2.getAbsolutePath());
                                sb3.append(StringDecryptor2.decrypt(new byte[0], ""));
                                sb3.append(file.getAbsolutePath());
                                LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), sb3.toString(), true);
                            }
                        }
                    }
                    else {
                        LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), StringDecryptor2.decrypt(new byte[0], ""), true);
                    }
                }
                else {
                    LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), StringDecryptor2.decrypt(new byte[0], ""), true);
                }
            }
            else {
                LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), StringDecryptor2.decrypt(new byte[0], ""), true);
            }
            cursor.close();
        }
    }
}
