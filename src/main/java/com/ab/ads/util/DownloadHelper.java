/*
 * Starts downloads through the system DownloadManager and remembers each download id by URL, so
 * callers can ask whether a URL is still downloading. Every new id is written back to shared
 * preferences as JSON, and restoreDownloadIds merges that JSON into memory again, for example
 * after the process restarts. startDownload registers a completion receiver on its first call,
 * saves the file under the app's external cache directory with a name derived from the URL, and
 * records the id for isDownloading.
 */
package com.ab.ads.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.receiver.DownloadMangerReceiver;
import com.StringDecryptor2;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {
    /**
     * Subdirectory appended to the external cache path; each downloaded file is named inside it.
     */
    public static final String downloadDir = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * Maps each URL to its latest DownloadManager id; restarting a URL overwrites the old id.
     */
    private static Map<String, Long> downloadIds = new HashMap<>();

    /**
     * Saves the whole map to preferences on every call, so the stored JSON always matches the
     * in-memory map.
     */
    public static void saveDownloadId(String url, long downloadId) {
        downloadIds.put(url, downloadId);
        String jsonMaps = new Gson().toJson(downloadIds);
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, jsonMaps);
    }

    /**
     * Returns false for a URL with no recorded id or whose id the DownloadManager no longer knows.
     */
    public static boolean isDownloading(Context context, String url) {
        Long downloadId = downloadIds.get(url);
        if (downloadId == null) {
            return false;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringDecryptor2.decrypt(new byte[]{}, ""));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int columnIndex = cursor.getColumnIndex(StringDecryptor2.decrypt(new byte[]{}, ""));
        int status = cursor.getInt(columnIndex);
        cursor.close();
        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, "") + url + StringDecryptor2.decrypt(new byte[]{}, "") + status, true);
        // Pending, running and paused downloads all count as downloading; only failed or
        // successful ones return false.
        return status != DownloadManager.STATUS_FAILED && status != DownloadManager.STATUS_SUCCESSFUL;
    }

    /**
     * Merges stored ids into the current map without clearing it; blank or unreadable JSON leaves
     * the map unchanged, and a parse error is only logged.
     */
    public static void restoreDownloadIds() {
        String jsonMaps = SharePreferUtil.getString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, "");
        if (!TextUtils.isEmpty(jsonMaps)) {
            try {
                Gson gson = new Gson();
                Map<?, ?> maps = gson.fromJson(jsonMaps, Map.class);
                // numbers come back as Double from an untyped map, so convert them to Long ids
                for (Map.Entry<?, ?> entry : maps.entrySet()) {
                    // Entries whose value is not a number are skipped.
                    if (entry.getValue() instanceof Number) {
                        downloadIds.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
                    }
                }
            } catch (Exception e) {
                LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + Log.getStackTraceString(e), false);
            }
        }
    }

    /**
     * Guards receiver registration so it is attempted only once per process.
     */
    private static boolean receiverRegistered = false;

    /**
     * Null or empty URLs and a null context are ignored without starting anything.
     */
    public static void startDownload(String url, Context context) {
        if (TextUtils.isEmpty(url)) return;
        if(context==null) return;
        if (!receiverRegistered) {
            try {
                context.registerReceiver(new DownloadMangerReceiver(), new IntentFilter(StringDecryptor2.decrypt(new byte[]{}, "")));
            } catch (Exception e) {
            }finally {
                // Set in finally, so a failed registration is not retried on later downloads.
                receiverRegistered = true;
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi and mobile data are allowed, roaming is not, and no system notification is shown
        // for the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedOverRoaming(false);
        // The file name is DigestUtil.stringDigest(url), so the same URL always maps to the same
        // target file.
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath() + downloadDir, DigestUtil.stringDigest(url))));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(StringDecryptor2.decrypt(new byte[]{}, ""));
        // The id returned by enqueue is stored and persisted right away, so isDownloading can
        // track it.
        long downloadId = downloadManager.enqueue(request);
        saveDownloadId(url, downloadId);
    }
}
