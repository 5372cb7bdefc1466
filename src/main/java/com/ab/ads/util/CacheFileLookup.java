/*
 * Looks up a locally cached download by its URL, checks it against an expected digest, and starts
 * a download when no valid copy exists and none is already running. The cache file is named by the
 * digest of the URL and lives under the app's external cache directory. A copy whose digest
 * differs, compared case-insensitively, is deleted.
 */
package com.ab.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.StringDecryptor2;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class CacheFileLookup {

    // 查询缓存文件，如果不存在或校验不通过，发起下载
    public static File getCachedFile(String downloadUrl, String expectedDigest, Context context){
        File result = null;
        // With an empty expected digest, nothing is checked or downloaded and null is returned.
        if(!TextUtils.isEmpty(expectedDigest)){
            boolean isCacheExist = false;
            boolean isDownloadExist = false;
            if (!TextUtils.isEmpty(downloadUrl)) {
                try{
                    String file_name = DigestUtil.stringDigest(downloadUrl);
                    isDownloadExist = DownloadHelper.isDownloading(context,downloadUrl);

                    File cache = new File(context.getExternalCacheDir().getAbsolutePath() + StringDecryptor2.decrypt(new byte[]{}, "") + StringDecryptor2.decrypt(new byte[]{}, "") + file_name);

                    // While a download for this URL is in progress, the existing file is neither
                    // verified nor deleted, and null is returned.
                    if(cache.exists() && !isDownloadExist){
                        String cm = DigestUtil.fileDigest(cache);

                        if(cm != null && cm.equalsIgnoreCase(expectedDigest)){
                            isCacheExist = true;
                            result = cache;
                        }else{
                            cache.delete();
                        }

                    }
                }catch (Exception ex){
                    LogUtils.e(ex.getMessage(), true);
                }
            }
            // Reached also when downloadUrl is empty, in which case startDownload receives that
            // empty URL.
            if(!isCacheExist && !isDownloadExist){
                try {
                    DownloadHelper.startDownload(downloadUrl,context);
                }catch (Exception ex){
                    LogUtils.e(ex.getMessage(), true);
                }
            }
        }

        return result;
    }
}
