package com.ab.ads.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import com.ab.ads.entity.DownLoad;
import com.ab.ads.receiver.DownloadReceiver;
import com.ab.ads.receiver.installedReceiver;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SdcardUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class DownloadService extends Service {

    private DownloadManager downloadManager;

    private LongSparseArray<DownLoad> downloads;

    private String url;
    private String packageName;
    private String appName;

    public static final String EXTRA_URL = StringDecryptor2.decrypt(new byte[0], "");

    public static final String EXTRA_PK_NAME = StringDecryptor2.decrypt(new byte[0], "");
    public static final String EXTRA_APP_NAME = StringDecryptor2.decrypt(new byte[0], "");
    private static final Uri PARSED_URI = Uri.parse(StringDecryptor2.decrypt(new byte[0], ""));
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private BroadcastReceiver installedReceiver = new installedReceiver();

    private String storageRoot = "" + Environment.getExternalStorageDirectory();

    private String getDownloadPath() {
        return storageRoot
                + StringDecryptor2.decrypt(new byte[0], "")
                + Environment.DIRECTORY_DOWNLOADS
                + StringDecryptor2.decrypt(new byte[0], "")
                + ABConstants.DOWNLOAD_FILE_NAME;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), true);
    }

    private void init() {
        downloadManager = (DownloadManager) getSystemService(StringDecryptor2.decrypt(new byte[0], ""));
        File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        filepath.mkdir();
        registerReceiver(downloadReceiver, new IntentFilter(StringDecryptor2.decrypt(new byte[0], "")));
        registerReceiver(installedReceiver, new IntentFilter(StringDecryptor2.decrypt(new byte[0], "")));
        downloads = new LongSparseArray<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), true);
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            packageName = intent.getStringExtra(EXTRA_PK_NAME);
            appName = intent.getStringExtra(EXTRA_APP_NAME);
            startDownload(url, packageName, appName);
        } else {
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(String url, String packageName, String appName) {
        if (isInstalled(packageName)) {
            launchApp(packageName);
        } else if (isApkExists(appName)) {
            installApk(appName, packageName);
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            boolean isDownloading = isUrlDownloading(url);
            if (!isDownloading) {
                DownLoad downLoad = new DownLoad();
                downLoad.setUrl(url);
                downLoad.setPkName(packageName);
                downLoad.setAppName(appName);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        ABConstants.DOWNLOAD_FILE_NAME + StringDecryptor2.decrypt(new byte[0], "") + appName + StringDecryptor2.decrypt(new byte[0], ""));
                request.setTitle(appName);
                request.setDescription(StringDecryptor2.decrypt(new byte[0], ""));
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                long id = downloadManager.enqueue(request);
                downloads.append(id, downLoad);
                ToastUtils.getInstance().show(appName + StringDecryptor2.decrypt(new byte[0], ""));
            } else {
                ToastUtils.getInstance().show(appName + StringDecryptor2.decrypt(new byte[0], ""));
            }
        }

    }

    private boolean isUrlDownloading(String url) {
        for (int i = 0; i < downloads.size(); i++) {
            long key = downloads.keyAt(i);
            DownLoad downLoad = downloads.get(key);
            if (downLoad.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isApkExists(String appName) {
        String path = getDownloadPath()
                + StringDecryptor2.decrypt(new byte[0], "")
                + appName
                + StringDecryptor2.decrypt(new byte[0], "");
        return SdcardUtils.fileExit(path);
    }

    public void launchApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            Intent intent = new Intent(StringDecryptor2.decrypt(new byte[0], ""), null);
            intent.addCategory(StringDecryptor2.decrypt(new byte[0], ""));
            intent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo = resolveInfoList.iterator().next();
            if (resolveInfo != null) {
                String className = resolveInfo.activityInfo.name;
                Intent component = new Intent(StringDecryptor2.decrypt(new byte[0], ""));
                component.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = new ComponentName(packageName, className);
                component.setComponent(componentName);
                startActivity(component);
            }
        } catch (Exception e) {

        }
    }

    private boolean isInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null ? true : false;
    }

    public void onDownloadStatus(long downId) {
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecryptor2.decrypt(new byte[0], "")));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String appName = downloads.get(downId).getAppName();
                if (!"".equals(appName)) {
                    installApk(appName, downloads.get(downId).getPkName());
                    downloads.remove(downId);
                }
                ToastUtils.getInstance().show(appName + StringDecryptor2.decrypt(new byte[0], ""));
            } else if (status == DownloadManager.STATUS_FAILED) {
                downloadManager.remove(downId);
                downloads.remove(downId);
            }
        }
        cursor.close();
    }


    private void installApk(String appName, String packageName) {
        LogUtils.e(StringDecryptor2.decrypt(new byte[0], ""), appName + StringDecryptor2.decrypt(new byte[0], "") + packageName, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !getPackageManager().canRequestPackageInstalls()) {
            openUnknownSourcesSettings();
            return;
        }

        Intent install = new Intent(StringDecryptor2.decrypt(new byte[0], ""));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String path = getDownloadPath()
                + StringDecryptor2.decrypt(new byte[0], "")
                + appName
                + StringDecryptor2.decrypt(new byte[0], "");

        File file = new File(path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + StringDecryptor2.decrypt(new byte[0], ""),
                    file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            install.setDataAndType(contentUri, StringDecryptor2.decrypt(new byte[0], ""));
        } else {
            install.setDataAndType(Uri.parse(StringDecryptor2.decrypt(new byte[0], "") + getDownloadPath() + StringDecryptor2.decrypt(new byte[0], "") + appName + StringDecryptor2.decrypt(new byte[0], "")), StringDecryptor2.decrypt(new byte[0], ""));
        }
        startActivity(install);
    }

    private void unregisterReceivers() {
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
            if (installedReceiver != null) {
                unregisterReceiver(installedReceiver);
            }
        } catch (Exception e) {
        }
    }

    private void openUnknownSourcesSettings() {
        Uri packageUri = Uri.parse(StringDecryptor2.decrypt(new byte[0], "") + getPackageName());
        Intent permission = new Intent(StringDecryptor2.decrypt(new byte[0], ""), packageUri);
        permission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(permission);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }
}
