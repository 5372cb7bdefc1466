// Stand-in for okhttputils' FileCallBack (com.zhy:okhttputils, not served): saves the response body
// as destFileDir/destFileName, reporting progress on the main thread. Called members only.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // An unknown length (contentLength of -1) reports 0 in this stub, where
                // okhttputils divides by the total as it stands.
                final float progress = total > 0 ? sum * 1f / total : 0f;
                OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
